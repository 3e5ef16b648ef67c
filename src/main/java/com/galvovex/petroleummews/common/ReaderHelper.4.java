package com.galvovex.petroleummews.common;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderHelper {
	
	
	private static HttpDownloader downloader=new HttpDownloader();
	
	/**
	 * 生成栏目列表文件
	 * 
	 * @param baseurl
	 * @param siteid
	 * @param parentcolumnid
	 * @return
	 */
	public static int columnsDocGenerate(Context context,String baseurl,int siteid,int parentcolumnid,long version){

		String interfaceName = "getColumns";
		String domain=baseurl+interfaceName;
		StringBuffer url=new StringBuffer();
		url.append(domain);
		url.append("?siteId=");
		url.append(siteid);
		url.append("&parentColumnId=");
		url.append(parentcolumnid);
		url.append("&version=");
		url.append(version);
		url.append("&columnType=-1");
	
		String fileName=getColumnFileName(interfaceName,siteid,parentcolumnid);
		String typeName="FounderReader"+File.separator+parentcolumnid;
		Log.i("ReaderHelper", "AAA----url-1= "+url.toString());
		// 根据Id创建子目录
		int result=downloader.downFile(context,url.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
		
		Log.i("lcy", "AAA----url-1-result= "+result);
		return result;
	}
	
	/**
	 * 获取栏目的基本信息
	 * 
	 * @param siteid
	 * @param columnId
	 * @return
	 */
	public static Column getColumnConfig(Context context,String baseurl,int siteid,int columnId,long version){
		String interfaceName = "getColumn";
		String domain=baseurl+interfaceName;
		StringBuffer url=new StringBuffer();
		url.append(domain);
		url.append("?siteId=");
		url.append(siteid);
		url.append("&columnId=");
		url.append(columnId);
		url.append("&version=");
		url.append(version);
		url.append("&columnType=-1");
		
		String fileName=getColumnFileName(interfaceName, siteid, columnId);
		String typeName="FounderReader"+File.separator+columnId;
		
		Log.i("lcy", "AAA----url-0= "+url.toString());
		
		//生成栏目配置文件，编辑栏目配置文件下载路径
		downloader.downFile(context,url.toString(), typeName, fileName,FileUtils.getStorePlace());
		
		// 获取到config信息
		Column column = getCurrentColumn(context,siteid,columnId);
		return column;
	}
	
	/**
	 * 获取推荐文章
	 * @param baseurl
	 * @param siteid
	 * @param version
	 * @param type
	 * @param folderId 文件夹名称
	 * @param application
	 * @param lastFileId
	 * @param rowNum
	 * @return
	 */
	public static int recommendColumnTextFilesDocGenerate(Context context,String baseurl,int siteid,
			String type,long version,int folderId,ReaderApplication application,int lastFileId,int rowNum){
		String interfaceName = "searchArticlesByRec";
		String domain=baseurl+interfaceName;
		StringBuffer buf=new StringBuffer();
		buf.append(domain);
		String urlSB=application.eventSubmitUtil.getRecommendURL(buf,siteid,type);
		Log.i("ReaderHelper", "获取栏目稿件url==="+urlSB);
		String fileName=getColumnName("getArticles",siteid, lastFileId, rowNum);
		String typeName="FounderReader"+File.separator+folderId;
		// 根据Id创建子目录
		int result=downloader.downFile(context,urlSB, typeName, fileName,FileUtils.getStorePlace());
		return result;
	}
	/**
	 * 生成栏目下稿件列表
	 * 
	 * @param baseurl
	 * @param columnid
	 * @return
	 */
	public static int subColumnTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId){

		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&type=1");
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("getArticles",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
	
		
		// 根据Id创建子目录
		int result=downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace());
		return result;
	}

	public static int subColumnTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId,String groupID){

		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&type=1");
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("getArticles",columnid, lastFileId, rowNumber)+"_"+groupID;
		String typeName="FounderReader"+File.separator+folderId;


		// 根据Id创建子目录
		int result=downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace());
		return result;
	}
	
	public static int columnTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId){

		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&adv=1");
		
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("getArticles",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		Log.i("AAA", "AAA:urlSB:"+urlSB);
		int result=downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
		return result;
	}
	
	
	public static int hotColumnTextFilesDocGenerate(Context context,String baseurl,int columnid,int siteid,int lastFileId,int rowNum,int rowNumber,int folderId){

		String interfaceName = "articleHot";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?siteID=");
		urlSB.append(siteid);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&type=1");
		
		Log.i("ReaderHelper", "获取热门栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("articleHot",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		Log.i("AAA", "AAA:urlSB:"+urlSB);
		int result=downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
		return result;
	}
	
	
	/**
	 * 加载更多。直接解析获取list文章列表
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getColumnArticleMore(Context context, String baseurl,
			int columnid, long version, int lastFileId, int rowNum,int rowNumber, int folderId){

		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&adv=1");
		ArrayList<HashMap<String, String>> list = null;
		try {
			InputStream fis = downloader.getInputStreamFromUrl(urlSB.toString());
			if (fis != null) {
				byte[] bytearray = FileUtils.toBytes(fis);
				if (bytearray != null) {
					String jsonString = new String(bytearray, "UTF-8").trim();
					if (!StringUtils.isBlank(jsonString)) {
						if (jsonString.contains("list")) {
							JSONObject obj = new JSONObject(jsonString);
							String articles = obj.getString("list");
							// 先判断是否为空，控制台对于空对象打印时输出时NULL
							if (!StringUtils.isBlank(articles)) {
								JSONArray articlesList = new JSONArray(articles);
								list = new ArrayList<HashMap<String, String>>();
								int length = articlesList.length();
								if (length > 0) {
									for (int i = 0; i < length; i++) {
										// 转换成map加入list
										JSONObject object = new JSONObject(articlesList.get(i).toString());
										HashMap<String, String> map = new HashMap<String, String>();
										// 获取所有key放入map中
										Iterator iterator = object.keys();
										while (iterator.hasNext()) {
											String key = iterator.next().toString();
											String value = object.get(key).toString();
											map.put(key, value);
										}
										if (map.size() > 0) {
											list.add(map);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	
	}
	
	/**
	 * 加载热门板块更多数据
	 * 
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getHotColumnArticleMore(Context context, String baseurl,
			int columnid,int siteid,int lastFileId,int rowNumber,int rowNum,int folderId){

		String interfaceName = "articleHot";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?siteID=");
		urlSB.append(siteid);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNumber);
		urlSB.append("&type=1");
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		ArrayList<HashMap<String, String>> list = null;
		try {
			InputStream fis = downloader.getInputStreamFromUrl(urlSB.toString());
			if (fis != null) {
				byte[] bytearray = FileUtils.toBytes(fis);
				if (bytearray != null) {
					String jsonString = new String(bytearray, "UTF-8").trim();
					if (!StringUtils.isBlank(jsonString)) {
						if (jsonString.contains("list")) {
							JSONObject obj = new JSONObject(jsonString);
							String articles = obj.getString("list");
							// 先判断是否为空，控制台对于空对象打印时输出时NULL
							if (!StringUtils.isBlank(articles)) {
								JSONArray articlesList = new JSONArray(articles);
								list = new ArrayList<HashMap<String, String>>();
								int length = articlesList.length();
								if (length > 0) {
									for (int i = 0; i < length; i++) {
										// 转换成map加入list
										JSONObject object = new JSONObject(articlesList.get(i).toString());
										HashMap<String, String> map = new HashMap<String, String>();
										// 获取所有key放入map中
										Iterator iterator = object.keys();
										while (iterator.hasNext()) {
											String key = iterator.next().toString();
											String value = object.get(key).toString();
											map.put(key, value);
										}
										if (map.size() > 0) {
											list.add(map);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	
	}
	
	/**
	 * 从服务端获取头条稿件
	 * @param baseurl
	 * @param rowNum
	 * @param rowNumber
	 * @param folderId
	 */
	public static int generateHeaderArtilceList(Context context,String baseurl,int rowNum,int rowNumber,int folderId){
		String interfaceName = "leaderView";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?start=");
		urlSB.append(rowNum);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("leaderView",folderId, rowNum, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		Log.i("AAA", "AAA:urlSB:"+urlSB);
		int result=downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
		return result;
		
	}
	/**
	 * 获取头条板块更多新闻
	 * @return
	 */
	public static int generateHeaderArtilceListForLastFieldId(Context context,String baseurl,int rowNumber,int rowNum,int folderId,int lastFileId){
		String interfaceName = "leaderView";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?start=");
		urlSB.append(rowNumber);
		urlSB.append("&count=");
		urlSB.append(rowNum);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("leaderView",folderId, rowNumber, rowNum);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		Log.i("AAA", "AAA:urlSB:"+urlSB);
		int result=downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
		return result;
		
	}
	
	
	

	/**
	 * 带用户信息获取栏目稿件列表
	 * @param context
	 * @param baseurl
	 * @param columnid
	 * @param version
	 * @param lastFileId
	 * @param rowNum
	 * @param rowNumber
	 * @param folderId
	 * @return
	 */
	public static int columnTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId,String userName,String passsoword,String appID,String groupID){

		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&userName=");
		urlSB.append(userName);
		urlSB.append("&password=");
		urlSB.append(passsoword);
		urlSB.append("&appId=");
		urlSB.append(appID);
		urlSB.append("&groupId=");
		urlSB.append(groupID);
		// 日志中不输出密码
		String logUrl=urlSB.toString().replace("&password="+passsoword, "&password=***");
		System.out.println("^^^^^^^^^^^^^^^^^"+logUrl);
		Log.i("AAA", "AAA-columnTextFilesDocGenerate:"+logUrl);
		String fileName=getColumnName("getArticles",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;

	
		// 根据Id创建子目录
		int result=downloader.downFile2(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace());

		return result;
		
	}
	
	
	public static int topArticlesTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId){
		
		String interfaceName = "getTopArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		
		String fileName=getColumnName("getTopArticles",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		int result=downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace());
		return result;
		
	}

	/**
	 * 关于我们 文件生成
	 * 
	 * @param baseurl
	 */
	public static void aboutFileGenerate(Context context,String baseurl) {
		downloader.downFile(context,baseurl, "FounderReader", "about.htm",FileUtils.getStorePlace());
	}

	/**
	 * 地址服务创建 localInterfaceServer.cfg
	 * 
	 * @param baseurl
	 * 
	 */
	public static void globalInterfaceServerConfig(Context context,String baseurl, int storePlace) {
		downloader.downFile(context,baseurl, "FounderReader", "localInterfaceServer.cfg", storePlace);
	}

	public static void getAppConfig(final Context context,String URLAddress,int storePlace){
		String url=context.getString(R.string.app_global_address)+"getConfig?appID="+URLAddress;
		Log.i("ReaderHelper", "ReaderHelper-getAppConfig-"+url);
		downloader.downFile(context,url, "FounderReader", "localInterfaceServer.cfg", storePlace,url,null,true);
	}
	/**
	 * 下载App的主配置文件 getConfig
	 * @param context
	 * @param BASE_url
	 * @param app_id
	 */
	public static void downAppConfigFile(Context context, String BASE_url, String app_id, int storePlace) {
		String url = BASE_url + "getConfig?appId=" + app_id;
		String getConfig_app_id = "getConfig_" + app_id;
		downloader.downFile(context,url, "FounderReader", getConfig_app_id, storePlace);
	}

	/**
	 * 下载广告配置文件
	 * 
	 * @param urlAddress
	 */
	public static void downAdConfigFile(Context context,String urlAddress, int storePlace) {
		if (!StringUtils.isBlank(urlAddress)) {
			downloader.downFile(context,urlAddress, "FounderReader", "ycwbAd.plist", storePlace);
		}
	}

	/**
	 * 
	 * 网络检测
	 */
	public static void netWorkCheck(Context context) {
		// 飞行模式
		if (InfoHelper.isAirPlaneMode(context)) {
			Toast.makeText(context, context.getString(R.string.network_airplane), Toast.LENGTH_LONG).show();
			return;
		}
		// 3G/2G/网络状态
		if (!InfoHelper.checkNetWork(context)) {
			Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			return;
		}
	}

	
	/**
	 * @param serviceUrl
	 * @param fileUrl
	 * @param params
	 * @param fileName
	 * @param data
	 * @return
	 */
	public static boolean subBLInfo2(String serviceUrl,String fileUrl,ArrayList<NameValuePair> params,String fileName,Bitmap data,String postID,String fileKey){
		Map<String, String> s=new HashMap<String, String>();
		if(!params.isEmpty()){
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
			HttpUtils http=new HttpUtils();
			if(StringUtils.isBlank(fileName) && data==null){
				if(params!=null){
					params.add(new BasicNameValuePair("attachmentURLS",""));
					s=http.httpPostForm(serviceUrl+"informInfo", params);
				}else{
					s.put("success", "false");
				}
			}else{
				list=ReaderHelper.postBLOthers2(fileUrl, fileName, data,postID,fileKey);
				if(list==null){
					s.put("success", "false");
				}else{
					if(params!=null){
						String imgurl=list.get(0).get("url").toString();
						params.add(new BasicNameValuePair("attachmentURLS",imgurl));
						s=http.httpPostForm(serviceUrl+"informInfo", params);
					}else{
						s.put("success", "false");
					}
				}
			}
		}
		if(s.size()>0 && s.containsKey("success") && "true".equals(s.get("success"))){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * @param serviceUrl
	 * @param fileUrl
	 * @param params
	 * @param fileName
	 * @param data
	 * @return
	 */
	public static boolean subBLInfo(String serviceUrl,String fileUrl,ArrayList<NameValuePair> params,String fileName,Bitmap data,String postID,String fileKey){
		Map<String, String> s=new HashMap<String, String>();
		if(!params.isEmpty()){
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
			HttpUtils http=new HttpUtils();
			if(StringUtils.isBlank(fileName) && data==null){
				if(params!=null){
					params.add(new BasicNameValuePair("attachmentURLS",""));
					s=http.httpPostForm(serviceUrl+"informInfo", params);
				}else{
					s.put("success", "false");
				}
			}else{
				list=ReaderHelper.postBLOthers(fileUrl, fileName, data,postID,fileKey);
				if(list==null){
					s.put("success", "false");
				}else{
					if(params!=null){
						String imgurl=list.get(0).get("url").toString();
						params.add(new BasicNameValuePair("attachmentURLS",imgurl));
						s=http.httpPostForm(serviceUrl+"informInfo", params);
					}else{
						s.put("success", "false");
					}
				}
			}
		}
		if(s.size()>0 && s.containsKey("success") && "true".equals(s.get("success"))){
			return true;
		}else{
			return false;
		}
	}
	
	
	
	public static boolean subBLInfo3(String serviceUrl,String fileUrl,ArrayList<NameValuePair> params,ArrayList<String> fileName,ArrayList<String> data,String fileKey){
		Map<String, String> s=new HashMap<String, String>();
		if(!params.isEmpty()){
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
			HttpUtils http=new HttpUtils();
			if(fileName==null || fileName.size()<=0){
				if(params!=null){
					params.add(new BasicNameValuePair("attachmentURLS",""));
					s=http.httpPostForm(serviceUrl+"informInfo", params);
				}else{
					s.put("success", "false");
				}
			}else{
				list=ReaderHelper.postBLOthers3Resize(fileUrl, fileName,data,fileKey,1024);
				if(list==null){
					s.put("success", "false");
				}else{
					if(params!=null){
						for(int p=0;p<list.size();p++){
							String imgurl = list.get(p).get("url").toString();
							params.add(new BasicNameValuePair("attachmentURLS",imgurl));
						}
						s=http.httpPostForm(serviceUrl+"informInfo", params);
					}else{
						s.put("success", "false");
					}
				}
			}
		}
		if(s.size()>0 && s.containsKey("success") && "true".equals(s.get("success"))){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean subBLInfo3(String otherFlag,Handler myHandler,String serviceUrl,String path,ArrayList<NameValuePair> params,ArrayList<String> fileName,ArrayList<String> data,String fileKey,String send_Url,String actionName){
		
		Map<String, String> s=new HashMap<String, String>();
		
		String postAction = actionName;
		if(actionName==null){
			postAction = "informInfo";
		}
		
		if(!params.isEmpty()){
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
			HttpUtils http=new HttpUtils();
			
			list.clear();
			if(fileName==null || fileName.size()<=0){
				if(params!=null){
					// 未指定服务地址时使用全局地址
					s=http.httpPostForm((StringUtils.isBlank(serviceUrl)
							? ReaderApplication.getInstace().getString(R.string.app_global_address) : serviceUrl)+postAction, params);
				}else{
					s.put("success", "false");
				}
			}else{
				if(otherFlag.equals("picture")){//上传照片
					list=ReaderHelper.postBLOthers3Resize(otherFlag,myHandler,serviceUrl, fileName,data,fileKey,send_Url,1024);
				}else if(otherFlag.equals("video") && new File(fileName.get(0)).exists()){//上传视频
					Log.i("AAA", "otherFlag----0:");
					list=http.httpPostVideo(otherFlag, myHandler, serviceUrl,"upload",fileKey,send_Url,fileName,data);
				}
				Log.i("AAA", "otherFlag:"+list);
				if(list==null){
					s.put("success", "false");
				}else{
					if(params!=null){
						for(int p=0;p<list.size();p++){
							String imgurl = list.get(p).get("url").toString();
							
							params.add(new BasicNameValuePair("imgUrl",imgurl));
						}
						s=http.httpPostForm(serviceUrl+postAction, params);
					}else{
						s.put("success", "false");
					}
				}
				
			}
		}
		if(s.size()>0 && s.containsKey("success") && "true".equals(s.get("success"))){
			return true;
		}else{
			return false;
		}
	}
	
	
}
