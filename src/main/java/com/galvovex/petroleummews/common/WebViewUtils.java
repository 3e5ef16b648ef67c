package com.galvovex.petroleummews.common;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView Tools class
 */

public class WebViewUtils {

	/**
	 * Get the base URL Path
	 * 
	 * @param urlPath
	 * @return BaseUrl
	 */
	private static String getBaseUrl(String urlPath) {
		return urlPath.substring(0, urlPath.lastIndexOf('/') + 1);
	}

	/**
	 * Returns a list of pictures contained in the HTML
	 * 
	 * @param html
	 * @return htmlImgList
	 */
	public static ArrayList<String> getHtmlImgs(String html) {
		String contentStr = "";
		String GULP_VAL = ",";
		ArrayList<String> htmlImgList = new ArrayList<String>();
		// Each src value may start with an optional quote and ends at a quote, '>' or whitespace.
		String reg = "<img.*src=(.*?)[^>]*?>";
		Pattern pa = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
		Matcher ma = pa.matcher(html);
		while (ma.find()) {
			contentStr += GULP_VAL + ma.group();
			Pattern p = Pattern.compile("src=\"?(.*?)(\"|>|\\s+)");
			Matcher m = p.matcher(ma.group());
			while (m.find()) {
				htmlImgList.add(m.group(1));
			}
		}
		return htmlImgList;
	}

	/**
	 * Turn the picture of the collection into an absolute path
	 * 
	 * @param url
	 * @param imgList
	 * @return htmlImgList
	 */
	public static ArrayList<String> getAbsoluteHtmlImgs(String url,
			String baseUrl, ArrayList<String> imgList) {
		// Each entry is prefixed with the directory of url. For example, "p.jpg" with
		// ".../a/b.html" gives ".../a/p.jpg".
		String realUrl = getBaseUrl(url);
		ArrayList<String> htmlImgList = new ArrayList<String>();

		for (int i = 0; i < imgList.size(); i++) {
			String imgUrl = realUrl + imgList.get(i);
			htmlImgList.add(imgUrl);
		}

		return htmlImgList;
	}

	/**
	 * Download pictures in HTML
	 * 
	 * @param context
	 * @param nid
	 * @param htmlImgList
	 */
	public static void downloadHtmlImages(Context context, int nid,
			ArrayList<String> htmlImgList) {
		InputStream inputStream = null;
		int len = htmlImgList.size();

		for (int i = 0; i < len; ++i) {
			try {
				inputStream = FileUtils.getInputStream(htmlImgList.get(i));
				if (inputStream != null) {
					byte[] buf = FileUtils.toBytes(inputStream);
					if (buf != null && buf.length > 0) {
						// Image i is saved as "<nid>_<i>" in CACHE_FOLDER/<nid>. downloadHtmlFile
						// rewrites the i-th src to that same name, so both calls need the list in
						// the same order.
						FileUtils.writeFile(context, new StringBuffer()
								.append(UrlConstants.CACHE_FOLDER)
								.append(File.separator).append(nid).toString(),
								new StringBuffer().append(nid).append("_")
										.append(i).toString(), buf,
								FileUtils.getStorePlace());
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
				// Stop downloading on the first failure
				break;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * HTML pages into local file
	 * 
	 * @param context
	 * @param nid
	 * @param time
	 * @param html
	 * @param htmlImgList
	 */
	public static void downloadHtmlFile(Context context, int nid, String time,
			String html, ArrayList<String> htmlImgList) {

		if (htmlImgList != null && htmlImgList.size() != 0) {
			int len = htmlImgList.size();
			for (int i = 0; i < len; ++i) {
				String newUrl = new StringBuffer().append(nid).append("_")
						.append(i).toString();
				// Replaces every occurrence of the i-th address with its local name.
				html = html.replace(htmlImgList.get(i), newUrl);
			}

		}
		String fileFolder = new StringBuffer()
				.append(UrlConstants.CACHE_FOLDER).append(File.separator)
				.append(nid).toString();
		String filename;
		// Blank HTML writes nothing.
		if (StringUtils.isBlank(html)) {
			return;
		}
		filename = getFileName(nid);
		FileUtils.writeFile(context, fileFolder, filename, html.getBytes(),
				FileUtils.getStorePlace());
	}

	/**
	 * Get filename
	 * 
	 * @param nid
	 * @param time
	 * @return filename
	 */
	public static String getFileName(int nid, String time) {
		// Produces "yyyy-MM-dd-HH-mm-ss_<nid>.html". isLatestNewsExist reads back the text before
		// the first '_', so the date pattern must not contain '_'.
		return DateUtils.getFormatTime(time, "yyyy-MM-dd-HH-mm-ss") + "_" + nid
				+ ".html";
	}

	public static String getFileName(int nid) {
		return nid + ".html";
	}

	/**
	 * Determines whether the new news has already downloaded, if not reload
	 * 
	 * @param intanceId
	 * @param newPubDate
	 * @param filename
	 */
	public static boolean isLatestNewsExist(int intanceId, String newPubDate,
			String filename) {
		String newestDate = DateUtils.getFormatTime(newPubDate,
				"yyyy-MM-dd-HH-mm-ss");
		// A filename without '_' throws StringIndexOutOfBoundsException.
		String fileCreateDate = filename.substring(0, filename.indexOf('_'));
		Timestamp time1 = DateUtils.str2Timestamp(fileCreateDate,
				"yyyy-MM-dd-HH-mm-ss");
		Timestamp time2 = DateUtils.str2Timestamp(newestDate,
				"yyyy-MM-dd-HH-mm-ss");

		// Compare the newspaper publication date
		if (time2.getTime() - time1.getTime() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
