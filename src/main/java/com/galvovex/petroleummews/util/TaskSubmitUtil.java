/*
 * Reports member task events (app start, browsing, usage time, comments, sharing, customizing and
 * registration) to the member-center server and reads back the reward it returns. submitTask sends
 * nothing unless an account with a non-blank user id exists. Otherwise it maps the TaskType to a
 * text label through makeTaskInfo and starts a TaskSubmitTask, which posts source, eType and
 * member on a background thread. The task stores the raw response in reCode, parses its "result"
 * array into string maps and logs each score and srname on the main thread. The Handler shows a
 * Toast for result lists sent to it as a message.
 */
package com.galvovex.petroleummews.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//会员任务事件提交

public class TaskSubmitUtil {
    private static final String TAG = "TaskSubmitUtil";
    private static ReaderApplication app;
    private static HttpUtils httpUtils;
    private TelephonyManager tm;
    private double latitude = 0.00;
    private double longitude = 0.00;
    private Context mContext;
    private String mTypeName;
    /**
     * Latest raw response, written by the background task and read by getReCode and the Handler;
     * empty until a task has finished its post.
     */
    private String reCode = "";

    public void submitTask(Context context, TaskType type) {
        // Kept so the Handler can show its Toast in this context.
        this.mContext = context;
        String uid = null;
        ReaderApplication application = null;
        Account acc = Account.checkAccountInfo();
        if (acc != null) {
            uid = acc.getUserId();
        }
        // With no account or a blank id, the method ends without sending anything.
        if (!StringUtils.isBlank(uid)) {
            // Only an Activity, through getApplication, or the application itself is handled as a
            // source of the application object.
            if (context instanceof Activity) {
                application = (ReaderApplication) ((Activity) context).getApplication();
            } else if (context instanceof ReaderApplication) {
                application = (ReaderApplication) context;
            }
            String eType = makeTaskInfo(type);
            // The fixed path is appended directly to memberCenterServer, so that prefix has to end
            // with a separator.
            String url = application.memberCenterServer + "amuc/api/event/event1";
            ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
            para.add(new BasicNameValuePair("source", "油立方APP"));
            para.add(new BasicNameValuePair("eType", eType));
            para.add(new BasicNameValuePair("member", uid));
            submit(url, para);
        }
    }

    private String makeTaskInfo(TaskType type) {
        String typeName = null;
        // Case labels name TaskType constants, while the names on the right of each assignment
        // resolve to the static String fields at the end of the class. For example, SHARE yields
        // the value of the SHARE field.
        switch (type) {
            case APP_START:
                typeName = APP_START;
                break;
            case BROWSE_NEWS_CONTENT:
                typeName = BROWSE_NEWS_CONTENT;
                break;
            case BROWSE_NEWS_TIME:
                typeName = BROWSE_NEWS_TIME;
                break;
            case COMMETN:
                typeName = COMMETN;
                break;
            case QUICK:
                typeName = QUICK;
                break;
            case SHARE:
                typeName = SHARE;
                break;
            case REGIST:
                typeName = REGIST;
                break;
            default:
                break;
        }
        // Kept in mTypeName as the label of the last submitted task.
        mTypeName = typeName;
        return typeName;
    }

    public String getReCode() {
        return reCode;
    }

    public TaskSubmitUtil() {
    }

    /**
     * Each constant has a matching label field at the end of the class. A new constant needs both
     * a field and a case in makeTaskInfo, or makeTaskInfo returns null for it.
     */
    public enum TaskType {
        //App启动：启动
        APP_START,
        //        “浏览新闻内容”类型为：浏览； “浏览新闻时长”类型为：使用；“发布评论”类型为：评论；“一键定制”类型为：定制；
//        “分享”类型为：分享；新用户“注册”类型为：安装注册
        //浏览新闻时长
        BROWSE_NEWS_TIME,
        //浏览新闻内容
        BROWSE_NEWS_CONTENT,
        //评论
        COMMETN,
        //分享
        SHARE,
        //定制
        QUICK,
        //注册
        REGIST

    }

    private void submit(String url, ArrayList<NameValuePair> para) {
        new TaskSubmitTask(para, url).execute();
    }

    //设备型号
    private String getDeviceType() {
        return android.os.Build.MODEL;
    }

