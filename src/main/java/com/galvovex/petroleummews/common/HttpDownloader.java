/*
 * Downloads HTTP resources and caches them as files through FileUtils, and writes JavaScript files
 * that wrap downloaded JSON as variables for local page templates. The download-to-file methods
 * share one pattern: check whether the target file exists, fetch a stream with
 * getInputStreamFromUrl or the cookie-carrying getInputStreamFromUrl2, read it to bytes, and write
 * it with FileUtils.writeFile. Most of them return 0 when the file was written, 1 when an existing
 * file was kept (or, in some methods, the response was empty), and -1 otherwise. The url field is
 * shared instance state that is overwritten by download and getInputStreamFromUrl on every call.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.ReaderApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDownloader {

	private static final String TAG = HttpDownloader.class.getSimpleName();
	/**
	 * Overwritten by each call to download or getInputStreamFromUrl, so it only holds the most
	 * recent URL.
	 */
	private URL url = null ;
	
	
	/**
	 * Returns the whole response body as one string; readLine drops line terminators, so a body of
	 * "a\nb" comes back as "ab".
	 */
	public String download(String urlStr) {
		
		StringBuffer sb = new StringBuffer();
		
		String line = null;
        BufferedReader buffer = null;
        System.out.println("down start");
		
		 try {
	            url = new URL(urlStr);
	            System.out.println("1");
	            
	            HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
	            
	            System.out.println(2);
	            System.out.println("urlConn=" + urlConn);

	            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
	            
	            System.out.println("buffer=" + buffer);
	            
	            while ((line = buffer.readLine()) != null) {
	                sb.append(line);
	                System.out.println("----" + line);

	            }
	        } catch (IOException e) {
	            // Any read or connect failure discards partial content, so callers get "" rather
	            // than a truncated body.
	            sb.setLength(0);
	            e.printStackTrace();
	        } finally {
	           if (buffer != null) {
	               try {              
	                    buffer.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	               }
	           }
	       }

		 
	        return sb.toString();
	}
	/**
	 * Absolute path of the stored cookie string that getInputStreamFromUrl2 sends as the Cookie
	 * header.
	 */
	private String COOKIE_URL = "/data/data/com.galvovex.petroleummews/files/FounderReader/cookie.txt";
	
	/**
	 * Delegates with no script file and no extra variables, so only the raw response is cached.
	 */
	public int downFile(Context context,String url,String dir,String fileName,int place){
		return downFile(context, url, dir, fileName, place,null,null);
	}
	/**
	 * Delegates with isJsonCheck false, so responses are written without the bracket check.
	 */
	public int downFile(Context context,String url,String dir,String fileName,int place,String jsName,Map<String, String> map){
		return downFile(context, url, dir, fileName, place, jsName, map, false);
	}
	
	/**
	 * Same flow as the eight-argument downFile, but wraps the body as "var topicuser =" via
	 * createQuickSubInfoJs and has no freshness shortcut.
	 */
	public int downQuickSubInfoFile(Context context,String url,String dir,String fileName,int place,String jsName){
		InputStream inputStream =null;
		int downFileResult=-1;
		try {
			// When the file already exists it is deleted and replaced only if the response is
			// non-empty and not the literal text "null", so a bad response keeps the old copy.
			if (FileUtils.isFileExist(context, dir, fileName, place)) {
				inputStream=getInputStreamFromUrl(url);
				if(inputStream!=null){
					byte[] buffer = FileUtils.toBytes(inputStream);
					Log.i("AAA-------", "AAA-myquick-download:"+new String(buffer, "UTF-8").trim());
					if(buffer!=null&&buffer.length>0&&!new String(buffer, "UTF-8").trim().equals("null")){
						FileUtils.delete(context, dir, fileName, place);
						boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
						// The script is written whether or not the data file write succeeded; only
						// the data write decides the return code.
						if(jsName!=null){
							createQuickSubInfoJs(new String(buffer, "UTF-8"), context, jsName);
						}
						if (writeFileFlag) {
							downFileResult = 0;
							Log.i("AAA", "AAA-download-column-0.3:");
						}
					}
				}else{
					downFileResult = -1;
				}
			} else {
				Log.i("AAA", "AAA---download-column-1");
				inputStream = getInputStreamFromUrl(url);
				byte[] buffer = FileUtils.toBytes(inputStream);
				if(buffer!=null&&buffer.length>0){
					boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
					if(jsName!=null){
						createQuickSubInfoJs(new String(buffer, "UTF-8"), context, jsName);
					}
					if (writeFileFlag) {
						downFileResult = 0;
					} else {
						downFileResult = -1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return downFileResult;
	}
    /**
     * Same structure as the other download methods but fetches through getInputStreamFromUrl2, so
     * the request carries the stored cookie.
     */
    public int downFile2(Context context,String url,String dir,String fileName,int place){
		
		InputStream inputStream =null;
		int downFileResult=-1;
		try {
			if (FileUtils.isFileExist(context, dir, fileName, place)) {
				inputStream=getInputStreamFromUrl2(url);
				byte[] buffer = FileUtils.toBytes(inputStream);
				if (buffer != null && buffer.length > 0) {
					System.out.println("buffer.length:----------"+buffer.length);
					boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
					System.out.println("writeFile----------------"+writeFileFlag);
					if (writeFileFlag) {
						downFileResult = 0;
					}
				} else {
					// An existing file with an empty response returns 1, telling the caller the
					// cached copy was kept.
					downFileResult = 1;
				}
			} else {
				inputStream = getInputStreamFromUrl2(url);
				byte[] buffer = FileUtils.toBytes(inputStream);
				if (buffer != null && buffer.length > 0) {
					boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
					if (writeFileFlag) {
						downFileResult = 0;
					}else{
						downFileResult = -1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("downFileResult:-----------"+downFileResult);
		return downFileResult;
		
	}
	
	
	/**
	 * Never refreshes: an existing file returns 1 with no network request, and only a missing file
	 * is downloaded.
	 */
	public int downFiles(Context context,String url,String dir,String fileName,int place){
		
		InputStream inputStream =null;
		int downFileResult = -1;
		try {
			if (FileUtils.isFileExist(context, dir, fileName, place)) {
			    downFileResult = 1;
			    inputStream = null;
			} else {
				
				inputStream = getInputStreamFromUrl(url);
				byte[] buffer = FileUtils.toBytes(inputStream);
				if(buffer!=null&&buffer.length>0){
					boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
					if (writeFileFlag) {
						downFileResult = 0;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return downFileResult;
		
	}
	
	
	
	/**
	 * Returns 0 after a successful write, 1 when an existing file is kept because the response was
	 * empty, and -1 on write or network failure.
	 */
	public int downFileByWeibo(Context context,String url,String dir,String fileName,int place){
		InputStream inputStream =null;
		int downFileResult=-1;
		try {
			if (FileUtils.isFileExist(context, dir, fileName, place)) {
				inputStream=getInputStreamFromUrl(url);
				byte[] buffer = FileUtils.toBytes(inputStream);
				if(buffer!=null&&buffer.length>0){
					boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
					if (writeFileFlag) {
						downFileResult = 0;
					} else {
						downFileResult = -1;
					}
				}else{
					downFileResult = 1;
				}
			} else {
				inputStream = getInputStreamFromUrl(url);
				byte[] buffer = FileUtils.toBytes(inputStream);
				if(buffer!=null&&buffer.length>0){
					boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
					if (writeFileFlag) {
						downFileResult = 0;
					} else {
						downFileResult = -1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return downFileResult;
	}
	
	/**
	 * Returns the absolute file path of the image, downloading only when it is not cached; ""
	 * signals that nothing usable is on disk.
	 */
	public String downLoadImage(Context context,String url,String dir,String fileName,int place){
		InputStream inputStream =null;
		String path = "";
		try {
			if (FileUtils.isFileExist(context, dir, fileName, place)) {
				// The path is built from the app files directory plus dir and fileName.
				path = context.getFilesDir()+File.separator+dir+File.separator+fileName;
				inputStream = null;
			} else {
				inputStream = getInputStreamFromUrl(url);
				byte[] buffer = FileUtils.toBytes(inputStream);
					if(buffer!=null&&buffer.length>0){
					boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
					if (writeFileFlag) {
						path = context.getFilesDir()+File.separator+dir+File.separator+fileName;
					} 
				}
			}
		} catch (Exception e) {
			Log.i(TAG, e.toString());
			e.printStackTrace();
			path = "";
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}
	
	/**
	 * Opens a plain GET connection with a 5 s connect and 10 s read timeout; every failure is
	 * logged and yields null, so callers must handle a null stream.
	 */
	public InputStream getInputStreamFromUrl(String url){
		Log.i(TAG, "getInputStreamFromUrl:--->"+url);
		InputStream inputStream = null;
		
		if(url != null && (url.equals("") || url.startsWith("http://"))){
		
			try {		
				
				this.url = new URL(url);  				
				HttpURLConnection connection = (HttpURLConnection) this.url.openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(10000);
				
				inputStream = connection.getInputStream();
				
			}catch(MalformedURLException e){
				
				Log.i(TAG, "getInputStreamFromUrl:MalformedURLException, "+"url=== "+ url);		
			}catch (IOException e) {
				Log.i(TAG, "getInputStreamFromUrl: IOException, "+e.toString());		
			}
		}else{
			Log.i(TAG, "getInputStreamFromUrl: url error, "+"url=== "+ url);	
		}
	    
		return inputStream;
	}
	
	/**
	 * Builds "var articleJson =<body>;" from the fetched body, then appends one "var
	 * key=\"value\";" per map entry, and writes it under FounderReader/localClientTemplate.
	 */
	public boolean createArticleJs(Context context,String jsName,String articleJson,Map<String, String> map){
		InputStream inputStream = getInputStreamFromUrl(articleJson);
		String json = FileUtils.inputStreamToString(inputStream);
		String articlesJs = "var articleJson ="+ json + ";" ;
		if(map != null){
			for(String key : map.keySet()){
				// JSONObject.quote escapes the value and wraps it in quotes, so a value of a"b
				// becomes "a\"b" in the script.
				articlesJs = articlesJs + "var "+key+"="+JSONObject.quote(String.valueOf(map.get(key)))+";";
			}
		}
	       
		String dir = "FounderReader" + File.separator + "localClientTemplate";
		return FileUtils.writeFile(context, dir, jsName, articlesJs.getBytes(), FileUtils.getStorePlace());
	}
	
	/**
	 * Adds "isAttention": false to the article object before wrapping it, so the script always
	 * carries that key when parsing succeeds.
	 */
	public boolean createArticleJs(String jsonInfo,Context context,String jsName,Map<String, String> map,String dir){
	       
		String articlesJs = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonInfo);
			jsonObject.put("isAttention", false);
			jsonInfo = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse failure the script becomes "var articleJson =null;" instead of failing.
			jsonInfo = null;
		}
		
		articlesJs = "var articleJson ="+ jsonInfo + ";" ;
		
		if(map != null){
			for(String key : map.keySet()){
				articlesJs = articlesJs + "var "+key+"="+JSONObject.quote(String.valueOf(map.get(key)))+";";
			}
		}
		// The same script is written to dir and then to the template directory; only the second
		// write's result is returned.
		boolean writeFile = FileUtils.writeFile(context, dir, jsName, articlesJs.getBytes(), FileUtils.getStorePlace());
		
		dir = "FounderReader" + File.separator + "localClientTemplate";
		return FileUtils.writeFile(context, dir, jsName, articlesJs.getBytes(), FileUtils.getStorePlace());
	
	}
	
	/**
	 * Wraps the JSON text unparsed as the topicuser variable in the template directory.
	 */
	public boolean createQuickSubInfoJs(String jsonInfo,Context context,String jsName){
		
		String articlesJs = "var topicuser ="+ jsonInfo + ";" ;

		String dir = "FounderReader" + File.separator + "localClientTemplate";
		Log.i("AAAA", "AAAA----topicuser---articlesJs:"+articlesJs);
		return FileUtils.writeFile(context, dir, jsName,articlesJs.getBytes(),FileUtils.getStorePlace());
	}
	
	/**
	 * Writes the article script, then extracts image URLs from the same JSON and writes their
	 * local mapping for columnId and articleId.
	 */
	public void createArticleAndFileJs(Context context,int columnId,int articleId,String jsName,String articleUrl,String imageSizeStr){
        InputStream inputStream = getInputStreamFromUrl(articleUrl);
		String jsonInfo = FileUtils.inputStreamToString(inputStream);
		String articlesJs = "var articleJson ="+ jsonInfo + ";" ;
		String dir = "FounderReader" + File.separator + "localClientTemplate";
		boolean writeFile = FileUtils.writeFile(context, dir, jsName,articlesJs.getBytes(),FileUtils.getStorePlace());
		ArrayList<String> imageArr = ReaderHelper.parseImageUrls(jsonInfo);
		createFileMappingJs(context, columnId, articleId, imageArr, imageSizeStr);
	}
	
	/**
	 * Does nothing unless there are images and InfoHelper reports a network connection; otherwise
	 * fileMapping.js is left as it was.
	 */
	public void createFileMappingJs(Context context,int columnId,int articleId,ArrayList<String> imageArr,String imageSizeStr){
		if(imageArr!=null&&imageArr.size()>0&&InfoHelper.checkNetWork(context)){
			JSONArray jsonArray = new JSONArray();
			String DIR = "FounderReader" + File.separator;
			// For columnId 3 and articleId 42 the mapping goes to
			// FounderReader/3/42/fileMapping.js.
			DIR +=columnId+File.separator+articleId;
			int length = imageArr.size();
			for (int i = 0; i < length; i++) {
				String imageOriginUrl = imageArr.get(i);
				String imageUrl = imageOriginUrl;
				// The size suffix is appended only to the URL that is downloaded; the mapping
				// keeps the original URL as its key.
				if(!"".equals(imageSizeStr)&&imageSizeStr!=null){
					imageUrl = imageUrl+imageSizeStr;
				}
				String imageLocal = ReaderHelper.downLoadImageInfo(context, columnId, articleId, imageUrl);
				Log.i(TAG, "createFileMappingJs:imageLocal======="+imageLocal);
				if(!"".equals(imageLocal)){
					try {
						JSONObject jsonObject = new JSONObject();
						// Images whose download returned "" are left out, so the array can be
						// shorter than imageArr.
						jsonObject.put("url",imageOriginUrl);
						jsonObject.put("localPath_Thumbnail","file://"+imageLocal);
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			String fileMappingJsStr = "var fileMapping = " +jsonArray.toString() +";";
			Log.i(TAG, "createFileMappingJs:fileMapping======="+fileMappingJsStr);
			boolean createfileMapping = FileUtils.writeFile(context, DIR, "fileMapping.js", fileMappingJsStr.getBytes(), FileUtils.getStorePlace());
			Log.i(TAG, "createFileMappingJs=====createfileMapping:flag###########"+createfileMapping+"######################");
		}
	}
	
	
	
	/**
	 * Uses the Apache DefaultHttpClient with the stored cookie; execution errors are printed and
	 * null is returned, so the declared IOException is not thrown from the request itself.
	 */
	public InputStream getInputStreamFromUrl2(String url) throws IOException{
		InputStream inputStream = null;
		HttpGet request = new HttpGet(url);
		String cookieString = FileUtils.readFile(COOKIE_URL);
		if(cookieString!=null){
		    request.addHeader("Cookie", cookieString);
		}
		try {
		    HttpResponse response = new DefaultHttpClient().execute(request);
		    inputStream  = response.getEntity().getContent();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
	    return inputStream;
	}
	
	/**
	 * Central download method: refreshes an existing file unless it is a fresh article list,
	 * optionally checks that the body looks like JSON, writes it, and optionally writes an article
	 * script.
	 */
	public int downFile(Context context,String url,String dir,String fileName,int place,String jsName,Map<String, String> map,boolean isJsonCheck){
		InputStream inputStream =null;
		int downFileResult=-1;
		try{
			if (FileUtils.isFileExist(context,dir, fileName,place)) {
				Log.e("AAA", "AAA---download-column-0:"+url);
				File file = FileUtils.getFile(context, dir, fileName,place);
				Date lastModifyDate = new Date(file.lastModified());
				Date nowDate = new Date();
				// An article-list file modified under 1000 ms ago is reused and 1 returned, unless
				// a manual refresh was requested; a file written 400 ms earlier therefore causes
				// no request.
				if(fileName.indexOf("getArticles_columnId_")!=-1&&((nowDate.getTime()- lastModifyDate.getTime())<1000)&&!(ReaderApplication.isManualFlush)){
					Log.e("AAA", "AAA-download-column-0.1:");
					return 1;
				} else {
					// Consumes the manual-refresh flag so only one download is forced per request.
					ReaderApplication.isManualFlush = false;
					Log.e("AAA", "AAA-download-column-0.2:");
					inputStream = getInputStreamFromUrl(url);
					if(inputStream!=null){
						byte[] buffer = FileUtils.toBytes(inputStream);
						String jsonStr = new String(buffer, "UTF-8").trim();
						// Returning here still runs the finally block, so the stream is closed and
						// nothing is written for a rejected body.
						if(isJsonCheck && !testJson(jsonStr))return -1;
						if(buffer!=null&&buffer.length>0&&!jsonStr.equals("null")){
							boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
							if(jsName!=null){
								createArticleJs(new String(buffer, "UTF-8"), context, jsName, map,dir);
							}
							if (writeFileFlag) {
								downFileResult = 0;
								Log.e("AAA", "AAA-download-column-0.3:");
							}
						}
					}
				}
			} else {
				Log.e("AAA", "AAA---download-column-1:"+url);
				inputStream = getInputStreamFromUrl(url);
				byte[] buffer = FileUtils.toBytes(inputStream);
				if(buffer!=null&&buffer.length>0){
					String jsonStr = new String(buffer, "UTF-8").trim();
					if(isJsonCheck && !testJson(jsonStr))return -1;
					boolean writeFileFlag = FileUtils.writeFile(context, dir, fileName, buffer, place);
					if(jsName!=null){
						createArticleJs(jsonStr, context, jsName, map,dir);
					}
					if (writeFileFlag) {
						downFileResult = 0;
					} else {
						downFileResult = -1;
					}
				}
			}	
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
		        }
			}
		}
		return downFileResult;
	}
	
  	/**
  	 * Checks only the first and last characters: "[1,2]" and "{}" pass, while "null", "" and "{"
  	 * fail; the contents are not parsed.
  	 */
  	private boolean testJson(String jsonStr) {
  		if(jsonStr.startsWith("[")){
  			if(jsonStr.endsWith("]"))return true;
  			else return false;
  		}
  		else if(jsonStr.startsWith("{")){
  			if(jsonStr.endsWith("}"))return true;
  			else return false;
  		}
  		else return false;
	}

}
