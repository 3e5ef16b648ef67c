/*
 * Static and instance helpers for files under a Journal directory on external storage. The
 * singleton's constructor creates the download, cache and image-cache directories, while static
 * methods report storage state and free space. The writing methods mergeFiles and writeXML2Journal
 * first require free space above the data size plus a 128 MiB reserve, and return false without
 * writing when there isn't enough. Directory deletion recurses through the tree and returns false
 * at the first failure, and asset reading returns an empty string on error.
 */
package com.galvovex.dpsstore;

import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/******************************* 文件工具类. *****************************************************************/
public class FileUtils {

	private static final String TAG = "file";
	/**
	 * Resolved once when the class loads, so all derived paths stay fixed for the life of the
	 * process.
	 */
	private static final String SDCardRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	public static final String APP_DIR = SDCardRoot + "Journal"
			+ File.separator;
	public static final String DIR_CACHE = APP_DIR + "cache" + File.separator;
	public static final String DIR_IMAGE_CACHE = APP_DIR + "imagecache"
			+ File.separator;

	public static final String DIR_DOWNLOAD = APP_DIR + ".downloads"
			+ File.separator;

	private static final int READ_LEN = 1024 * 8;
	private static final long MIN_STORE = 1024 * 1024 * 512;
	/**
	 * 128 MiB (134,217,728 bytes) that must stay free beyond any write.
	 */
	private static final long MIN_LEFT_STORE = 1024 * 1024 * 128;

	public static int STORE_PLACE_PHONE = 1;
	public static int STORE_PLACE_SDCARD = 2;

	private static FileUtils fileUtilsInstance = null;

	/**
	 * Runs only through getInstance, so the three directories exist once any instance method can
	 * be called; mkdirs also creates missing parents.
	 */
	private FileUtils() {
		
		File dDir = new File(DIR_DOWNLOAD);
		if (!dDir.exists()) {
			dDir.mkdirs();
		}
		File cDir = new File(DIR_CACHE);
		if (!cDir.exists()) {
			cDir.mkdirs();
		}
		File iDir = new File(DIR_IMAGE_CACHE);
		if (!iDir.exists()) {
			iDir.mkdirs();
		}

	}

	public static FileUtils getInstance() {
		if (fileUtilsInstance == null) {
			synchronized (FileUtils.class) {
				if (fileUtilsInstance == null) {
					fileUtilsInstance = new FileUtils();
				}
			}
		}
		return fileUtilsInstance;
	}

	// Checks if external storage is available for read and write
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	// Checks if external storage is available to at least read
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Free bytes equal available blocks times block size, e.g. 1,000 blocks of 4,096 bytes give
	 * 4,096,000. Returns 0 when storage isn't mounted writable, which makes every free-space check
	 * below fail.
	 */
	public static long getSDFreeSize() {
		// 取得sdcard文件路径
		if (isExternalStorageWritable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			// 获取单个数据块的大小(Byte)
			long blockSize = sf.getBlockSize();
			// 空闲的数据块的数量
			long freeBlocks = sf.getAvailableBlocks();

			return freeBlocks * blockSize; // 单位Byte
		}
		return 0;
	}

	public static long getSDAllSize() {
		if (isExternalStorageWritable()) {
			// 取得sdcard文件路径
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			// 获取单个数据块的大小(Byte)
			long blockSize = sf.getBlockSize();
			// 获取所有数据块数
			long allBlocks = sf.getBlockCount();

			return allBlocks * blockSize; // 单位Byte
		}
		return 0;
	}

	public static int getStorePlace() {

		return STORE_PLACE_PHONE;
	}

	public String getJournalCacheIssueDir(String journal_id) {
		// Builds DIR_CACHE/<journal_id>/ and creates it if missing; the returned path ends with a
		// separator.
		String dir = DIR_CACHE + journal_id + File.separator;
		File dDir = new File(dir);
		if (!dDir.exists()) {
			dDir.mkdirs();
		}
		return dir;
	}

	public static boolean isSDFreeSizeEnough(int fileSixe) {
		// The int size is widened to long before the reserve is added, so a 10 MiB file
		// (10,485,760 bytes) needs at least 144,703,488 free bytes.
		if (getSDFreeSize() < fileSixe + MIN_LEFT_STORE) {
			Log.d(TAG, "isSDFreeSizeEnough no ! = getSDFreeSize() = " + getSDFreeSize() + ", fileSixe = " + fileSixe);
			return false;
		}
		return true;
	}