    private String getUserId() {
        // Returns "" when there is no account or reading the id throws.
        String uid = "";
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

    class TaskSubmitTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        private ArrayList<NameValuePair> para;
        private String url;

        TaskSubmitTask(ArrayList<NameValuePair> para, String url) {
            this.para = para;
            this.url = url;
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            // Created lazily with the default constructor, then shared through the static field by
            // every task of every instance.
            if (httpUtils == null) {
                httpUtils = new HttpUtils();
            }
            String resultCode = httpUtils.httpPostList(url, para);
            // Written from the background thread before parsing, so getReCode reflects it once
            // this line has run.
            reCode = resultCode;
            Log.i(TAG, "TaskSubmitTask===resultCode===" + resultCode);
            ArrayList<HashMap<String, String>> array = new ArrayList<>();
            try {
                // A blank body or the literal text "null" yields an empty list.
                if (!StringUtils.isBlank(reCode) && !reCode.equals("null")) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(reCode);
                    HashMap<String, String> hashMap = new HashMap<>();
                    // Top-level values are flattened to strings, so the "result" array arrives as
                    // its JSON text and is parsed again below.
                    for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
                        String key = iter.next().toString();
                        hashMap.put(key, jsonObject.get(key).toString());
                    }
                    if (hashMap.size() > 0) {
                        String value = hashMap.get("result");
                        if (value != null) {
                            // For {"result":[{"score":"5","srname":"x"},{}]} this gives one map
                            // {score=5, srname=x}; the empty object is dropped by the size check.
                            // A "result" that is not an array throws JSONException.
                            JSONArray resultArray = new JSONArray(value);
                            if (resultArray.length() > 0) {
                                for (int i = 0, j = resultArray.length(); i < j; i++) {
                                    JSONObject json_article = new JSONObject(resultArray.get(i).toString());
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    for (Iterator iter2 = json_article.keys(); iter2.hasNext(); ) {
                                        String key2 = iter2.next().toString();
                                        data.put(key2, json_article.get(key2).toString());
                                    }
                                    if (data.size() > 0) {
                                        array.add(data);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // On JSONException, maps parsed before the error stay in the returned list.
                e.printStackTrace();
            }
            return array;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            // Runs on the main thread and only logs each score and srname.
            if (result != null && result.size() > 0) {
                int size = result.size();
                for (int i = 0; i < size; i++) {
                    HashMap<String, String> resultMap = result.get(i);
                    if (resultMap != null && resultMap.size() > 0) {
                        String score = MapUtils.getString(resultMap, "score");
                        String srname = MapUtils.getString(resultMap, "srname");
                        Log.i(TAG, "code===" + score + ",srname===" + srname);

                    }
                }
            }
        }
    }

    /**
     * A Handler built without a Looper argument attaches to the looper of the thread that
     * constructs this object, so that thread needs a looper. msg.obj is expected to hold the list
     * type produced by the task.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "Handler===reCode===" + reCode);
            if (msg != null) {
                ArrayList<HashMap<String, String>> result = (ArrayList<HashMap<String, String>>) msg.obj;
                if (result != null && result.size() > 0) {
                    int size = result.size();
                    for (int i = 0; i < size; i++) {
                        HashMap<String, String> resultMap = result.get(i);
                        if (resultMap != null && resultMap.size() > 0) {
                            String score = MapUtils.getString(resultMap, "score");
                            String srname = MapUtils.getString(resultMap, "srname");
                            Log.i(TAG, "code===" + score + ",srname===" + srname);
                            // Only a real score produces a Toast: blank, "null" and "-1" are
                            // skipped, so a score of "5" shows one while "-1" does not.
                            if (!StringUtils.isBlank(score) && !score.equals("null") && !score.equals("-1")) {
                                Toast.makeText(mContext, srname + "成功!奖励" + score + "交子", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            }
        }
    };
    /**
     * Labels sent as eType, selected in makeTaskInfo.
     */
    private static String APP_START = "启动";
    private static String BROWSE_NEWS_CONTENT = "浏览";
    private static String BROWSE_NEWS_TIME = "使用";
    private static String COMMETN = "评论";
    private static String QUICK = "定制";
    private static String SHARE = "分享";
    private static String REGIST = "安装注册";
}
