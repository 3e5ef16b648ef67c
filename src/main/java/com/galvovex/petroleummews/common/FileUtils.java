package com.galvovex.petroleummews.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The app's file store. Place 1 (phone) is the app's files dir, place 2 the external storage
 * root; every cache path is a folder and a file name under one of them.
 */
public class FileUtils {

	public static final int STORE_PLACE_PHONE = 1;
	public static final int STORE_PLACE_SDCARD = 2;

	/** Bytes counted by deleteFiles and getFileLen; callers reset it before a run. */
	public static long size = 0;
	/** Every file path found by the last listFilesPath calls; callers clear it. */
	public static ArrayList<String> filesPaths = new ArrayList<String>();

	public static int getStorePlace() {
		return STORE_PLACE_PHONE;
	}

	/** The folder dir under the place's root, created when missing. */
	public static File getFile(Context context, String dir, int place) {
		File root = place == STORE_PLACE_SDCARD ? Environment.getExternalStorageDirectory() : context.getFilesDir();
		File folder = new File(root, dir);
		folder.mkdirs();
		return folder;
	}

	public static File getFile(Context context, String dir, String fileName, int place) {
		return new File(getFile(context, dir, place), fileName);
	}

	public static boolean isFileExist(Context context, String dir, String fileName, int place) {
		return getFile(context, dir, fileName, place).exists();
	}

	public static boolean delete(Context context, String dir, String fileName, int place) {
		return getFile(context, dir, fileName, place).delete();
	}

	public static boolean writeFile(Context context, String dir, String fileName, byte[] data, int place) {
		return writeFile(context, getFile(context, dir, fileName, place), data);
	}

	public static boolean writeFile(Context context, File file, byte[] data) {
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/** The rest of the stream; null when it cannot be read. The stream is left open. */
	public static byte[] toBytes(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The stream read as UTF-8 text; null when it cannot be read. */
	public static String inputStreamToString(InputStream in) {
		byte[] data = toBytes(in);
		return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
	}

	public static String fileInputStreamToString(FileInputStream in) {
		try {
			return inputStreamToString(in);
		} finally {
			close(in);
		}
	}

	/** A file's text (a cached .js or JSON file); null when it cannot be read. */
	public static String readJS(File file) {
		return readFile(file.getAbsolutePath());
	}

	public static String readFile(String path) {
		byte[] data = fileToByte(path);
		return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
	}

	public static byte[] fileToByte(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return toBytes(in);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** Opens a GET stream on an http URL, e.g. an image of an article. */
	public static InputStream getInputStream(String url) throws IOException {
		return new URL(url).openStream();
	}

	public static void copyFile(InputStream in, File target) throws IOException {
		target.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			close(out);
		}
	}

	public static void copyFile(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			copyFile(in, target);
		} finally {
			close(in);
		}
	}

	/** Copies the shipped news template (assets/androidClientTemplate) into targetPath. */
	public static void copyDirectiory(Context context, String targetPath) throws IOException {
		copyAssets(context.getAssets(), "androidClientTemplate", new File(targetPath));
	}

	/** Copies the shipped weather pages (assets/weatherFiles) into targetPath/weatherFiles. */
	public static void copyWeatherDirectiory(Context context, String targetPath) throws IOException {
		copyAssets(context.getAssets(), "weatherFiles", new File(targetPath, "weatherFiles"));
	}

	private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
		String[] names = assets.list(path);
		if (names == null || names.length == 0) {
			InputStream in = assets.open(path);
			try {
				copyFile(in, target);
			} finally {
				close(in);
			}
			return;
		}
		for (String name : names) {
			copyAssets(assets, path + "/" + name, new File(target, name));
		}
	}

	/** Deletes a file, or empties a folder of all it holds; deleted bytes add to size. */
	public static void deleteFiles(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				deleteFiles(children[i]);
				children[i].delete();
			}
		} else if (file.exists()) {
			size += file.length();
			file.delete();
		}
	}

	public static void deleteFiles(String path) {
		deleteFiles(new File(path));
	}

	/** True when path was a file and is gone. */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** Removes the folders under dir that are (or become) empty; dir itself stays. */
	public static void deleteEmptyDir(File dir) {
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i].isDirectory()) {
				deleteEmptyDir(children[i]);
				children[i].delete();
			}
		}
	}

	/** Adds the path of every file under dir to filesPaths. */
	public static void listFilesPath(File dir) {
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i].isDirectory()) {
				listFilesPath(children[i]);
			} else {
				filesPaths.add(children[i].getAbsolutePath());
			}
		}
	}

	/**
	 * The paths one and two levels under dir: its files, and the files and folders inside its
	 * folders, such as FounderReader/3/attId_3_newsId_42 and the image folder FounderReader/3/42.
	 * A caller keeps one of them by taking its path off the list before deleting the rest.
	 */
	public static ArrayList<String> listFilesAndFolderPath(File dir) {
		ArrayList<String> paths = new ArrayList<String>();
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			File[] inner = children[i].listFiles();
			if (inner == null) {
				paths.add(children[i].getAbsolutePath());
			}
			for (int j = 0; inner != null && j < inner.length; j++) {
				paths.add(inner[j].getAbsolutePath());
			}
		}
		return paths;
	}

	public static long getFilesAndFolderSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			total += getFilesAndFolderSize(children[i]);
		}
		return total;
	}

	/** Adds the size of the file, or of all a folder holds, to size. */
	public static long getFileLen(String path) {
		long len = getFilesAndFolderSize(new File(path));
		size += len;
		return len;
	}

	/** e.g. 512 gives "512B", 1536 "1.50KB", 3145728 "3.00MB". */
	public static String getFileSize(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return df.format(bytes / 1024.0) + "KB";
		} else if (bytes < 1024 * 1024 * 1024) {
			return df.format(bytes / (1024.0 * 1024)) + "MB";
		}
		return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The extension without its dot, e.g. "jpg" for "/a/b.jpg"; "" when there is none. */
	public static String getFileFormat(String path) {
		String name = path == null ? "" : getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
