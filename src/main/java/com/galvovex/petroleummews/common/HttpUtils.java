/*
 * Wraps Apache HttpClient and HttpURLConnection calls that an Android app uses to check
 * connectivity, post bytes, strings, forms and multipart uploads, and fetch JSON or plain text.
 * Each request method creates its own client from the shared timeout parameters, stores it in the
 * httpClient field, sends one request and shuts the client's connection manager down in a finally
 * block. Responses with status 200 are read as UTF-8 text and, for most methods, parsed as a JSON
 * object whose top-level keys are copied into a map. Failures are reported through return values
 * rather than exceptions: sentinel strings, a "success" entry of "false", null, or an empty
 * collection. Two upload methods report progress to a Handler through a CustomMultipartEntity
 * listener, which reads the totalSize field.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http通信工具类
 */
public class HttpUtils {

	/**
	 * Default timeouts in milliseconds, used by the no-argument constructor for both connecting
	 * and reading.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 5000;
	/**
	 * Built once by setHttpTimeOut from the constructor and passed to every DefaultHttpClient this
	 * class creates, except the one in postForm; getPartInputStream sets its own timeouts.
	 */
	private HttpParams httpParams = null;
	/**
	 * Each request method replaces this client and shuts it down when done, so calls on one
	 * instance must not overlap: a later call would replace the client that an earlier call's
	 * finally block shuts down.
	 */
	private HttpClient httpClient = null;
	/**
	 * Reset to 0, then set to the multipart entity's content length before execute, so the
	 * progress listener divides by the full body size while bytes are written.
	 */
	private long totalSize;//上传内容的总大小，用于计算上传进度
	private String TAG = "HttpUtils";
	/**
	 * A negative value for either timeout leaves that timeout at the library default; see
	 * setHttpTimeOut.
	 */
	public HttpUtils(int connect, int readtime) {
		setHttpTimeOut(connect, readtime);
	}

	public HttpUtils() {
		this(CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	// 判断网络连接
	public static boolean isOnline(Context context) {
		ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = con.getActiveNetworkInfo();

		// True only when an active network exists and reports itself connected; with no active
		// network getActiveNetworkInfo returns null and the method returns false.
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			return true;
		} else {
			System.out.println("网络链接失败");
			return false;
		}
	}

	/**
	 * 以二进制流提交数据并返回结果
	 * 
	 * @param baseUrl
	 * @param postData
	 * @param action
	 * @return
	 */
	public String httpPostData(String baseUrl, byte[] postData, String action) {
		// An empty action returns "" without any request; the other failure results are "-1" for a
		// non-200 status and "exception" for a protocol or I/O error.
		if ("".equals(action)) {
			return "";
		}

		HttpResponse httpResponse = null;

		action = baseUrl + action;
		try {
			ByteArrayEntity bae = new ByteArrayEntity(postData);

			// The body is sent as raw bytes with an application/octet-stream content type; the
			// content-encoding header is only a label and does not re-encode the bytes.
			bae.setContentEncoding("UTF-8");
			bae.setContentType("application/octet-stream");

			HttpPost httpPost = new HttpPost(action);
			httpPost.setEntity(bae);
			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);

			// HttpStatus.SC_OK表示连接成功
			String ret;
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Line breaks written as CRLF are removed from the body, so a reply of "ok\r\n"
				// comes back as "ok".
				ret = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").replaceAll("\r\n", "");
			} else
				ret = "-1";

			return ret;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "exception";
		} catch (IOException e) {
			e.printStackTrace();
			return "exception";
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Posts postData as a UTF-8 string body to baseUrl + action; an empty action returns "" and
	 * any encoding, protocol or I/O error returns "exception".
	 */
	public String httpPostXmlStr(String baseUrl, String postData, String action) {
		if ("".equals(action)) {
			return "";
		}

		HttpResponse httpResponse = null;

		action = baseUrl + action;
		try {

			HttpPost httpPost = new HttpPost(action);
			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);

			StringEntity postString = new StringEntity(postData, "UTF-8");
			httpPost.setEntity(postString);

			httpResponse = httpClient.execute(httpPost);

			// HttpStatus.SC_OK表示连接成功
			String ret;
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Without an explicit charset EntityUtils uses the charset the response declares,
				// or the library default if it declares none. On status 200 CRLF pairs are
				// removed; on any other status the error body is returned unchanged, so callers
				// cannot tell the two apart by the result alone.
				ret = EntityUtils.toString(httpResponse.getEntity()).replaceAll("\r\n", "");
			} else
				ret = EntityUtils.toString(httpResponse.getEntity());

			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "exception";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "exception";
		} catch (IOException e) {
			e.printStackTrace();
			return "exception";
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 根据路径返回结果
	 * 
	 * @param path
	 * @param params
	 * @return
	 */
	public String httpPostList(String path, ArrayList<NameValuePair> params) {
		// Sends params as a UTF-8 url-encoded form to path; returns the UTF-8 body on status 200
		// and null on any other status or on any exception.
		try {
			HttpPost httpPost = new HttpPost(path);
			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = null;
			String result = null;
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);

			// HttpStatus.SC_OK表示连接成功
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}

			return result;
		} catch (final Exception e) {
			e.getStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return null;
	}

