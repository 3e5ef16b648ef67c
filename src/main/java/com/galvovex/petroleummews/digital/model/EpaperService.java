/*
 * Wraps the ApiEpaper requests, parses their JSON with GsonUtils into response beans and reports
 * each outcome through a CallBackListener, whose onFail always receives null. The paper list and
 * the page layouts go cache-first: a non-empty cached copy is given to onSuccess at once and the
 * network request still runs. A non-empty network result then refreshes the ACache entry, and it
 * reaches the listener only when no cached copy was shown. The other requests go straight to the
 * network. The same cache also holds activated-card records keyed by user, card number and
 * password.
 */
package com.galvovex.petroleummews.digital.model;

import android.content.Context;
import android.util.Log;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.ActivateEcardResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.PerEpaperResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.UserCardListResponse;
import com.galvovex.petroleummews.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 电子报服务Service层
 */
public class EpaperService {

    private String TAG = "EpaperService";

    //双重锁
    private static volatile EpaperService instance;

    /**
     * Public so other code can share it; the paper list lives under getEpaperList_response, and
     * each layout lives under that prefix followed by the id, an underscore and the date.
     */
    public ACache mCache;

    /**
     * Application context, used only for the toast shown when layout handling throws.
     */
    private Context mContext;

    /**
     * Private, so the only instance comes from getInstance; both fields are read once from
     * ReaderApplication.applicationContext when the singleton is built.
     */
    private EpaperService() {
        mCache = ACache.get(ReaderApplication.applicationContext);
        mContext = ReaderApplication.applicationContext;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from building two services.
     */
    public static EpaperService getInstance() {
        if (instance == null) {
            synchronized (EpaperService.class) {
                if (instance == null) {
                    instance = new EpaperService();
                }
            }
        }
        return instance;
    }

    /**
     * 获取报纸列表缓存
     *
     * @return
     */
    public EPaperResponse getLoaclEpaperList() {
        // Reads the entry that getEpaperList writes, with no network call.
        return (EPaperResponse) mCache.getAsObject("getEpaperList_response");
    }

    /**
     * 缓存已激活信息
     *
     * @param uid
     * @param pcno
     * @param password
     */
    public void saveActivedCardInfoToLocal(String uid, String pcno, String password) {
        // Example: uid "u1", pcno "c9" and password "pw" give "hasactivecardlist_u1_c9_pw", and
        // that key is also stored as the value.
        StringBuffer mKey = new StringBuffer();
        mKey.append("hasactivecardlist");
        mKey.append("_");
        mKey.append(uid);
        mKey.append("_");
        mKey.append(pcno);
        mKey.append("_");
        mKey.append(password);
        mCache.put(mKey.toString(), mKey.toString());
    }

    /**
     * 获取已经激活的信息
     *
     * @param uid
     * @param pcno
     * @param password
     * @return
     */
    public String getActivedCardInfoFromLocal(String uid, String pcno, String password) {
        // Rebuilds exactly the key that saveActivedCardInfoToLocal writes, so a record is found
        // only when all three arguments match what was saved.
        StringBuffer mKey = new StringBuffer();
        mKey.append("hasactivecardlist");
        mKey.append("_");
        mKey.append(uid);
        mKey.append("_");
        mKey.append(pcno);
        mKey.append("_");
        mKey.append(password);
        // A saved record reads back as the key string itself; for a key never saved, the return
        // value depends on ACache.
        String mAsString = mCache.getAsString(mKey.toString());
        return mAsString;
    }

    /**
     * 获取报纸列表
     *
     * @param callback
     */
    public void getEpaperList(final CallBackListener<EPaperResponse> callback) {
        // Read before the request so that a cached list can be shown immediately.
        final EPaperResponse localResponse = (EPaperResponse) mCache.getAsObject("getEpaperList_response");
        /**首先判断本地是否有缓存**/
        boolean isLoadLocal = false;
        // Counts as a hit only with a non-empty papers list and a listener. With no listener
        // nothing is delivered, but the request below still refreshes the cache.
        if (localResponse != null && localResponse.papers != null && localResponse.papers.size() > 0 && callback != null) {
            isLoadLocal = true;
            /**加载本地缓存数据**/
            callback.onSuccess(localResponse);
        }

        // Copied to a final local so the anonymous callback can read it; it fixes for the whole
        // request whether network results reach the listener.
        final boolean finalIsLoadLocal = isLoadLocal;
        ApiEpaper.getInstance().getEpaperList(new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Suppressed after a cache hit, so the listener sees onStart only on the path
                // where it will later get the network result or a failure.
                if (callback != null && !finalIsLoadLocal) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //装载内容
                EPaperResponse response = (EPaperResponse) GsonUtils.string2Object(result, EPaperResponse.class);
                // An unparsed or empty result is never cached, so an empty list cannot overwrite a
                // good earlier copy.
                if (response != null && response.papers != null && response.papers.size() > 0) {
                    // Written even after a cache hit. Example: a first call with no cache gets
                    // onStart and then the 3 fetched papers. A second call gets those 3 at once
                    // with no onStart, and its network result only updates the cache for the next
                    // call.
                    mCache.put("getEpaperList_response", response);
                    /**如果有本地数据缓存时，不需要跟新**/
                    if (callback != null && !finalIsLoadLocal) {
                        callback.onSuccess(response);
                    }
                } else {
                    // The fallback re-reads the cache, which another request may have filled in
                    // the meantime; if it is still empty, the listener gets onFail(null).
                    if (callback != null && !finalIsLoadLocal) {
                        /**没有请求到网络数据时，加载本地缓存数据**/
                        EPaperResponse asObject = (EPaperResponse) mCache.getAsObject("getEpaperList_response");
                        if (asObject != null && asObject.papers != null && asObject.papers.size() > 0) {
                            callback.onSuccess(asObject);
                        } else {
                            callback.onFail(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                // Same fallback as an empty success. After a cache hit the failure produces no
                // callback.
                if (callback != null && !finalIsLoadLocal) {
                    /**没有请求到网络数据时，加载本地缓存数据**/
                    EPaperResponse asObject = (EPaperResponse) mCache.getAsObject("getEpaperList_response");
                    if (asObject != null && asObject.papers != null && asObject.papers.size() > 0) {
                        callback.onSuccess(asObject);
                    } else {
                        callback.onFail(null);
                    }
                }
            }
        });
    }

    /**
     * 获取单个报纸期数列表
     *
     * @param id
     * @param callback
     */
    public void getPerEpaperList(String id, final CallBackListener<PerEpaperResponse> callback) {
        // No cache on this path: each request reports onStart, then either the parsed response or
        // onFail(null).
        ApiEpaper.getInstance().getPerEpaperList(id, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //装载内容
                PerEpaperResponse response = (PerEpaperResponse) GsonUtils.string2Object(result, PerEpaperResponse.class);
                // Any non-null parse result is delivered, even one with no issues; only a null
                // parse becomes a failure.
                if (response != null && callback != null) {
                    callback.onSuccess(response);
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * 获取版面列表
     *
     * @param id
     * @param date
     * @param callBackListener
     */
    public void getPerPaperLayout(String id, String date, final CallBackListener<EPaperLayoutResponse> callBackListener) {
        // Per-issue key: id "7" and date "d" give "getEpaperList_response7_d", with nothing
        // between the prefix and the id.
        final EPaperLayoutResponse localResponse = (EPaperLayoutResponse) mCache.getAsObject("getEpaperList_response" + id + "_" + date);
        /**首先判断本地是否有缓存**/
        boolean isLoadLocal = false;
        // Same cache-first rule as getEpaperList, with a non-empty layouts list as the test.
        if (localResponse != null && localResponse.layouts != null && localResponse.layouts.size() > 0 && callBackListener != null) {
            isLoadLocal = true;
            callBackListener.onSuccess(localResponse);
        }
        final boolean finalIsLoadLocal = isLoadLocal;
        ApiEpaper.getInstance().getPerEpaperLayout(id, date, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callBackListener != null && !finalIsLoadLocal) {
                    callBackListener.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The raw body is logged before parsing, so it is still in the log if parsing
                // throws.
                Log.i(TAG, "onSuccess: s:" + result);
                //装载内容
                try {
                    // Any exception in this block is caught below, including one thrown by
                    // parsing, by the cache write or by the listener's onSuccess.
                    EPaperLayoutResponse response = (EPaperLayoutResponse) GsonUtils.string2Object(result, EPaperLayoutResponse.class);
                    if (response != null && response.layouts != null && response.layouts.size() > 0) {
                        // Stored under the same id-and-date key that was read before the request.
                        mCache.put("getEpaperList_response" + id + "_" + date, response);
                        /**如果有本地数据缓存时，不需要跟新**/
                        if (callBackListener != null && !finalIsLoadLocal) {
                            callBackListener.onSuccess(response);
                        }
                    } else {
                        if (callBackListener != null && !finalIsLoadLocal) {
                            /**没有请求到网络数据时，加载本地缓存数据**/
                            EPaperLayoutResponse asObject = (EPaperLayoutResponse) mCache.getAsObject("getEpaperList_response" + id + "_" + date);
                            if (asObject != null && asObject.layouts != null && asObject.layouts.size() > 0) {
                                callBackListener.onSuccess(asObject);
                            } else {
                                callBackListener.onFail(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // This branch shows a toast and calls onFail whether or not a cached layout
                    // was already delivered.
                    e.printStackTrace();
                    ToastUtils.toastShow(mContext, "后台数据格式发生错误");
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                // A network failure falls back to the cached layouts; after a cache hit it
                // produces no callback.
                if (callBackListener != null && !finalIsLoadLocal) {
                    /**没有请求到网络数据时，加载本地缓存数据**/
                    EPaperLayoutResponse asObject = (EPaperLayoutResponse) mCache.getAsObject("getEpaperList_response" + id + "_" + date);
                    if (asObject != null && asObject.layouts != null && asObject.layouts.size() > 0) {
                        callBackListener.onSuccess(asObject);
                    } else {
                        callBackListener.onFail(null);
                    }
                }
            }
        });
    }


    /**
     * 获取版面下面的文章列表
     *
     * @param paperId
     * @param id
     * @param callBackListener
     */
    public void getPerPaperList(String paperId, String id, final CallBackListener callBackListener) {
        // The listener is raw and receives a List of EPaperPerResponse rather than a single
        // response object.
        ApiEpaper.getInstance().getPerList(paperId, id, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callBackListener != null) {
                    callBackListener.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //装载内容
                List<EPaperPerResponse> response = (List<EPaperPerResponse>) GsonUtils.string2List(result, new TypeToken<List<EPaperPerResponse>>() {
                }.getType());
                // Only a null list becomes onFail(null); an empty list is still delivered as
                // success.
                if (response != null && callBackListener != null) {
                    callBackListener.onSuccess(response);
                } else if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });
    }

    /**
     * 获取文章列表
     *
     * @param id
     * @param callBackListener
     */
    public void getPaperArticle(String id, final CallBackListener callBackListener) {
        // Same endpoint, parsing and reporting as getPerPaperList, with the request keyed only by
        // id.
        ApiEpaper.getInstance().getPaperArticle(id, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callBackListener != null) {
                    callBackListener.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //装载内容
                List<EPaperPerResponse> response = (List<EPaperPerResponse>) GsonUtils.string2List(result, new TypeToken<List<EPaperPerResponse>>() {
                }.getType());
                if (response != null && callBackListener != null) {
                    callBackListener.onSuccess(response);
                } else if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });
    }

    /**
     * 激活电子报刊卡号
     *
     * @param uid
     * @param pcno
     * @param password
     * @param callback
     */
    public void activateEpaperCardNum(String uid, String pcno, String password, final CallBackListener<ActivateEcardResponse> callback) {
        // The activation result is not cached here; recording it locally is the separate
        // saveActivedCardInfoToLocal call.
        ApiEpaper.getInstance().activateEpaperCardNum(uid, pcno, password, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //装载内容
                ActivateEcardResponse response = (ActivateEcardResponse) GsonUtils.string2Object(result, ActivateEcardResponse.class);
                // Only a non-null parse result is passed on; onFail is reached from onFailure
                // below.
                if (response != null && callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * 用户激活的卡号列表
     *
     * @param uid
     */
    public void getUserCurPCardList(String uid, final CallBackListener<UserCardListResponse> callback) {
        ApiEpaper.getInstance().getCurPCard(uid, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The body, and on failure the status code and message, are logged under TAG for
                // this request.
                Log.d(TAG, "getUserCurPCardList===success===" + result);
                //装载内容
                UserCardListResponse response = (UserCardListResponse) GsonUtils.string2Object(result, UserCardListResponse.class);
                // Handled like activation: a parsed response goes to onSuccess and a failed
                // request to onFail(null).
                if (response != null && callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                Log.d(TAG, "getUserCurPCardList===fail===" + strMsg + "===" + errorMsg);
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }
}
