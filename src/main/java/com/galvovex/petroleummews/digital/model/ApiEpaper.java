/*
 * Builds the e-paper HTTP POST requests and sends them through one shared FinalHttp client,
 * handing each raw response to the caller's AjaxCallBack. getInstance must run first, because it
 * sets the static client, application reference and baseUrl that the request methods read. Paper,
 * issue, layout and article requests go to baseUrl plus an endpoint name and carry siteID. The two
 * card requests go to the member center server as form-encoded posts. Nothing is parsed or cached
 * here.
 */
package com.galvovex.petroleummews.digital.model;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ApiEpaper {

    /**
     * Shared by every request method; any of them replaces it if it is found null.
     */
    private static FinalHttp finalHttp;

    /**
     * volatile so that the double-checked lock in getInstance publishes the created object to
     * other threads.
     */
    private static volatile ApiEpaper instance;

    /**
     * Read only by the two card methods, for memberCenterServer.
     */
    private static ReaderApplication readApp;

    /**
     * Prefix from the app_global_address string resource; endpoint names are appended with no
     * separator added.
     */
    private static String baseUrl;

    /**
     * Only the first call creates the instance and sets the static client, application and
     * baseUrl; later calls return the same object untouched.
     */
    public static ApiEpaper getInstance() {
        if (instance == null) {
            synchronized (ApiEpaper.class) {
                if (instance == null) {
                    instance = new ApiEpaper();
                    finalHttp = new FinalHttp();
                    readApp = ReaderApplication.getInstace();
                    baseUrl = ReaderApplication.getInstace().getResources().getString(R.string.app_global_address);
                }
            }
        }
        return instance;
    }

    /**
     * 获取报纸列表
     *
     * @param ajaxCallBack
     */
    public void getEpaperList(final AjaxCallBack<?> ajaxCallBack) {
        String url = baseUrl + "getPapers";
        AjaxParams ajaxParams = new AjaxParams();
        // siteid is concatenated with an empty string to get its text form, so a value of 3 is
        // sent as "3".
        ajaxParams.put("siteID", "" + ReaderApplication.siteid);
        // Same guard as in every request method: a null client is replaced before posting.
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        finalHttp.post(url, ajaxParams, ajaxCallBack);
    }

    /**
     * 获取单个报纸期数列表
     *
     * @param id
     * @param ajaxCallBack
     */
    public void getPerEpaperList(String id, final AjaxCallBack<?> ajaxCallBack) {
        String url = baseUrl + "getPaperDates";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("siteID", "" + ReaderApplication.siteid);
        ajaxParams.put("id", id);
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        finalHttp.post(url, ajaxParams, ajaxCallBack);
    }

    /**
     * 获取版面列表
     *
     * @param id
     * @param date
     * @param ajaxCallBack
     */
    public void getPerEpaperLayout(String id, String date, final AjaxCallBack<?> ajaxCallBack) {
        // Layouts are selected by paper id and issue date, both sent as given.
        String url = baseUrl + "getPaperLayouts";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("siteID", "" + ReaderApplication.siteid);
        ajaxParams.put("id", id);
        ajaxParams.put("date", date);
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        finalHttp.post(url, ajaxParams, ajaxCallBack);
    }

    /**
     * 获取版面下面的文章列表
     *
     * @param paperId
     * @param id
     * @param ajaxCallBack
     */
    public void getPerList(String paperId, String id, final AjaxCallBack<?> ajaxCallBack) {
        // Posts the same endpoint and the same siteID and id fields as getPaperArticle.
        String url = baseUrl + "getPaperArticles";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("siteID", "" + ReaderApplication.siteid);
        ajaxParams.put("id", id);
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        finalHttp.post(url, ajaxParams, ajaxCallBack);
    }

    /**
     * 获取文章列表
     *
     * @param id
     * @param ajaxCallBack
     */
    public void getPaperArticle(String id, final AjaxCallBack<?> ajaxCallBack) {
        String url = baseUrl + "getPaperArticles";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("siteID", "" + ReaderApplication.siteid);
        ajaxParams.put("id", id);
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        finalHttp.post(url, ajaxParams, ajaxCallBack);
    }

    /**
     * 激活电子报刊卡号
     *
     * @param uid
     * @param pcno
     * @param password
     * @param ajaxCallBack
     */
    public void activateEpaperCardNum(String uid, String pcno, String password, final AjaxCallBack<?> ajaxCallBack) {
        // Uses memberCenterServer from the application instead of baseUrl, and sends no siteID.
        String url = readApp.memberCenterServer + "amuc/api/pcard/activatePaperCard";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("uid", uid);
        ajaxParams.put("pcno", pcno);
        ajaxParams.put("password", password);
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        // Five-argument post with null as the second argument and an explicit form-urlencoded
        // content type for uid, pcno and password.
        finalHttp.post(url, null, ajaxParams, "application/x-www-form-urlencoded", ajaxCallBack);
    }

    /**
     * 获取用户当前的卡号信息
     *
     * @param uid
     * @param ajaxCallBack
     */
    public void getCurPCard(String uid, final AjaxCallBack<?> ajaxCallBack) {
        // Looks up the user's current card with uid as the only field, posted the same way as
        // activation.
        String url = readApp.memberCenterServer + "amuc/api/pcard/getCurPCardInfo";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("uid", uid);
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        finalHttp.post(url, null, ajaxParams, "application/x-www-form-urlencoded", ajaxCallBack);
    }

}