	/**
	 * httppost提交表单
	 *
	 * @param action
	 *            url
	 * @param params
	 *            参数list
	 * @return 获取返回的集合
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, String> httpPostForm(String action, ArrayList<NameValuePair> params) {
		// Result conventions: a bare "true" or "false" body becomes {"success": ...}, any other
		// 200 body must be a JSON object whose values are stored as strings, a 200 with no entity
		// counts as success, and a non-200 status or any exception gives {"success": "false"}.
		HashMap<String, String> hm = new HashMap<String, String>();
		try {
			HttpPost httpPost = new HttpPost(action);
			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = null;
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			int responseState = httpResponse.getStatusLine().getStatusCode();
			Log.i("AAA", "AAA-responseState:" + responseState);
			if (HttpStatus.SC_OK == responseState) {

				HttpEntity httpEntity = httpResponse.getEntity();
				if (null != httpEntity) {
					String str = EntityUtils.toString(httpEntity, "UTF-8");
					Log.i("AAA", "AAA-EntityUtils:" + str);
					// Checked before JSON parsing because a bare true or false is not a JSON
					// object and new JSONObject would throw.
					if (str.equals("true")) {
						hm.put("success", "true");
					} else if (str.equals("false")) {
						hm.put("success", "false");
					} else {
						JSONObject jo = new JSONObject(str);
						Iterator iterator = jo.keys();
						while (iterator.hasNext()) {
							String key = iterator.next().toString();
							// Nested objects and arrays are stored as their JSON text, so
							// {"id":3,"tags":[1]} becomes id="3" and tags="[1]".
							String value = jo.get(key).toString();
							hm.put(key, value);
						}
					}
				} else {
					hm.put("success", "true");
				}

			} else {
				hm.put("success", "false");
			}
		} catch (final Exception e) {
			// A parse error after some keys were copied keeps those keys, and "success" is then
			// overwritten with "false".
			e.getStackTrace();
			hm.put("success", "false");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return hm;
	}

	/**
	 * 以multipart方式上传单个文件
	 * 
	 * @param baseUrl
	 * @param action
	 * @param token
	 * @param file
	 * @param fileName
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, Object> httpPostData2(String baseUrl, String action, String token, File file, String fileName) {
		// Uploads one file as a multipart part named fileName. An empty action returns null
		// instead of a map; otherwise the map holds the reply's top-level JSON values as their
		// JSON types, or only "success".
		HashMap<String, Object> hm = new HashMap<String, Object>();
		if ("".equals(action)) {
			return null;
		}
		HttpResponse httpResponse = null;
		action = baseUrl + action;
		if (!"".equals(token)) {
			action += "?uniqid=" + token;
		}
		try {
			HttpPost httpPost = new HttpPost(action);

			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			MultipartEntity multiPartEntity = new MultipartEntity();
			FileBody fileBody = new FileBody(file);
			// fileName is used as the form field name; FileBody uses the file's own name as the
			// filename.
			multiPartEntity.addPart(fileName, fileBody);
			httpPost.setEntity(multiPartEntity);

			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

				HttpEntity httpEntity = httpResponse.getEntity();
				if (null != httpEntity) {
					String str = EntityUtils.toString(httpEntity, "UTF-8");
					JSONObject jo = new JSONObject(str);
					Iterator iterator = jo.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jo.get(key);
						hm.put(key, value);
					}

				} else {
					// A 200 response without an entity counts as success; a body that is not a
					// JSON object throws in the constructor and ends in the catch with "success"
					// set to "false".
					hm.put("success", "true");
				}

			} else {
				hm.put("success", "false");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			hm.put("success", "false");
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hm;

	}

	/**
	 * 以multipart方式上传单个字节数组
	 * @param baseUrl
	 * @param action
	 * @param token
	 * @param postData
	 * @param fileName
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, Object> httpPostData(String baseUrl, String action, String token, byte[] postData, String fileName) {
		// Overload of the raw-bytes httpPostData that sends postData as one multipart part instead
		// of as the whole body, and returns a map instead of a string.
		HashMap<String, Object> hm = new HashMap<String, Object>();
		if ("".equals(action)) {
			return null;
		}
		HttpResponse httpResponse = null;
		action = baseUrl + action;
		if (!"".equals(token)) {
			action += "?uniqid=" + token;
		}
		try {
			HttpPost httpPost = new HttpPost(action);

			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			MultipartEntity multiPartEntity = new MultipartEntity();

			// fileName serves both as the part's filename and as its form field name.
			ByteArrayBody byteBody = new ByteArrayBody(postData, fileName);
			multiPartEntity.addPart(fileName, byteBody);
			httpPost.setEntity(multiPartEntity);

			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

				HttpEntity httpEntity = httpResponse.getEntity();
				if (null != httpEntity) {
					String str = EntityUtils.toString(httpEntity, "UTF-8");
					JSONObject jo = new JSONObject(str);
					Iterator iterator = jo.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jo.get(key);
						hm.put(key, value);
					}

				} else {
					hm.put("success", "true");
				}

			} else {
				hm.put("success", "false");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			hm.put("success", "false");
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hm;

	}

	/**
	 * 以multipart方式上传多个字节数组
	 * @param baseUrl
	 * @param action
	 * @param token
	 * @param dataList
	 * @param nameList
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, Object> httpPostData3(String baseUrl, String action, String token, ArrayList<byte[]> dataList, ArrayList<String> nameList) {
		// dataList and nameList are paired by index; nameList needs at least as many entries as
		// dataList, otherwise get throws and the result is {"success": "false"}. An empty dataList
		// still sends an empty multipart body.
		HashMap<String, Object> hm = new HashMap<String, Object>();
		if ("".equals(action)) {
			return null;
		}
		HttpResponse httpResponse = null;
		action = baseUrl + action;
		if (!"".equals(token)) {
			action += "?uniqid=" + token;
		}
		try {
			HttpPost httpPost = new HttpPost(action);

			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			MultipartEntity multiPartEntity = new MultipartEntity();
			for (int i = 0; i < dataList.size(); i++) {
				ByteArrayBody byteBody = new ByteArrayBody(dataList.get(i), nameList.get(i));
				multiPartEntity.addPart(nameList.get(i), byteBody);
			}
			httpPost.setEntity(multiPartEntity);

			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

				HttpEntity httpEntity = httpResponse.getEntity();
				if (null != httpEntity) {
					String str = EntityUtils.toString(httpEntity, "UTF-8");
					JSONObject jo = new JSONObject(str);
					Iterator iterator = jo.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jo.get(key);
						hm.put(key, value);
					}

				} else {
					hm.put("success", "true");
				}

			} else {
				hm.put("success", "false");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			hm.put("success", "false");
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hm;

	}

	/**
	 * 以multipart方式上传多个字节数组，并通过Handler通知上传进度
	 * @param fileType
	 * @param upateHandle
	 * @param baseUrl
	 * @param action
	 * @param token
	 * @param siteId
	 * @param dataList
	 * @param nameList
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, Object> httpPostData3(final String fileType, final Handler upateHandle, String baseUrl,
			String action, String token, String siteId, ArrayList<byte[]> dataList, ArrayList<String> nameList) {
		// Same upload as the four-argument httpPostData3, plus siteId and fileType query
		// parameters and progress messages posted to upateHandle while the body is written.
		HashMap<String, Object> hm = new HashMap<String, Object>();
		if ("".equals(action)) {
			return null;
		}
		HttpResponse httpResponse = null;
		// Query building: with token "t", siteId "5", fileType "img" the URL ends
		// "?uniqid=t&siteId=5&fileType=img"; with an empty token and siteId "5" it ends
		// "?siteId=5&fileType=img"; with an empty token and a null siteId it ends "?fileType=img".
		action = baseUrl + action;
		if (!"".equals(token)) {
			action += "?uniqid=" + token;
			if (siteId != null)
				action += "&siteId=" + siteId;
		} else {
			if (siteId != null)
				action += "?siteId=" + siteId;
		}
		// The separator is "?" only when neither uniqid nor siteId was added before it; otherwise
		// a query string has already started and "&" is used.
		action += ("".equals(token) && siteId == null ? "?" : "&") + "fileType=" + fileType;
		try {
			// The regex replaces everything from "uniqid=" up to the next "&" with "uniqid=***",
			// so the token does not reach the log.
			Log.i("AAA", "httpUrl-pictrue:" + action.replaceAll("uniqid=[^&]*", "uniqid=***"));
			HttpPost httpPost = new HttpPost(action);

			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			// Cleared before the entity is built; the listener reads this field and is only
			// expected to fire once execute writes the body, after totalSize has been set below.
			totalSize = 0;
			CustomMultipartEntity multiPartEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					// Each callback posts a new message with what = 1 and the percentage under
					// "uploadProgress"; the Handler receives it on its own thread.
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					// 在传递消息时带上文件上传的进度
					bundle.putInt("uploadProgress", Math.abs((int) ((float) num / totalSize * 100) - 1)); // 上传的百分比
					msg.setData(bundle);
					upateHandle.sendMessage(msg);
				}
			});
			for (int i = 0; i < dataList.size(); i++) {
				ByteArrayBody byteBody = new ByteArrayBody(dataList.get(i), nameList.get(i));
				multiPartEntity.addPart(nameList.get(i), byteBody);
			}
			// Content length is only known once all parts have been added, which is why this
			// follows the loop.
			totalSize = multiPartEntity.getContentLength();
			Log.i("totalSize", "AAA-totalSize:" + totalSize);
			httpPost.setEntity(multiPartEntity);

			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

				HttpEntity httpEntity = httpResponse.getEntity();
				if (null != httpEntity) {
					String str = EntityUtils.toString(httpEntity, "UTF-8");
					Log.i("AAA", "AAA-strEntity:" + str);
					JSONObject jo = new JSONObject(str);
					Iterator iterator = jo.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jo.get(key);
						hm.put(key, value);
					}

				} else {
					hm.put("success", "true");
				}

			} else {
				hm.put("success", "false");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			hm.put("success", "false");
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hm;

	}


	/**
	 * Uploads files from disk with progress and returns the reply's "fileList" entries as string
	 * maps; returns null if action is empty or the reply's "success" is absent or not "true".
	 */
	public ArrayList<HashMap<String, String>> httpPostVideo(final String fileType, final Handler upateHandle, String baseUrl,
															String action, String token, String siteId, ArrayList<String> filePathList, ArrayList<String> fileKeyList) {
		ArrayList<HashMap<String, String>> returnList = new ArrayList<>();//返回集合
		HashMap<String, Object> hm = new HashMap<>();
		if ("".equals(action)) {
			return null;
		}
		HttpResponse httpResponse = null;
		action = baseUrl + action;
		if (!"".equals(token)) {
			action += "?uniqid=" + token;
			if (siteId != null)
				action += "&siteId=" + siteId;
		} else {
			if (siteId != null)
				action += "?siteId=" + siteId;
		}
		action += ("".equals(token) && siteId == null ? "?" : "&") + "fileType=" + fileType;
		try {
			Log.i("AAA", "httpUrl-1-video:" + action.replaceAll("uniqid=[^&]*", "uniqid=***"));
			HttpPost httpPost = new HttpPost(action);

			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			totalSize = 0;
			CustomMultipartEntity multiPartEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					// Unlike the byte-array progress variant, this one reports the plain truncated
					// percentage: with totalSize 2000 and num 500 the message carries 25.
					bundle.putInt("uploadProgress", (int)((float)num/totalSize*100)); // 上传的百分比
					msg.setData(bundle);
					upateHandle.sendMessage(msg);
				}
			});
			// fileKeyList must be at least as long as filePathList. Each key is the field name.
			for (int i = 0; i < filePathList.size(); i++) {
				// Each path is opened as a FileBody when the entity is written during execute, so
				// a missing file surfaces there as an exception and the result null.
				FileBody fileBody = new FileBody(new File(filePathList.get(i)));
				multiPartEntity.addPart(fileKeyList.get(i), fileBody);
			}
			totalSize = multiPartEntity.getContentLength();
			Log.i("totalSize", "AAA-totalSize:" + totalSize);
			httpPost.setEntity(multiPartEntity);

			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

				HttpEntity httpEntity = httpResponse.getEntity();
				if (null != httpEntity) {
					String str = EntityUtils.toString(httpEntity, "UTF-8");
					Log.i("AAA", "AAA-strEntity:" + str);
					JSONObject jo = new JSONObject(str);
					Iterator iterator = jo.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jo.get(key);
						hm.put(key, value);
					}

				} else {
					hm.put("success", "true");
				}

			} else {
				hm.put("success", "false");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			hm.put("success", "false");
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Both a JSON boolean true and the string "true" pass, because the stored value is
		// compared through toString.
		if (hm.containsKey("success") && "true".equals(hm.get("success").toString())) {
			// fileList must be a JSON array or absent; absent gives a reply of success with an
			// empty list.
			JSONArray ja = (JSONArray) hm.get("fileList");
			for (int i = 0, len = ja == null ? 0 : ja.length(); i < len; i++) {
				HashMap<String, String> hm1 = new HashMap<>();
				try {
					// Each element is re-parsed from its text; an element that is not a JSON
					// object throws, is logged and is skipped, so the returned list can be shorter
					// than fileList.
					JSONObject jsonObject = new JSONObject(ja.get(i).toString());
					Iterator iter = jsonObject.keys();

					while (iter.hasNext()) {
						String key = iter.next().toString();

						// optString turns every value into text, so numbers and nested objects
						// become strings and a JSON null becomes "null".
						String s1 = jsonObject.optString(key, "");
						s1 = s1.toString();

						Log.i(TAG, "postBLOthers===key===" + key + ",value===" + s1);
						hm1.put(key, s1);
					}
					returnList.add(hm1);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		} else {
			returnList = null;
		}

		return returnList;

	}



	/**
	 * Same request and result handling as httpPostVideo, but with a plain MultipartEntity and no
	 * progress reporting.
	 */
	public ArrayList<HashMap<String, String>> httpPostVideo2(final String fileType,String baseUrl,
															String action, String token, String siteId, ArrayList<String> filePathList, ArrayList<String> fileKeyList) {
		ArrayList<HashMap<String, String>> returnList = new ArrayList<>();//返回集合
		HashMap<String, Object> hm = new HashMap<>();
		if ("".equals(action)) {
			return null;
		}
		HttpResponse httpResponse = null;
		action = baseUrl + action;
		if (!"".equals(token)) {
			action += "?uniqid=" + token;
			if (siteId != null)
				action += "&siteId=" + siteId;
		} else {
			if (siteId != null)
				action += "?siteId=" + siteId;
		}
		action += ("".equals(token) && siteId == null ? "?" : "&") + "fileType=" + fileType;
		try {
			Log.i("AAA", "httpUrl-1-video:" + action.replaceAll("uniqid=[^&]*", "uniqid=***"));
			HttpPost httpPost = new HttpPost(action);

			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			totalSize = 0;
			MultipartEntity multiPartEntity = new MultipartEntity();
			for (int i = 0; i < filePathList.size(); i++) {
				FileBody fileBody = new FileBody(new File(filePathList.get(i)));
				multiPartEntity.addPart(fileKeyList.get(i), fileBody);
			}
			// totalSize here is only logged; no listener reads it.
			totalSize = multiPartEntity.getContentLength();
			Log.i("totalSize", "AAA-totalSize:" + totalSize);
			httpPost.setEntity(multiPartEntity);

			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

				HttpEntity httpEntity = httpResponse.getEntity();
				if (null != httpEntity) {
					String str = EntityUtils.toString(httpEntity, "UTF-8");
					Log.i("AAA", "AAA-strEntity:" + str);
					JSONObject jo = new JSONObject(str);
					Iterator iterator = jo.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jo.get(key);
						hm.put(key, value);
					}

				} else {
					hm.put("success", "true");
				}

			} else {
				hm.put("success", "false");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			hm.put("success", "false");
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		if (hm.containsKey("success") && "true".equals(hm.get("success").toString())) {
			JSONArray ja = (JSONArray) hm.get("fileList");
			for (int i = 0, len = ja == null ? 0 : ja.length(); i < len; i++) {
				HashMap<String, String> hm1 = new HashMap<>();
				try {
					JSONObject jsonObject = new JSONObject(ja.get(i).toString());
					Iterator iter = jsonObject.keys();

					while (iter.hasNext()) {
						String key = iter.next().toString();

						String s1 = jsonObject.optString(key, "");
						s1 = s1.toString();

						Log.i(TAG, "postBLOthers===key===" + key + ",value===" + s1);
						hm1.put(key, s1);
					}
					returnList.add(hm1);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		} else {
			returnList = null;
		}

		return returnList;

	}



	/**
	 * 以multipart方式上传多个字节数组到MobileReaderArticle_Upload接口
	 * @param baseUrl
	 * @param action
	 * @param token
	 * @param siteId
	 * @param dataList
	 * @param nameList
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, Object> httpPostData3(String baseUrl, String action, String token,String siteId, ArrayList<byte[]> dataList, ArrayList<String> nameList) {
		// Upload variant that adds uniqid and siteId but no fileType, rewrites the URL path, and
		// passes a listener that ignores progress.
		HashMap<String, Object> hm = new HashMap<String, Object>();
		if ("".equals(action)) {
			return null;
		}
		HttpResponse httpResponse = null;
		action = baseUrl + action;
		if (!"".equals(token)) {
			action += "?uniqid=" + token;
			if (siteId != null)
				action += "&siteId=" + siteId;
		} else {
			if (siteId != null)
				action += "?siteId=" + siteId;
		}
		try {
			Log.i("AAA", "httpUrl-0:" + action.replaceAll("uniqid=[^&]*", "uniqid=***"));
			// Every occurrence of the fixed path segment "nanfang_if" in the built URL is replaced
			// with "MobileReaderArticle_Upload"; the rewritten URL is the one actually requested.
			String action1 = action.replace("nanfang_if", "MobileReaderArticle_Upload");
			Log.i("AAA", "httpUrl-1:" + action1.replaceAll("uniqid=[^&]*", "uniqid=***"));
			HttpPost httpPost = new HttpPost(action1);

			// 设置超时时间
			httpClient = new DefaultHttpClient(httpParams);
			CustomMultipartEntity multiPartEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
				}
			});
			for (int i = 0; i < dataList.size(); i++) {
				ByteArrayBody byteBody = new ByteArrayBody(dataList.get(i), nameList.get(i));
				multiPartEntity.addPart(nameList.get(i), byteBody);
			}
			httpPost.setEntity(multiPartEntity);

			// 取得HttpResponse
			httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

				HttpEntity httpEntity = httpResponse.getEntity();
				if (null != httpEntity) {
					String str = EntityUtils.toString(httpEntity, "UTF-8");
					Log.i("AAA", "AAA-strEntity:" + str);
					JSONObject jo = new JSONObject(str);
					Iterator iterator = jo.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jo.get(key);
						hm.put(key, value);
					}

				} else {
					hm.put("success", "true");
				}

			} else {
				hm.put("success", "false");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			hm.put("success", "false");
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hm;

	}

	/**
	 * 使用Http Get方式获取数据
	 *
	 * @param path
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String, Object> doRequestGet(String path) {
		// Returns the top-level keys of the JSON object body as their JSON types; a non-200
		// status, a missing entity, a body that is not a JSON object or any exception gives an
		// empty map, so callers cannot tell "no data" from "failed".
		Map<String, Object> hm = new HashMap<String, Object>();
		if (path == "" && path == null) {
			hm.clear();
		} else {
			try {
				HttpGet httpGet = new HttpGet(path);

				httpClient = new DefaultHttpClient(httpParams);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// HttpStatus.SC_OK表示连接成功
				if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

					if (httpResponse.getEntity() != null) {
						String str = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						if (str == "" && str == null) {
							hm.clear();
						} else {
							// An empty body throws JSONException here, which the catch turns into
							// an empty map.
							JSONObject jo = new JSONObject(str);
							Log.i(TAG, "get请求oJsonObj===" + jo);
							Iterator iterator = jo.keys();
							while (iterator.hasNext()) {
								String key = iterator.next().toString();
								Object value = jo.get(key);
								hm.put(key, value);
							}
						}

					} else {
						hm.clear();
					}

				} else {
					hm.clear();
				}
			} catch (final Exception e) {
				e.printStackTrace();
				hm.clear();
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return hm;
	}

	/**
	 * 使用Http Get方式获取数据
	 * 返回ArrayList<HashMap<String,String>> 格式的json数据
	 *
	 * @param path
	 * @return
	 */
	public ArrayList<HashMap<String, String>> doRequestGet3(String path) {
		// The body must be a JSON array of objects; each object becomes a map whose values are
		// stored as strings, in array order.
		ArrayList<HashMap<String, String>> hm = new ArrayList<HashMap<String, String>>();
		if (path == "" && path == null) {
			hm.clear();
		} else {
			try {
				HttpGet httpGet = new HttpGet(path);

				httpClient = new DefaultHttpClient(httpParams);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// HttpStatus.SC_OK表示连接成功
				if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

					if (httpResponse.getEntity() != null) {
						String str = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						if (str == "" && str == null) {
							hm.clear();
						} else {
							Log.i("AAA", "AAA--strMsg-search:" + str);
							JSONArray array_result = new JSONArray(str);
							for (int i = 0; i < array_result.length(); i++) {
								HashMap<String, String> hMap = new HashMap<String, String>();
								// An element that is not an object throws ClassCastException, and
								// the catch below then clears all entries already collected, so
								// one bad element gives an empty list.
								JSONObject jo = (JSONObject) array_result.get(i);
								Iterator iterator = jo.keys();
								while (iterator.hasNext()) {
									String key = iterator.next().toString();
									Object value = jo.get(key);
									hMap.put(key, value.toString());
								}
								hm.add(hMap);
							}
						}

					} else {
						hm.clear();
					}

				} else {
					hm.clear();
				}
			} catch (final Exception e) {
				e.printStackTrace();
				hm.clear();
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return hm;
	}

	/**
	 * 使用Http Get方式获取数据 非json格式
	 *
	 * @param path
	 * @return
	 */
	public String doRequestGet2(String path) {
		// Returns the whole body as UTF-8 text on status 200 with an entity, and "" in every other
		// case, including exceptions.
		String strMsg = "";
		if (path != "" || path != null) {
			try {
				HttpGet httpGet = new HttpGet(path);
				// header方式传
				httpGet.addHeader("Content-Type", "text/html;charset=UTF-8");
				httpClient = new DefaultHttpClient(httpParams);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// HttpStatus.SC_OK表示连接成功
				if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
					if (httpResponse.getEntity() != null) {
						strMsg = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return strMsg;
	}

	private void setHttpTimeOut(int connect, int readtime) {
		httpParams = new BasicHttpParams();
		// A negative argument skips that setting, so the library default applies, while 0 is
		// passed through, which HttpClient treats as no timeout.
		if (connect >= 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams, connect);
		}
		if (readtime >= 0) {
			HttpConnectionParams.setSoTimeout(httpParams, readtime);
		}
		// Redirects are followed automatically for every client built from these parameters.
		HttpClientParams.setRedirecting(httpParams, true);
	}

	/**
	 * Requests the byte range [start, end) of path and returns the open response stream; the
	 * caller must close it. A status other than 206 or 200, or any exception, gives null.
	 */
	public static InputStream getPartInputStream(String path, int start, int end) {
		HttpURLConnection httpURLConnection;
		try {
			URL url = new URL(path);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(5 * 1000);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setRequestProperty("Accept-Language", "zh-CN");
			httpURLConnection.setRequestProperty("Referer", url.toString());
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			// Range的结束位置是包含的，所以减一
			httpURLConnection.setRequestProperty("Range", "bytes=" + start + "-" + --end);
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setReadTimeout(5 * 1000);
			int responseCode = httpURLConnection.getResponseCode();
			// 206 means the server honored the range; a 200 means it sent the whole resource from
			// byte 0, which the caller receives the same way.
			if (responseCode == HttpStatus.SC_PARTIAL_CONTENT || responseCode == HttpStatus.SC_OK) {
				return httpURLConnection.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Sends a multipart form with an optional "token" field and an optional "images" file, both
	 * taken from hashMap, and returns the reply's top-level JSON values as strings; an empty map
	 * means no request, a failure, or an empty or non-200 reply.
	 */
	public HashMap<String,String> postForm(String uploadURL,HashMap<String,String> hashMap){
		HashMap<String,String> hashMapResult = new HashMap<>();
		HttpPost request = new HttpPost(uploadURL);//根据urlPath指定HttpPost对象
		// This client is created without httpParams, so the instance's timeouts and redirect
		// setting do not apply here.
		HttpClient client = new DefaultHttpClient();//定义一个HttpClient，用于发送http请求
		try {
			MultipartEntity multiPartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);//设置一个Post提交时使用的编码方式
			// This check runs after the client is created, and the early return still passes
			// through finally, which shuts the client down.
			if(hashMap == null || hashMap.size() <= 0){
				return hashMapResult;
			}
			String strToken = hashMap.get("token");
			String strFilePath = hashMap.get("filePath");
			// A blank or missing token is left out rather than sent as an empty field.
			if(!StringUtils.isBlank(strToken)) {
				multiPartEntity.addPart("token", new StringBody(strToken, Charset.forName("UTF-8")));
			}
			// filePath is required: a null path makes the File constructor throw, which the catch
			// turns into an empty result; an existing path adds the file, a path that does not
			// exist sends the form without it.
			File file = new File(strFilePath);
			if(file.exists()){
				FileBody fileBody = new FileBody(file);
				multiPartEntity.addPart("images", fileBody);
			}
			request.setEntity(multiPartEntity);//设置请求参数
			HttpResponse httpResponse = client.execute(request); //发送http Post请求
			int stateCode = httpResponse.getStatusLine().getStatusCode();
			Log.i(TAG, "postForm: stateCode:" + stateCode);
			if(stateCode ==200){
				HttpEntity httpEntity = httpResponse.getEntity();
				if(httpEntity != null) {
					String strMsg = EntityUtils.toString(httpEntity, "UTF-8");
					if(!StringUtils.isBlank(strMsg)) {
						JSONObject jo = new JSONObject(strMsg);
						Iterator iterator = jo.keys();
						while (iterator.hasNext()) {
							String key = iterator.next().toString();
							String value = jo.get(key).toString();
							hashMapResult.put(key, value);
						}
					}
				}

			}
			// Aborting after the body has been read releases the connection before finally shuts
			// the client down; it also runs on non-200 replies whose entity was never consumed.
			request.abort();
		}catch (Exception e){
			e.printStackTrace();
			request.abort();
		}finally {
			client.getConnectionManager().shutdown();
		}
		return hashMapResult;
	}
}
