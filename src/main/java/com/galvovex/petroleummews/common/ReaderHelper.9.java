package com.galvovex.petroleummews.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.MyForum;
import com.galvovex.petroleummews.bean.TopicBean;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that work in pairs: a download writes a file under a "FounderReader" path and a
 * reader later parses that same file, so both sides must build the same path and file name.
 */
public class ReaderHelper {
    // 整个工程共用的下载类
    private static HttpDownloader downloader = new HttpDownloader();

    /**
     * 应用设置信息读取
     */
    public static void setAppConfig(Context context, int storePlace, ReaderApplication readApp) {

        HashMap<String, String> map = new HashMap<String, String>();
        // If the config file does not exist, none of the fields on readApp are changed.
        File file = FileUtils.getFile(context, "FounderReader", "localInterfaceServer.cfg", storePlace);
        InputStream is = null;
        String strJson = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                strJson = FileUtils.inputStreamToString(is);
                Log.i("ReaderHelper", "setAppConfig-strJson===" + strJson);
                if (strJson != null) {
                    // getString and getInt throw when a key is missing, which skips every later
                    // assignment. Fields set before the missing key keep their new values, and the
                    // rest keep their old ones.
                    JSONObject jsonObject = new JSONObject(strJson);
                    // The publishing server always comes from the app resource, never from the
                    // config file.
                    readApp.pubServer = context.getString(R.string.app_global_address);
                    readApp.columnServer = jsonObject.getString("cmsServer");
                    readApp.commentServer = jsonObject.getString("commentServer");
                    readApp.disclosureServer = jsonObject.getString("disclosureServer");
                    readApp.voteServer = jsonObject.getString("voteServer");
                    readApp.uploadServer = jsonObject.getString("uploadServer");
                    readApp.fileServer = jsonObject.getString("fileServer");
                    readApp.configServer = jsonObject.getString("appConfigServer");
                    Log.i("ReaderHelper", "readApp.configServer===" + readApp.configServer);
                    readApp.weatherServer = jsonObject.getString("weatherServer");
                    readApp.originalstyleServer = jsonObject.getString("originalstyleServer");
                    readApp.newOriginalstyleServer = jsonObject.getString("newOriginalstyleServer");
                    readApp.registServer = jsonObject.getString("registServer");
                    readApp.androidPushServer = jsonObject.getString("androidPushServer");
                    Log.i("ReaderHelper", "androidPushServer===" + readApp.androidPushServer);
                    readApp.activityServer = jsonObject.getString("activityServer");
                    readApp.uploadForArticleServer = jsonObject.getString("uploadForArticleServer");
                    readApp.siteid = jsonObject.getInt("siteId");
                    readApp.siteName = jsonObject.getString("siteName");
                    readApp.CustomerId = jsonObject.getString("customerId");
                    readApp.contentTemplate = jsonObject.getString("contentTemplate");
                    System.out.println("内容模板：" + readApp.contentTemplate);
                    readApp.WebColumnRelation = jsonObject.getString("WebColumnRelation");
                    readApp.weatherTemplate = jsonObject.getString("weatherTemplate");
                    System.out.println("天气模板:" + readApp.weatherTemplate);
                    //广告服务器地址
                    readApp.adConfigServer = jsonObject.getString("advertServerAddress");
                    // websiteLinks is stored as a single string in the config and is converted
                    // before it is assigned.
                    readApp.webSiteLinks = getListByListString(jsonObject.getString("websiteLinks"));
                    Log.i("ReaderHelper", "readApp.webSiteLinks===" + readApp.webSiteLinks);
                    readApp.weatherForeast = jsonObject.getString("weatherURL");
                    //曝光台
                    readApp.disclosureBackImage = jsonObject.getString("NewsClueBackImage");
                    //曝光台热线
                    readApp.disclosurePhone = jsonObject.getString("NewsCluePhone");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 会员中心，我的评论
     */
    public static HashMap<String, Object> getmemberCenterMyAppraisalMap(Context
                                                                                context, String getid, int storePlace) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // One cache file per id. For example, getid "12" reads
        // FounderReader/MyAppraisalData/12_myAppraisal.txt.
        File file = FileUtils.getFile(context, "FounderReader" + File.separator
                + "MyAppraisalData", getid + "_myAppraisal.txt", storePlace);
        InputStream is = null;
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                String strJson = FileUtils.inputStreamToString(is);
                if (strJson != null) {
                    JSONObject json = new JSONObject(strJson);
                    // Every key is optional. A missing errorInfo becomes "", a missing success or
                    // hasMore becomes false, and a missing articles is stored as a null value
                    // under its key.
                    map.put("errorInfo", json.optString("errorInfo"));
                    map.put("success", json.optBoolean("success", false));
                    map.put("hasMore", json.optBoolean("hasMore", false));
                    map.put("articles", json.opt("articles"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Empty when the file is absent or cannot be parsed, so callers must check for keys before
        // reading them.
        return map;
    }

    /**
     * Uses the same four keys and defaults as the file-based reader, so both results can be
     * handled the same way.
     */
    public static HashMap<String, Object> getmemberCenterMyAppraisalMapFromString(Context
                                                                                          context, String strJson) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (strJson != null) {
            try {
                JSONObject json = new JSONObject(strJson);
                map.put("errorInfo", json.optString("errorInfo"));
                map.put("success", json.optBoolean("success", false));
                map.put("hasMore", json.optBoolean("hasMore", false));
                map.put("articles", json.opt("articles"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 话题获取请求
     */
    public static int topicDocGenerate(Activity activity) {
        // pubServer is the value that setAppConfig took from the app resource.
        String pubServer = ReaderApplication.getInstace().pubServer;
        String url = pubServer + "topic";
        StringBuffer urlSB = new StringBuffer(url);
        // The file name "topic" is fixed, so each download replaces the previous topic list.
        urlSB.append("?count=100");
        return downloader.downFile(activity, urlSB.toString(), "FounderReader", "topic", FileUtils.getStorePlace());
    }

    //我的话题
    public static int getMyTopicDocGenerate(Activity activity, String userId, int start) {
        String pubServer = ReaderApplication.getInstace().pubServer;
        String url = pubServer + "myTopic";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?id=" + userId);
        urlSB.append("&start=" + start);
        urlSB.append("&count=" + 20);
        Log.i("AAA", "AAA---getmytopic:" + urlSB.toString());

        // The fixed file name "myTopic" means only the last downloaded page can be read by
        // getMyTopicList.
        return downloader.downFile(activity, urlSB.toString(), "FounderReader", "myTopic", FileUtils.getStorePlace());
    }

    //读取下载好的话题数据
    public static List<TopicBean> getTopicList(Activity activity) {
        List<TopicBean> myList = new ArrayList<TopicBean>();
        File file = FileUtils.getFile(activity, "FounderReader", "topic", FileUtils.getStorePlace());
        InputStream is = null;
        String strColumnArticals = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                strColumnArticals = FileUtils.inputStreamToString(is);
                Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
                JSONObject columnObject = new JSONObject(strColumnArticals);

                // A missing "list" array throws, and the method then returns the empty list.
                myList = JSON.parseArray(columnObject.getJSONArray("list").toString(), TopicBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Empty when the file is absent or its content cannot be parsed.
        return myList;
    }

    //读取下载好的我的话题数据
    public static List<TopicBean> getMyTopicList(Activity activity) {
        List<TopicBean> myList = new ArrayList<TopicBean>();
        File file = FileUtils.getFile(activity, "FounderReader", "myTopic", FileUtils.getStorePlace());
        InputStream is = null;
        String strColumnArticals = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                strColumnArticals = FileUtils.inputStreamToString(is);
                Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
                JSONObject columnObject = new JSONObject(strColumnArticals);

                // A missing "list" array throws, and the method then returns the empty list.
                myList = JSON.parseArray(columnObject.getJSONArray("list").toString(), TopicBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Empty when the file is absent or its content cannot be parsed.
        return myList;
    }

    /**
     * 订阅话题
     */
    public static boolean subTopic(String pubServer, ArrayList<NameValuePair> params) {
        boolean result = false;
        Map map = new HashMap<String, String>();
        if (!params.isEmpty()) {
            HttpUtils httpUtils = new HttpUtils();
            String url = pubServer + "topicSub";
            map = httpUtils.httpPostForm(url, params);
        }
        //解析返回的map得出订阅是否成功
        if (map.size() > 0 && map.containsKey("success") && "true".equals(map.get("success"))) {
            result = true;
        }
        return result;
    }

    /**
     * 获取跟帖评论列表notice
     */
    public static int getBBSDocList(Context context, String pubServer, int columnId, int startPage, int endPage, String flag) {
        // flag is both the URL path segment and part of the cache file name. readBBSDocList must
        // get the same flag, columnId, startPage and endPage to find this download.
        String url = pubServer + flag;
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?id=");
        urlSB.append(columnId);
        urlSB.append("&start=");
        urlSB.append(startPage);
        urlSB.append("&count=");
        // endPage is sent as the count parameter.
        urlSB.append(endPage);
        urlSB.append("&index=");
        urlSB.append(1);
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

        // The file name depends on the same four values that readBBSDocList uses, and the
        // directory is per column.
        String fileName = getColumnName(flag, columnId, startPage, endPage);
        String path = "FounderReader" + File.separator + columnId;

        return downloader.downFile(context, urlSB.toString(), path, fileName, FileUtils.getStorePlace());
    }

    /**
     * 读取跟帖数据
     */
    public static HashMap<String, Object> readBBSDocList(Context context, int
            columnId, int startPage, int endPage, int storePlace, String
                                                                 flag) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String fileName = getColumnName(flag, columnId, startPage, endPage);
        String path = "FounderReader" + File.separator + columnId;
        File file = FileUtils.getFile(context, path, fileName, storePlace);
        InputStream is = null;
        String strColumnArticals = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);

                strColumnArticals = FileUtils.inputStreamToString(is);
                if (strColumnArticals != null) {
                    // The version is always "0", and articles is the raw file text, left for the
                    // caller to parse.
                    map.put("version", "0");
                    map.put("articles", strColumnArticals);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    /**
     * 获取我的论坛请求
     */
    public static int getMyForumDocList(Context context, String
            pubServer, int columnId, int startPage, int endPage) {
        String url = pubServer + "myForum";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?id=");
        urlSB.append(columnId);
        urlSB.append("&start=");
        urlSB.append(startPage);
        urlSB.append("&count=");
        urlSB.append(endPage);
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

        // The file name and path here must match those in readMyForumDocList.
        String fileName = getColumnName("myForum", columnId, startPage, endPage);
        String path = "FounderReader" + File.separator + columnId;

        return downloader.downFile(context, urlSB.toString(), path, fileName, FileUtils.getStorePlace());
    }

    /**
     * 读取我的论坛数据
     */
    public static ArrayList<MyForum> readMyForumDocList(Context context, int
            columnId, int startPage, int endPage, int storePlace) {
        ArrayList<MyForum> myList = new ArrayList<MyForum>();

        String fileName = getColumnName("myForum", columnId, startPage, endPage);
        String path = "FounderReader" + File.separator + columnId;
        File file = FileUtils.getFile(context, path, fileName, storePlace);
        InputStream is = null;
        String strColumnArticals = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);

                strColumnArticals = FileUtils.inputStreamToString(is);
                JSONObject columnObject = new JSONObject(strColumnArticals);
                // getJSONArray throws instead of returning null when "list" is missing, and the
                // method then returns an empty list.
                JSONArray columnArray = columnObject.getJSONArray("list");
                if (columnArray != null && columnArray.length() > 0) {
                    for (int i = 0; i < columnArray.length(); i++) {
                        // An element that is not a JSON object throws at the cast. The items
                        // already added stay in the returned list.
                        myList.add(new MyForum((JSONObject) columnArray.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return myList;
    }


    /**
     * 获取论坛版块
     */
    public static ArrayList<HashMap<String, String>> getBBSCategory(Context context, String serverUrl, int columnID, int flag) {
        ArrayList<HashMap<String, String>> maps = new ArrayList<>();
        String url = serverUrl + "getCats";
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("?code=");
        buffer.append("DISCUSSTYPE");
        String path = "FounderReader" + File.separator + columnID;

        // The return value is not checked. Whatever getCats file exists at this path afterwards is
        // the one that gets parsed.
        downloader.downFile(context, buffer.toString(), path, "getCats", FileUtils.getStorePlace());

        File bbsFile = FileUtils.getFile(context, path, "getCats", flag);
        InputStream is = null;

        try {
            if (bbsFile.exists()) {
                is = new FileInputStream(bbsFile);
                String jsonStr = FileUtils.inputStreamToString(is);
                // Expects a top-level JSON array of objects whose values are all read as strings.
                maps = com.alibaba.fastjson.JSONArray.parseObject(jsonStr, new TypeReference<ArrayList<HashMap<String, String>>>(){});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return maps;
    }

    /**
     * 下载栏目信息
     */
    public static int readColumnInfoYX5(Context context, String serverUrl, int siteId,
                                        int columnId) {
        String url = serverUrl + "getColumn";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?siteId=");
        urlSB.append(siteId);
        urlSB.append("&columnId=");
        urlSB.append(columnId);
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

        // The cache key is the column id only, not the site id. For example, columnId 7 gives
        // FounderReader/_columnInfo/getColumn_7, which getColumnInfoXY5 reads.
        String fileName = "getColumn_"  + columnId;
        String path = "FounderReader" + File.separator
                + "_columnInfo";
        return downloader.downFile(context, urlSB.toString(), path, fileName,
                FileUtils.getStorePlace());
    }

    /**
     * 读取已下载的栏目信息
     */
    public static HashMap<String, String> getColumnInfoXY5(Context context, int columnId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Must match the file name written by readColumnInfoYX5.
        String fileName = "getColumn_" + columnId;
        File file = FileUtils.getFile(context, "FounderReader"
                + File.separator + "_columnInfo", fileName, FileUtils.getStorePlace());
        String strCommentAddReply = "";
        InputStream is = null;
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                strCommentAddReply = FileUtils.inputStreamToString(is);
                if (strCommentAddReply != null) {
                    // All values are read as strings, whatever their JSON type.
                    map = JSON.parseObject(strCommentAddReply, new TypeReference<HashMap<String, String>>() {
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    /**
     * 读取回复评论
     */
    public static int readCommentReplyYX5(Context context, String
            pubServer, int siteId, int id, int start, int count, String
            lastFileId) {
        String url = pubServer + "discussReply";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?siteId=");
        urlSB.append(siteId);
        urlSB.append("&id=");
        urlSB.append(id);
        urlSB.append("&start=");
        urlSB.append(start);
        urlSB.append("&count=");
        urlSB.append(count);
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileId);

        // siteId and lastFileId are not part of the name. For example, id 5, start 0, count 20
        // gives "discussReply_id_5_start_0_count_20", so requests that differ only in those two
        // values share one file.
        String fileName = "discussReply_id_" + id + "_start_" + start
                + "_count_" + count;
        String path = "discussReply" + File.separator + "_reply";
        return downloader.downFile(context, urlSB.toString(), path, fileName,
                FileUtils.getStorePlace());
    }
}