	// 合并 -> 源始文件
	public boolean mergeFiles(int fileSixe, ArrayList<String> dataPaths, String srcPath) {
		if (getSDFreeSize() < fileSixe + MIN_LEFT_STORE) {
			Log.d(TAG, "mergeFiles getSDFreeSize() = " + getSDFreeSize() + ", fileSixe = " + fileSixe);
			return false;
		}
		FileOutputStream fos = null;
		try {
			File tmpF = new File(srcPath);
			// Overwrites srcPath, then appends each data file in list order, e.g. parts [p0, p1]
			// produce p0's bytes followed by p1's.
			fos = new FileOutputStream(tmpF);
			for (int i = 0; i < dataPaths.size(); ++i) {
				File dataF = new File(dataPaths.get(i));
				FileInputStream tFIS = new FileInputStream(dataF);
				byte[] tData = new byte[READ_LEN];
				// Each part is copied up to the byte count that available() reports at open,
				// READ_LEN (8 KiB) at a time.
				int i2Count = tFIS.available();
				int offset = 0;
				while (offset < i2Count) {
					int nRead = tFIS.read(tData, 0, READ_LEN);
					fos.write(tData, 0, nRead);
					offset += nRead;
					fos.flush();
				}
				tFIS.close();// 关闭文件流
			}
			fos.close();
			return true;
		} catch (IOException e) {
			Log.i(TAG, "mergeFiles IOException e = " + e.getMessage());
			try {
				if (fos != null) fos.close();
			} catch (IOException e2) {
			}
			return false;
		}
	}


	/**
	 * 删除文件或者文件夹
	 * 
	 * @param sPath
	 *            要删除的文件或者文件夹
	 * @return true 删除成功 false 删除失败
	 */
	public boolean deleteFolder(String sPath) {
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在返回 false
			return false;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 如果是文件，调用删除单个文件的方法
				return deleteFile(sPath);
			} else { // //如果是目录，调用删除目录及其所有子目录的方法
				return deleteDirectory(sPath);
			}
		}
	}

	/**
	 * 删除目录及其下所有文件和子目录
	 * 
	 * @param sPath
	 *            被删除目录的路径
	 * @return true 删除成功 false 删除失败
	 */

	public boolean deleteDirectory(String sPath) {
		boolean flag = true;
		// Appending the separator lets directory paths be passed with or without a trailing slash.
		if (!sPath.endsWith(File.separator)) { // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
			Log.i(TAG, "deleteDirectory !sPath.endsWith(File.separator)");
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		File[] files = dirFile.listFiles(); // 获取当前目录下的所有文件
		// Files and subdirectories are removed depth-first. The first failure stops the loop, and
		// the directory itself is then kept.
		for (int i = 0; i < files.length; i++) { // 删除所有文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} // 删除所有子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		if (dirFile.delete()) { // 删除当前空目录
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 删除文件
	 * 
	 * @param sPath
	 *            被删除文件的路径
	 * @return 布尔值
	 */
	public boolean deleteFile(String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * 此方法在创建文件夹时会主动创建多级文件夹（若文件夹不存在）
	 * 
	 * @param absFile
	 *            绝对路径， 如：/sdcard/Journal/
	 * @param childFile
	 *            子目录或文件， 如：main.xml
	 * @return File 返回文件或文件夹的File实例
	 */
	public static File getRealFileNameNew(String absFile, String childFile) {
		// Splits childFile on "/". All parts but the last become nested directories created with
		// mkdirs, and the last part becomes the returned File, which is not created. For example,
		// "/sdcard/Journal/" with "a/b/main.xml" creates /sdcard/Journal/a/b and returns
		// .../a/b/main.xml.
		String[] list = childFile.split("/");
		File dest = new File(absFile);
		if (list.length >= 1) {
			for (int i = 0; i < list.length - 1; i++) {
				String name = list[i];
				try {
					name = new String(name.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dest = new File(dest, name);
			}

			if (!dest.exists()) {
				dest.mkdirs();
			}

			String name = list[list.length - 1];
			try {
				name = new String(name.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			dest = new File(dest, name);
		}

		return dest;
	}

	public static boolean unZip(int fileSixe, String srcfile, String decompresspath) {
		return false;
	}

	// 将下载的xml数据写到新主目录下
	public boolean writeXML2Journal(String xmlData, String journal_id) {

		// writeChars stores every char as two bytes, hence length times 2; e.g. 1,000 chars need
		// 2,000 bytes plus the reserve.
		if (getSDFreeSize() < xmlData.length() * 2 + MIN_LEFT_STORE) {
			Log.d(TAG, "unZip getSDFreeSize() = " + getSDFreeSize() + ", fileSixe = " + xmlData.length() * 2);
			return false;
		}
		try {
			StringBuilder tstr = new StringBuilder();
			tstr.append(DIR_DOWNLOAD);
			tstr.append(journal_id);
			tstr.append(File.separatorChar);
			// The target is DIR_DOWNLOAD/<journal_id>/main.xml, and the journal directory is
			// created first.
			File file = new File(tstr.toString());
			if (!file.exists())
				file.mkdirs();
			tstr.append("main.xml");
			file = new File(tstr.toString());
			// "rwd" writes content to storage synchronously. The file is truncated first, so no
			// old bytes remain past the new data's length.
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");// 定义主文件的RandomAccessFile对象
			raf.setLength(0);
			raf.writeChars(xmlData);// 写入主文件
			raf.close();// 关闭文件流
		} catch (IOException e) {
			Log.i(TAG, "writeXML2Journal ");
			return false;
		}
		return true;
	}

	// 从资源文件夹获取到xml数据
	public static String getFromAsset(Resources res, String fileName) {
		String Result = "";
		try {
			// Reads the whole asset in a single read of the size that available() reports and
			// decodes it as UTF-8. Any exception leaves Result as "".
			InputStream in = res.getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			in.close();
			Result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}

}
