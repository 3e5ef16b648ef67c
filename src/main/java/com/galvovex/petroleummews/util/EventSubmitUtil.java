/*
 * Builds analytics events for app start and close, article return, view, comment, favorite, click
 * and share, and column clicks, and posts each one to a server address held by the application
 * object. Every submit method fills a fresh list of name/value pairs and passes it to submitEvent.
 * submitEvent starts an EventSubmitTask, so the HTTP post runs off the calling thread and the
 * method returns at once. The application reference and the HTTP helper are static and set by the
 * constructor, so an instance has to be built before any event is sent. getRecommendURL builds a
 * query string from the same identity values.
 */
package com.galvovex.petroleummews.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galvovex.petroleummews.common.VerUpdateHelper;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EventSubmitUtil {
    private static final String TAG = "EventSubmitUtil";
    /**
     * Static, so it is shared by all instances and replaced by whichever constructor ran last.
     */
    private static ReaderApplication app;
    private TelephonyManager tm;
    /**
     * Filled only by getLocation just before the app-init event; until then the default 0 is sent
     * as "0.0".
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Shared by every EventSubmitTask of every instance; each construction replaces it with a new
     * helper built with (10000, 10000).
     */
    private static HttpUtils httpUtils;

    public EventSubmitUtil(ReaderApplication app) {
        this.app = app;
        httpUtils = new HttpUtils(10000, 10000);
        tm = (TelephonyManager) app.getSystemService(
                Context.TELEPHONY_SERVICE);
        // Stores the device identifier on the application, so every event below can send it as
        // "dev", or as "userOtherID" for click and share.
        app.deviceId = tm.getDeviceId();
    }

    //1.appinit，2.articlereturn，3.articlecomment，4.appclose，5.articleview，6.articlefavorite，7.columnclick
    //会话开启（启动事件）
    public void submitAppInitEvent() {
        // The prefix is joined to the event name with no separator added, so eventSubmitServer has
        // to end in one.
        String url = app.eventSubmitServer + "appinit";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);
        addPara(para, "dev", app.deviceId);
        addPara(para, "t", System.currentTimeMillis());//long，当前时间的long值
        addPara(para, "uid", getUserId());
        addPara(para, "type", getDeviceType());
        // getNetType returns null when there is no active network, and addPara turns that null
        // into an empty "net" value.
        String netType = EventSubmitUtil.getNetType(app);
        addPara(para, "net", netType);//网络类型名称（小写）
        // getSubscriberId can return null, for example with no SIM, and that is sent as "".
        addPara(para, "pro", tm.getSubscriberId());//用户标识（IMSI）

        PackageInfo pi = VerUpdateHelper.getVersionCur(app);
        addPara(para, "mainClass", pi.versionName);//主类
        addPara(para, "v", pi.versionName);//客户端版本
        // Must run before the lon/lat pairs are added, since those read the fields it fills.
        getLocation();//获取定位信息
        addPara(para, "lon", longitude);//经度
        addPara(para, "lat", latitude);//纬度
        addPara(para, "h", app.screenHeight);//屏高
        addPara(para, "w", app.screenWidth);//屏宽
        addPara(para, "os", "Android");
        addPara(para, "osv", android.os.Build.VERSION.RELEASE);

        submitEvent(url, para);
    }

    //会话关闭（关闭事件）
    public void submitAppCloseEvent() {
        String url = app.eventSubmitServer + "appclose";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);
        addPara(para, "dev", app.deviceId);
        addPara(para, "t", System.currentTimeMillis());//long，当前时间的long值
        addPara(para, "uid", getUserId());

        submitEvent(url, para);
    }

    //文章返回
    public void submitArticleReturnEvent(String articleId, String columnName) {
        String url = app.eventSubmitServer + "articlereturn";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);
        addPara(para, "dev", app.deviceId);
        addPara(para, "t", System.currentTimeMillis());//long，当前时间的long值
        addPara(para, "uid", getUserId());
        addPara(para, "aid", articleId);
        addPara(para, "cname", columnName);
        submitEvent(url, para);
    }

    //文章点击 type 0表示文章，eventType 0表示点击
    public void submitArticleClickEvent(String articleId, String columnName) {
        // Click and share go to the shared "event" endpoint with their own parameter names (id,
        // userID, userOtherID, siteID) and differ only in eventType. Values are added directly, so
        // unlike addPara a null stays null.
        String url = app.eventSubmitServer + "event";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        para.add(new BasicNameValuePair("id", articleId));// 文章id
        para.add(new BasicNameValuePair("type", "0"));// 类型:0-文章,1-评论
        para.add(new BasicNameValuePair("eventType", "0"));// 事件类型.0-点击,1-收藏,2-分享,3-评论
        // getUserId yields "-1" when no account is logged in.
        String userID = getUserId();
        para.add(new BasicNameValuePair("userID", userID));//用户id
        String userOtherID = app.deviceId;
        para.add(new BasicNameValuePair("userOtherID", userOtherID));//设备id
        String siteID = String.valueOf(app.siteid);
        para.add(new BasicNameValuePair("siteID", siteID));// 站点id
        submitEvent(url, para);
    }

    //文章浏览，记录文章id、栏目名称
    public void submitArticleViewEvent(String articleId, String columnName) {

        String url = app.eventSubmitServer + "articleview";
        Log.i(TAG, "文章浏览事件===columnName：" + columnName);
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);
        addPara(para, "dev", app.deviceId);
        addPara(para, "t", System.currentTimeMillis());//long，当前时间的long值
        addPara(para, "uid", getUserId());
        addPara(para, "aid", articleId);
        addPara(para, "cname", columnName);
        addPara(para, "rt", "testa");
        submitEvent(url, para);
    }

    //文章评论
    public void submitArticleCommentEvent(String articleId, String columnName) {

        String url = app.eventSubmitServer + "articlecomment";
        Log.i(TAG, "文章评论事件===columnName：" + columnName);
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);
        addPara(para, "dev", app.deviceId);
        addPara(para, "t", System.currentTimeMillis());//long，当前时间的long值
        addPara(para, "uid", getUserId());
        addPara(para, "aid", articleId);
        addPara(para, "cname", columnName);
        submitEvent(url, para);
    }

    //文章分享 type 0表示文章，eventType 2表示分享
    public void submitArticleShareEvent(String articleId, String columnName) {
        // Same request as the click event except for eventType "2".
        String url = app.eventSubmitServer + "event";
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        para.add(new BasicNameValuePair("id", articleId));// 文章id
        para.add(new BasicNameValuePair("type", "0"));// 类型:0-文章,1-评论
        para.add(new BasicNameValuePair("eventType", "2"));// 事件类型.0-点击,1-收藏,2-分享,3-评论
        String userID = getUserId();
        para.add(new BasicNameValuePair("userID", userID));//用户id
        String userOtherID = app.deviceId;
        para.add(new BasicNameValuePair("userOtherID", userOtherID));//设备id
        String siteID = String.valueOf(app.siteid);
        para.add(new BasicNameValuePair("siteID", siteID));// 站点id
        submitEvent(url, para);

    }

    //文章收藏
    public void submitArticleFavoriteEvent(String articleId, String columnName) {
        String serverAddress = app.eventSubmitServer + "articlefavorite";
        Log.i(TAG, "文章收藏事件===columnName：" + columnName);
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);
        addPara(para, "dev", app.deviceId);
        addPara(para, "t", System.currentTimeMillis());//long，当前时间的long值
        addPara(para, "uid", getUserId());
        addPara(para, "aid", articleId);
        addPara(para, "cname", columnName);
        submitEvent(serverAddress, para);
    }

    //栏目点击
    public void submitColumnClickEvent(String columnName) {
        String url = app.eventSubmitServer + "columnclick";
        Log.i(TAG, "栏目点击事件===columnName：" + columnName);
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
        addPara(para, "appid", app.appID);
        addPara(para, "dev", app.deviceId);
        addPara(para, "t", System.currentTimeMillis());//long，当前时间的long值
        addPara(para, "uid", getUserId());
        addPara(para, "cname", columnName);
        submitEvent(url, para);
    }

    /**
     * Sent as the attrs value exactly as written; the comma is not URL-encoded.
     */
    private static final String attrs = "aid,title";

    //在传入的地址后拼接推荐请求参数
    public String getRecommendURL(StringBuffer url, int siteId, String channelName) {
        // The caller's buffer is changed in place and also returned as a String. Since "?" is
        // always appended first, the buffer must hold only a base address. Every value except the
        // channel name is appended without encoding.
        url.append("?siteId=");
        url.append(app.siteid);
        url.append("&appid=");
        url.append(app.appID);
        url.append("&dev=");
        url.append(app.deviceId);
        url.append("&t=");
        url.append(System.currentTimeMillis());//long，当前时间的long值
        url.append("&uid=");

        url.append(getUserId());
        url.append("&bid=");
        url.append("6accd1f0-3d1b-4527-8be5-0417aaedc3a1");

        url.append("&cname=");

        try {
            // URLEncoder does form encoding, so "a b" becomes "a+b"; a null channel name is
            // appended as the text "null".
            url.append(channelName == null ? null : URLEncoder.encode(channelName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            url.append(channelName);
        }

        url.append("&rule=");

        // With an empty rule the URL carries "&rule=" with no value.
        String rule = "";

        url.append(rule);

        url.append("&rule_view=");
        url.append("true");
        url.append("&param_view=");
        url.append("true");

        url.append("&attrs=");
        url.append(attrs);

        url.append("&debug=");
        url.append("false");//关闭debug

        return url.toString();
    }

    private void getLocation() {
        // Reads whatever the application's location helper last holds; nothing here waits for a
        // fix.
        longitude = app.locationUtil.getLongitude();
        latitude = app.locationUtil.getLatitude();
    }

    /**
     * Values are sent as given, and null becomes "".
     */
    private void addPara(ArrayList<NameValuePair> para, String key, String value) {
        para.add(new BasicNameValuePair(key, value == null ? "" : value));
    }

    private void addPara(ArrayList<NameValuePair> para, String key, int value) {
        // String concatenation gives the decimal text, e.g. 1080 becomes "1080".
        String v = "" + value;
        para.add(new BasicNameValuePair(key, v));
    }

    private void addPara(ArrayList<NameValuePair> para, String key, long value) {
        String v = "" + value;
        para.add(new BasicNameValuePair(key, v));
    }

    private void addPara(ArrayList<NameValuePair> para, String key, double value) {
        // A double always keeps its fraction, so 0 becomes "0.0" and 116.4 becomes "116.4".
        String v = "" + value;
        para.add(new BasicNameValuePair(key, v));
    }

    public static String getNetType(Context app) {
        String netType = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when offline, and the resulting
            // NullPointerException is caught so that null is returned. Otherwise the type name is
            // lowercased, e.g. "WIFI" becomes "wifi".
            netType = manager.getActiveNetworkInfo().getTypeName().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    private void submitEvent(String url, ArrayList<NameValuePair> para) {

        // A new task is created per call, since an AsyncTask instance can execute only once.
        new EventSubmitTask(para, url).execute();

    }

    //设备型号
    private String getDeviceType() {
        return android.os.Build.MODEL;
    }

    private String getUserId() {
        // Stays "-1" when there is no account or reading the id throws; a null id from the account
        // is passed on as null.
        String uid = "-1";
        Account acc = Account.checkAccountInfo();
        if (acc != null) {
            try {
                uid = acc.getUserId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    /**
     * Raw AsyncTask whose post runs on a background thread with the url and pairs fixed at
     * construction.
     */
    class EventSubmitTask extends AsyncTask {
        private ArrayList<NameValuePair> para;
        private String url;

        EventSubmitTask(ArrayList<NameValuePair> para, String url) {
            this.para = para;
            this.url = url;
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            String resultCode = httpUtils.httpPostList(url, para);
            // True only when the response body is exactly "ok"; any other text, or null, gives
            // false.
            if ("ok".equals(resultCode)) {
                return true;
            } else {
                return false;
            }
        }
    }

}
