package com.galvovex.petroleummews.common;
import android.content.Context;
import android.util.Log;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.NewsColumnAttBean;
import com.galvovex.petroleummews.bean.VotesBean;
import com.galvovex.petroleummews.provider.NewsColumnAttHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderHelper {

	/**
	 * One downloader instance is shared by every static method of this class.
	 */
	private static HttpDownloader downloader = new HttpDownloader();

	/**
	 * 在一次post请求中上传多个文件，返回服务器端的文件列表；上传未成功时返回null
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3(String urlHead, ArrayList<String> filePath,
			ArrayList<String> postFileName, String path) {
		ArrayList<HashMap<String, String>> fileArray = new ArrayList<HashMap<String, String>>();
		ArrayList<byte[]> hashBLMap = new ArrayList<byte[]>();

		ByteArrayOutputStream data = null;
		for (int i = 0; i < filePath.size(); i++) {
			try {
				data = new ByteArrayOutputStream();
				// 读取本地指定地址的图片或音频
				byte[] buffer = FileUtils.fileToByte(filePath.get(i));
				if (!StringUtils.isBlank(filePath.get(i))) {
					data.write(buffer);
				}
				data.flush();
				hashBLMap.add(data.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
				hashBLMap = null;
			} finally {
				try {
					data.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		// The upload is attempted only while the byte list has not been set to null by a read
		// failure.
		if (hashBLMap != null) {
			try {
				HttpUtils http = new HttpUtils();
				HashMap<?, ?> results = http.httpPostData3(urlHead, "upload", path, hashBLMap, postFileName);

				// success is compared as a string, so both a boolean true and the text "true"
				// count.
				if (results.containsKey("success") && "true".equals(results.get("success").toString())) {
					JSONArray jsonObject = (JSONArray) results.get("fileList");
					int length = jsonObject.length();
					for (int i = 0; i < length; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject js = new JSONObject(jsonObject.get(i).toString());
						Iterator<?> ite = js.keys();
						while (ite.hasNext()) {
							String key = ite.next().toString();
							String value = js.optString(key, "").toString();
							Log.i("ReaderHelper", "postBLOthers===key===" + key + ",value===" + value);
							map.put(key, value);
						}
						fileArray.add(map);
					}
					return fileArray;
				}
			} catch (Exception e) {
				e.getStackTrace();
				e.getMessage();
				// Once the upload has been sent, a parse failure returns the entries read so far,
				// possibly an empty list. Null is returned only when the server did not report
				// success.
				return fileArray;
			}
		}
		return null;
	}
	/**
	 * 获取所有投票列表
	 */
	public static ArrayList<VotesBean> getAllItems(String urlHead,HashMap<String, String> params) {
		ArrayList<VotesBean> arrayList = new ArrayList<VotesBean>();
		try {
			StringBuilder tempParams = new StringBuilder();
			tempParams.append(urlHead);
			tempParams.append("getVotes");
			for (Map.Entry<String, String> param : params.entrySet()) {
				String key = param.getKey();
				String value = param.getValue();
				tempParams.append("&");
				tempParams.append(key);
				tempParams.append("=");
				tempParams
						.append(URLEncoder.encode(value.toString(),
								"UTF-8"));
			}
			// Only the first "&" becomes "?", so "base/getVotes&a=1&b=2" turns into
			// "base/getVotes?a=1&b=2". urlHead must therefore hold no "&" of its own. With empty
			// params no "?" is added. Keys go in as given; only values are UTF-8 encoded.
			String contentUrl = tempParams.toString().replaceFirst("&", "?");
			URL url = new URL(contentUrl);
			InputStream inputStream = url.openStream();
			String newsNavJson = FileUtils.inputStreamToString(inputStream);
			if (!StringUtils.isBlank(newsNavJson)) {
				JSONObject jsonObject = new JSONObject(newsNavJson);
				Object options;
				VotesBean voteItems = new VotesBean();
				boolean isHasMore=jsonObject.optBoolean("hasMore", false);
				voteItems.setHasMore(isHasMore);
				JSONArray items = jsonObject.optJSONArray("items");
				int len = 0;
				if (items != null) {
					len = items.length();
				}
				for (int i = 0; i < len; i++) {
					JSONObject item = items.getJSONObject(i);
					VotesBean itemMap = new VotesBean();
					int voteId = item.optInt("voteId");
					itemMap.setVoteId(voteId);
					String title = item.optString("title");
					itemMap.setVoteTitle(title);
					String description = item.optString("description");
					itemMap.setVoteDescripttion(description);
					String imageUrl = item.optString("imageUrl");
					itemMap.setVoteImageUrl(imageUrl);
					String beginTime = item.optString("beginTime");
					itemMap.setVoteBeginTime(beginTime);
					String endTime = item.optString("endTime");
					itemMap.setVoteEndTime(endTime);
					boolean isMulti = item.optBoolean("isMulti");
					itemMap.setVoteIsMulti(isMulti);
					int count = item.optInt("count");
					itemMap.setVoteCount(count);
					options = item.opt("options");
					itemMap.setVoteOptions(options);
					int articleId = item.optInt("articleId");
					itemMap.setArticleId(articleId);
					String articleUrl = item.optString("articleUrl");
					itemMap.setArticleUrl(articleUrl);
					String shareUrl = item.optString("shareUrl");
					itemMap.setShareUrl(shareUrl);
					boolean isVoteFinish=item.optBoolean("isVoteFinish");
					itemMap.setVoteFinish(isVoteFinish);
					boolean isPast=item.optBoolean("isPast");
					itemMap.setPast(isPast);
					String articleTitle=item.optString("articleTitle");
					itemMap.setArticleTitle(articleTitle);
					String columnName=item.optString("columnName");
					itemMap.setArticleColumnName(columnName);
					arrayList.add(itemMap);
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			// Any failure yields null rather than a partial list. A blank response or a missing
			// "items" array yields an empty list.
			arrayList=null;
		}
		return arrayList;
	}

	/**
	 * 汇总投票结果
	 */
	public static ArrayList<HashMap<String, String>> getItemInfo(Object obj) {
		ArrayList<HashMap<String, String>> fileArray = new ArrayList<HashMap<String, String>>();
		try {
			if (obj != null || obj != "null") {
				fileArray = getListByListString(obj);
				return fileArray;
			}
		} catch (Exception e) {
		}
		// Any exception while converting obj gives null.
		return null;
	}

	/**
	 * 获得投票选项，失败时返回null
	 */
	public static ArrayList<HashMap<String, String>> getItemResult(String urlHead, int voteId) {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> result = null;
		InputStream inputStream = null;
		try {
			if (!StringUtils.isBlank(urlHead)) {
				String contentUrl = urlHead + "getVoteOption?voteId=" + voteId;
				URL url = new URL(contentUrl);
				inputStream = url.openStream();
				String newsNavJson = FileUtils.inputStreamToString(inputStream);
				JSONObject jsonObject = new JSONObject(newsNavJson);
				JSONArray jsonArray = jsonObject.getJSONArray("options");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					HashMap<String, String> itemMap = new HashMap<String, String>();
					Iterator<?> iterator = item.keys();
					while (iterator.hasNext()) {
						String key = String.valueOf(iterator.next());
						// String.valueOf turns every JSON value into text, including numbers and
						// JSON null.
						String value = String.valueOf(item.get(key));
						itemMap.put(key, value);
					}
					// Option objects with no keys are skipped. An empty "options" array yields an
					// empty list, while a blank urlHead or any failure yields null.
					if (itemMap.size() > 0) {
						arrayList.add(itemMap);
					}
				}
				result = arrayList;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * 获取单个投票信息，失败时返回null
	 */
	public static VotesBean getVoteItemInfo(String urlHead, int voteId) {
		VotesBean votesBean = null;
		InputStream inputStream = null;
		try {
			if (!StringUtils.isBlank(urlHead)) {
				VotesBean newBean=new VotesBean();
				String contentUrl = urlHead + "getVoteOption?voteId=" + voteId;
				URL url = new URL(contentUrl);
				inputStream = url.openStream();
				String newsNavJson = FileUtils.inputStreamToString(inputStream);
				JSONObject jsonObject = new JSONObject(newsNavJson);
				// Shares the getVoteOption endpoint with getItemResult but keeps options raw. A
				// missing count or voteId becomes 0.
				int count = jsonObject.optInt("count");
				int itemId = jsonObject.optInt("voteId");
				Object options= jsonObject.opt("options");
				newBean.setVoteId(itemId);
				newBean.setVoteCount(count);
				newBean.setVoteOptions(options);
				votesBean = newBean;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return votesBean;
	}

	/**
	 * 提交投票
	 */
	public static boolean subBallotInfo(String urlHead,ArrayList<NameValuePair> qparams) {
		boolean isSuccess=false;
		try {
			if (!StringUtils.isBlank(urlHead)) {
				HttpUtils http = new HttpUtils();
				StringBuilder url = new StringBuilder();
				url.append(urlHead);
				url.append("voteItem");
				Log.i("ReaderHelper", "subBallotInfo===url===" + url.toString());
				HashMap<String, String> results = http.httpPostForm(url.toString(), qparams);
				if (results != null) {
					if (results.containsKey("success")) {
						// false is kept when urlHead is blank, the response is null, "success" is
						// absent, or the request throws.
						isSuccess = "true".equals(results.get("success").toString());
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return isSuccess;
	}
	/**
	 * 把"key:value;key:value"格式的参数串解析为map
	 */
	public static HashMap<String, String> getParamMap(String urlParam) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String params[] = StringUtils.split(urlParam,
				";");
		for (int i = 0; i < params.length; i++) {
			String pp[] = StringUtils.split(params[i], ":");
			paramMap.put(pp[0], pp[1]);
		}
		return paramMap;
	}
	/**
	 * 根据栏目类型读取栏目版本 column_id,column_type
	 */
	public static long getColumnVersionByType(Context context, int columnId, int columnType) {
		NewsColumnAttHelper dh = new NewsColumnAttHelper(context);
		dh.open();
		NewsColumnAttBean newsColumnAtt = dh.select(columnId, columnType);
		dh.close();
		// Returns 0 when no row exists for this column id and type.
		return newsColumnAtt != null ? newsColumnAtt.getNewsColumnAttVersion() : 0;
	}

	/**
	 * 更新本地栏目版本
	 */
	public static void upColumnVersionByType(Context context, NewsColumnAttBean newsColumnAtt, long dataVersion) {
		NewsColumnAttHelper dh = new NewsColumnAttHelper(context);
		dh.open();
		dh.updataOrCreate(newsColumnAtt, dataVersion);
		dh.close();
	}

	public static int downLoadNewsContent(Context context, int columnId, int newsId, String newsContentUrl,
			Map<String, String> dataModel) {
		// -2 marks a blank article URL. Any other value is whatever downFile returns.
		if (StringUtils.isBlank(newsContentUrl)) {
			return -2;
		}
		String fileName = getNewsFileName(columnId, newsId);
		String foldName = "FounderReader" + File.separator + columnId;
		// The article JSON goes to "FounderReader/<columnId>", next to the content file, with
		// "_articleJson.js" appended to its name.
		String jsFileName = fileName + "_articleJson.js"; // 存储本地的头条json文件名称
		int downType = downloader.downFile(context, newsContentUrl, foldName, fileName, FileUtils.getStorePlace(),
				jsFileName, dataModel);
		return downType;

	}

	/**
	 * 获取远程topicuser.js文件，并存储到本地
	 */
	public static int downLoadQuickSubInfo(Context context, String newsCotnentUrl) {

		String foldName = "FounderReader" + File.separator + "localClientTemplate";
		Log.i("AAAA", "AAA----downLoadQuickSubInfo----" + FileUtils.getFile(context, foldName, "topicuser.js",FileUtils.getStorePlace()).getPath());
		Log.i("AAAA", "AAA----contentUrl----" + newsCotnentUrl);
		int downType = downloader.downQuickSubInfoFile(context, newsCotnentUrl, foldName, "topicuser.js", FileUtils.getStorePlace(),
				 "topicuser.js");
		return downType;

	}

	/**
	 * 根据字符串中的分割符号和固定格式从后面提取它的版本号信息
	 */
	public static String getArticleVersion(String articleUrl) {
		if (articleUrl != null && !StringUtils.isBlank(articleUrl)) {
			// Takes the text after the last "=", e.g. "a.html?id=3&v=12" gives "12". With no "="
			// the index is -1 and the whole string comes back.
			int startIndex = articleUrl.lastIndexOf('=');
			String version = articleUrl.substring(startIndex + 1);
			return version;
		}
		return null;
	}

	public static void downLoadNewsContentAndImage(Context context, int columnId, int newsId, String newsContentUrl,
			String shareUrl) {
		if (StringUtils.isBlank(newsContentUrl)) {// 文章地址url为空
			return;
		}
		String fileName = getNewsFileName(columnId, newsId);
		String foldName = "FounderReader" + File.separator + columnId;
		String jsFileName = fileName + "_articleJson.js"; // 存储本地的头条json文件名称
		// The article js file is created before the content download starts.
		downloader.createArticleAndFileJs(context, columnId, newsId, jsFileName, newsContentUrl, shareUrl);
		downloader.downFile(context, newsContentUrl, foldName, fileName, FileUtils.getStorePlace());

	}

	/**
	 * 下载图片(头条、订阅)到图片缓存目录，返回本地路径，失败时返回空字符串
	 */
	public static String downLoadThumbnailImage(Context context, int columnId, int newsId, String thumbnailUrl,
			String thumbnailFlag) {
		// The size flag is appended both to the fetched URL and to the cache key, so each size is
		// cached as its own file.
		String fileName = thumbnailUrl + thumbnailFlag;
		String newFileName = CacheUtils.generateFileName(fileName);
		File imageCacheDir = CacheUtils.getImageCacheDirectory(context);
		File imageFile = new File(imageCacheDir, newFileName);
		String imagePath = imageFile.getAbsolutePath();
		InputStream inputStream = null;
		try {
			// An existing cached file is reused with no network call.
			if (!imageFile.exists()) {
				inputStream = downloader.getInputStreamFromUrl(fileName);
				byte[] bytes = FileUtils.toBytes(inputStream);
				if ((bytes != null) && (bytes.length > 0)) {
					FileUtils.writeFile(context, imageFile, bytes);
				}
			}
		} catch (Exception e) {
			Log.i("ReaderHelper", e.toString());
			e.printStackTrace();
			// Only an exception turns the result into "". Otherwise the cache path is returned.
			imagePath = "";
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imagePath;
	}

	/**
	 * 下载图片(头条、订阅)
	 */
	public static String downLoadThumbnailImageOld(Context context, int categoryId, int newsId, String thumbnailUrl,
			String thumbnailFlag) {

		String fileName = thumbnailUrl + thumbnailFlag;
		String newFileName = CacheUtils.getFileName(newsId, fileName);
		String foldName = "FounderReader" + File.separator + categoryId + File.separator + newsId;
		return downloader.downLoadImage(context, fileName, foldName, newFileName, FileUtils.getStorePlace());
	}

	/**
	 * 下载图片
	 * 
	 * @param columnID
	 *            栏目ID
	 * @param newsId
	 *            文章ID
	 * @param imgFileUrl
	 *            图片地址
	 */
	public static String downLoadImageInfo(Context context, int columnID, int newsId, String imgFileUrl) {
		return downLoadImageInfo(context, columnID, newsId, imgFileUrl, "");
	}

	/**
	 * 下载图片
	 * 
	 * @param columnID
	 *            栏目ID
	 * @param newsId
	 *            文章ID
	 * @param imgFileUrl
	 *            图片地址
	 * @param thumbnailFlag
	 *            图片大小标识
	 */
	public static String downLoadImageInfo(Context context, int columnID, int newsId, String imgFileUrl,
			String thumbnailFlag) {
		String imgFileUrlNew = imgFileUrl + thumbnailFlag;
		String newFileName = CacheUtils.getFileName(newsId, imgFileUrlNew);
		String foldName = "FounderReader" + File.separator + columnID + File.separator + newsId;
		String downFileRes = downloader.downLoadImage(context, imgFileUrlNew, foldName, newFileName,
				FileUtils.getStorePlace());

		// 写出fileMapping.js文件
		JSONArray ja = new JSONArray();
		JSONObject jo = new JSONObject();
		try {
			jo.put("url", imgFileUrlNew);
			jo.put("localPath_Thumbnail", "file://" + downFileRes);
			ja.put(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String fileMapping = "var fileMapping = " + ja.toString() + ";";
		Log.d("ReaderHelper", "downLoadImageInfo:fileMapping===" + fileMapping);
		// Overwrites fileMapping.js in the article folder with this single image's entry; earlier
		// entries from other calls are lost.
		FileUtils.writeFile(context, foldName, "fileMapping.js", fileMapping.getBytes(), FileUtils.getStorePlace());

		return downFileRes;
	}

	/**
	 * 生成fileMapping.js文件的内容
	 *
	 * @param imgFileUrls
	 *            图片URL数组
	 * @param context
	 *            上下文
	 * @param columnID
	 *            栏目id
	 * @param newsId
	 *            文章id
	 * @param imageSizeTag
	 *            图片尺寸标签
	 */
	public static void createFileMappingJs(ArrayList<String> imgFileUrls, Context context, int columnID, int newsId,
			String imageSizeTag) {
		// 只有当fileURL不为空时才下载图片数组
		if (imgFileUrls != null && imgFileUrls.size() > 0 && InfoHelper.checkNetWork(context)) {
			JSONArray ja = new JSONArray();
			String foldName = "FounderReader" + File.separator + columnID + File.separator + newsId;
			int count = imgFileUrls.size();
			for (int i = 0; i < count; i++) {
				String imgFileUrl = imgFileUrls.get(i);
				String downFileRes = downLoadImageInfo(context, columnID, newsId, imgFileUrl, imageSizeTag);
				// downLoadImageInfo's result is checked against "" for failure, and failed images
				// are left out of the mapping so the page gets no dead local paths.
				if (!"".equals(downFileRes)) {
					try {
						JSONObject jo = new JSONObject();
						jo.put("url", imgFileUrl);
						jo.put("localPath_Thumbnail", "file://" + downFileRes);
						ja.put(jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("ReaderHelper", "createFileMappingJs--->downLoadImageInfo failed: " + imgFileUrl);
				}
			}
			// This write has to come after the loop. Each downLoadImageInfo call overwrites
			// fileMapping.js with a one-entry array, and this final write replaces it with the
			// combined list.
			String fileMapping = "var fileMapping = " + ja.toString() + ";";
			FileUtils.writeFile(context, foldName, "fileMapping.js", fileMapping.getBytes(), FileUtils.getStorePlace());
		}
	}

	/**
	 * 获取已下载到本地的图片路径，不存在时返回空字符串
	 * 
	 * @param categoryId
	 *            栏目ID
	 * @param newsId
	 *            文章ID
	 * @param imgFileUrl
	 *            图片地址
	 */
	public static String getImageInfoByLoad(Context context, int categoryId, int newsId, String imgFileUrl) {
		// The name is derived from newsId and the exact URL. The caller must pass the same URL,
		// with any size tag appended, as was used at download time, or the file is not found.
		String newFileName = CacheUtils.getFileName(newsId, imgFileUrl);
		String foldName = "FounderReader" + File.separator + categoryId + File.separator + newsId;
		boolean result = FileUtils.isFileExist(context, foldName, newFileName, FileUtils.getStorePlace());
		if (result) {
			return context.getFilesDir() + File.separator + foldName + File.separator + newFileName;
		}
		return "";
	}

	/**
	 * 获取新闻内容
	 */
	public static String getNewsContentJson(int columnID, int newsId, int storePlace) {
		String fileName = getNewsFileName(columnID, newsId);
		String foldName = "FounderReader" + File.separator + columnID;

		String result = null;
		// Reads from the application instance, so no Context is needed. A missing file or a read
		// failure gives null.
		File newsContentFile = FileUtils.getFile(ReaderApplication.getInstace(), foldName, fileName, storePlace);
		FileInputStream inputStream = null;
		try {
			if (newsContentFile.exists()) {
				inputStream = new FileInputStream(newsContentFile);
				result = FileUtils.inputStreamToString(inputStream);
			}
		} catch (Exception e) {

			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * 获取newJson中的图片URL数组
	 * 
	 * @param newsJsonStr
	 *            newJson字符串
	 * @return 返回结果
	 */
	public static ArrayList<String> parseImageUrls(String newsJsonStr) {
		Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + newsJsonStr);
		ArrayList<String> imgFileUrls = new ArrayList<String>();
		// With null input, "".equals(null) is false, so the null check still rejects it. Empty or
		// null input returns an empty list; malformed JSON returns null.
		if (!"".equals(newsJsonStr) && newsJsonStr != null) {

			try {
				JSONObject newsJson = new JSONObject(newsJsonStr);

				if (newsJson.has("images")) {
					JSONArray images = newsJson.getJSONArray("images");
					Log.d("ReaderHelper", "parseImageUrls:images===" + images);
					if (images != null && images.length() > 0) {
						int count = images.length();
						Log.i("ReaderHelper", "parseImageUrls:images.length===" + count);
						for (int i = 0; i < count; i++) {
							JSONObject image = new JSONObject(images.get(i).toString());
							// get throws when "imagearray" is absent, and the whole parse then
							// returns null rather than the URLs gathered so far.
							JSONArray imageArray = (JSONArray) image.get("imagearray");
							Log.i("ReaderHelper", "parseImageUrls:imageArray===" + imageArray);
							if (imageArray != null && imageArray.length() > 0) {
								int sonCount = imageArray.length();
								for (int j = 0; j < sonCount; j++) {
									JSONObject imageObj = new JSONObject(imageArray.get(j).toString());
									// A missing "imageUrl" adds "", so the list can hold empty
									// entries.
									imgFileUrls.add(imageObj.optString("imageUrl"));
								}
							}
						}

					}

				}
				if (newsJson.has("videos")) {
					JSONArray videos = newsJson.getJSONArray("videos");
					if (videos != null && videos.length() > 0) {
						int count = videos.length();
						for (int i = 0; i < count; i++) {
							JSONObject video = new JSONObject(videos.get(i).toString());
							JSONArray videoArray = (JSONArray) video.get("videoarray");
							if (videoArray != null && videoArray.length() > 0) {
								int sonCount = videoArray.length();
								for (int j = 0; j < sonCount; j++) {
									JSONObject videoObj = new JSONObject(videoArray.get(j).toString());
									// Video entries contribute their "imageUrl" too, so one list
									// covers both images and video pictures.
									imgFileUrls.add(videoObj.optString("imageUrl"));
								}
							}
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		return imgFileUrls;
	}

	/**
	 * 获取新闻内容
	 */
	public static HashMap<String, Object> getNewsContent(Context context, int columnID, int newsId, int storePlace) {
		HashMap<String, Object> result = null;
		HashMap<String, Object> newsContent = new HashMap<String, Object>();
		String fileName = getNewsFileName(columnID, newsId);
		String foldName = "FounderReader" + File.separator + columnID;

		File newsContentFile = FileUtils.getFile(context, foldName, fileName, storePlace);
		FileInputStream inputStream = null;
		try {
			if (newsContentFile.exists()) {
				inputStream = new FileInputStream(newsContentFile);
				String jsonStr = FileUtils.inputStreamToString(inputStream);
				// A null read leaves an empty map, a missing file gives null, and invalid JSON
				// gives null.
				if (jsonStr != null) {
					JSONObject jsonObj = new JSONObject(jsonStr);
					Iterator<?> iterator = jsonObj.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jsonObj.get(key);
						newsContent.put(key, value);
					}
				}
			} else {
				newsContent = null;
			}
		} catch (Exception e) {

			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		result = newsContent;
		return result;
	}

}
