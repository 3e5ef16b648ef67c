/*
 * Walks the entries of a zip and writes each one below a target folder. Directory entries become
 * folders, and file entries are copied through FileUtils.copyFile.
 */
package com.galvovex.petroleummews.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the downloaded template zips.
 */
public class Descompress {

	/** Extracts every entry of zip under folderPath: 0 on success, -1 when the zip cannot be read. */
	public static int upZipFile(File zip, String folderPath) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folderPath, entry.getName());
				String base = new File(folderPath).getCanonicalPath();
				String path = target.getCanonicalPath();
				// An entry whose canonical path falls outside the target folder, for instance a
				// name with ../ parts, is skipped rather than written.
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					InputStream in = zipFile.getInputStream(entry);
					try {
						FileUtils.copyFile(in, target);
					} finally {
						in.close();
					}
				}
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException, whether on opening the zip or on any entry, ends the walk with -1.
			// Entries already written stay on disk.
			return -1;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
