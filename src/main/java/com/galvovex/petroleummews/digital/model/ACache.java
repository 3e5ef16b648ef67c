package com.galvovex.petroleummews.digital.model;

import android.content.Context;

import com.galvovex.petroleummews.common.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A key/value cache on disk, one file per key under the app's cache dir ("ACache"), kept until
 * it is overwritten.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		FileUtils.writeFile(null, file(key), value.getBytes(StandardCharsets.UTF_8));
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			FileUtils.writeFile(null, file(key), bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Null when nothing is stored under key. */
	public String getAsString(String key) {
		byte[] data = FileUtils.fileToByte(file(key).getPath());
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	/** Null when nothing is stored under key or it is no saved object. */
	public Object getAsObject(String key) {
		byte[] data = FileUtils.fileToByte(file(key).getPath());
		if (data == null) {
			return null;
		}
		try {
			return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (Exception e) {
			return null;
		}
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}
}
