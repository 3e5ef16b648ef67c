/*
 * Maps share-option names to share channels and carries out the share. getOAuthType turns a name
 * into one of the SHARE_TYPE constants. doShareAction switches on that value to launch a prepared
 * weibo intent, an SMS, an email with an optional downloaded image, or a generic text chooser.
 * Each OAuth method opens an AccessInfoHelper, makes one call and closes it in a finally block.
 * getShareArr builds the option labels from two XML resources.
 */
package com.galvovex.petroleummews.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.AccessInfo;
import com.galvovex.petroleummews.bean.IntentObject;
import com.galvovex.petroleummews.provider.AccessInfoHelper;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：分享帮助类 描述：封装分享相关操作
 */
public class ShareHelper {


	/** 新浪微博分享方式 **/
	public static final int SHARE_TYPE_WEIBO_SINA = 0;

	/** 腾讯微博分享方式 **/
	public static final int SHARE_TYPE_WEIBO_TENCENT = 1;

	/** 短信分享方式 **/
	public static final int SHARE_TYPE_MESSAGE = 2;

	/** 邮件分享方式 **/
	public static final int SHARE_TYPE_MAIL = 3;

	/** 其他分享方式 **/
	public static final int SHARE_TYPE_OTHER = 4;

	/** 分享弹出框方式 **/
	public static final int SHARE_TYPE_WEIBO = 5;

	/** 分享方式映射表  **/
	public static final HashMap<String, Integer> SHARE_TYPE_MAP = new HashMap<String, Integer>();

	static {

		SHARE_TYPE_MAP.put("sina", SHARE_TYPE_WEIBO_SINA);

		SHARE_TYPE_MAP.put("tencent", SHARE_TYPE_WEIBO_TENCENT);

		SHARE_TYPE_MAP.put("message", SHARE_TYPE_MESSAGE);

		SHARE_TYPE_MAP.put("mail", SHARE_TYPE_MAIL);

		SHARE_TYPE_MAP.put("other", SHARE_TYPE_OTHER);

		SHARE_TYPE_MAP.put("weibo", SHARE_TYPE_WEIBO);

	}

	/** 分享方式名称映射表  **/
	public static final HashMap<String, String> SHARE_NAME_MAP = new HashMap<String, String>();

	static {

		// Only the two weibo channels have display names here; other share names have no entry.
		SHARE_NAME_MAP.put("sina", "新浪微博");

		SHARE_NAME_MAP.put("tencent", "腾讯微博");


	}

	/**
	 * 得到分享方式
	 */
	public static int getOAuthType(String oauthTypeName) {

		// A blank name falls back to "other", and the lookup lowercases the name, so "Sina" and
		// "sina" both give 0.
		if (StringUtils.isBlank(oauthTypeName)) {

			oauthTypeName = "other";

		}

		return SHARE_TYPE_MAP.get(oauthTypeName.toLowerCase());

	}

	/**
	 * 判断是否已经获取OAuth授权
	 * @param oauthType    OAuth类型 参照:{@link ShareHelper}
	 * @return             授权了为true,未授权为false
	 */
	public static boolean isOAuthCertificated(Context ctx, int oauthType) {

		AccessInfoHelper oAuthHelper = new AccessInfoHelper(ctx);

		oAuthHelper.open();

		AccessInfo aInfo;

		try {

			// open is called before the try, so the finally block closes the helper only after it
			// has been opened.
			aInfo = oAuthHelper.getAccessInfo(oauthType);

		} finally {

			oAuthHelper.close();

		}

		if (aInfo != null) {

			return true;

		}

		return false;

	}

	/**
	 * 保存用户授权信息
	 *
	 * @param accessInfo  用户授权信息
	 * @return            保存成功返回true
	 */
	public static boolean oAuthCertificate(Context ctx, AccessInfo accessInfo) {

		AccessInfoHelper accessInfoHelper = new AccessInfoHelper(ctx);

		accessInfoHelper.open();

		long result;

		try {

			result = accessInfoHelper.create(accessInfo);

		} finally {
			accessInfoHelper.close();

		}

		// Only a positive result from create counts as saved; zero or a negative value gives
		// false.
		if (result > 0) {

			return true;

		}

		return false;
	}

	/**
	 * 删除用户授权信息
	 * @param oauthType    OAuth类型 参照:{@link ShareHelper}
	 * @return             删除成功返回true，删除失败返回false
	 */
	public static boolean deleteOAuth(Context context, int oauthType) {
		AccessInfoHelper oAuthHelper = new AccessInfoHelper(context);
		oAuthHelper.open();
		try {
			return oAuthHelper.delete(oauthType);
		} finally {
			oAuthHelper.close();
		}
	}

	public static AccessInfo getAccessInfo(Context context,
			int oauthType) {
		AccessInfoHelper accessInfoHelper = new AccessInfoHelper(context);
		accessInfoHelper.open();
		try {
			return accessInfoHelper.getAccessInfo(oauthType);
		} finally {
			accessInfoHelper.close();
		}
	}

	public static String[] getShareArr(Context context,int mode){
		ArrayList<String> dataArr=new ArrayList<String>();

		// Weibo entries come before the default list, so an index into the result counts the weibo
		// items first.
		dataArr.addAll(getShareArr(context, R.xml.share_weibo, mode));
		dataArr.addAll(getShareArr(context, R.xml.share_list_default, mode));

		return dataArr.toArray(new String[dataArr.size()]);
	}

	private static ArrayList<String> getShareArr(Context context,int xmlid,int mode){
		ArrayList<String> dataArr=new ArrayList<String>();

		ArrayList<HashMap<String, String>> arrayList = XmlParseUtils.getList(context,xmlid,"item");
		String entry="";
		if(arrayList!=null&&arrayList.size()!=0){
			for (int i = 0; i < arrayList.size(); i++) {
				switch (mode) {
				case 1:
					// Mode 1 uses each item's raw name. Any other mode treats the title as a
					// string resource name and shows that resource's text. Items that lack the
					// attribute still add an empty entry, which keeps positions aligned with the
					// XML items.
					entry=arrayList.get(i).containsKey("name")?arrayList.get(i).get("name").toString():"";
					break;
				default:
					entry=arrayList.get(i).containsKey("title")?context.getString(InfoHelper.getStringID(context, arrayList.get(i).get("title").toString()))
					  			 :"";
					break;
				}
				dataArr.add(entry);


			}
		}
		return dataArr;
	}


	/**
	 * 执行分享操作
	 * @param option     分享标识
	 * @param intentObj  分享意图
	 */
	public static void doShareAction(Activity activity, String option, IntentObject intentObj) {
		int oauthType = getOAuthType(option);
		switch (oauthType) {
		// Weibo channels start the intent the caller already prepared, unchanged.
		case SHARE_TYPE_WEIBO:
		case SHARE_TYPE_WEIBO_SINA:
		case SHARE_TYPE_WEIBO_TENCENT:
			activity.startActivity(intentObj.intent);
			break;
		case SHARE_TYPE_MESSAGE:
			Intent messageIntent = new Intent(Intent.ACTION_VIEW);
			messageIntent.putExtra("sms_body", intentObj.description);
			messageIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(messageIntent);
			break;
		case SHARE_TYPE_MAIL:
			File attachFile = null;
			ReaderApplication app = (ReaderApplication) activity.getApplication();
			if(!StringUtils.isBlank(intentObj.shareImageUrl)) {
				HttpDownloader httpDown = new HttpDownloader();
				// The image URL gets size and resolution parameters appended: URL U with size S
				// and resolution R becomes U&size=S&resolution=R. The attachment is then looked up
				// at the same FounderReader/email.JPG path.
				httpDown.downFileByWeibo(activity, intentObj.shareImageUrl + "&size=" + intentObj.shareImageSize + "&resolution=" + app.screenResolution,
						"FounderReader", "email.JPG", FileUtils.STORE_PLACE_SDCARD);
				attachFile = FileUtils.getFile(activity, "FounderReader", "email.JPG", FileUtils.STORE_PLACE_SDCARD);
			}
			// The email share is counted as an analytics event tagged with the current column
			// name.
			MobclickAgent.onEvent(activity, "android_share_email", app.thisColumnName);
			String emailBody = intentObj.description;
			Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
			sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, intentObj.title);
			sendMailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
			if(attachFile != null) {
				sendMailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachFile));
				// The download is always saved as email.JPG, so this chain yields
				// application/octet-stream; the .gz and .txt branches apply only to other names.
				if(attachFile.getName().endsWith(".gz")) {
					sendMailIntent.setType("application/x-gzip");
				} else if(attachFile.getName().endsWith(".txt")) {
					sendMailIntent.setType("text/plain");
				} else {
					sendMailIntent.setType("application/octet-stream");
				}
			} else {
				sendMailIntent.setType("application/octet-stream");
			}
			activity.startActivity(Intent.createChooser(sendMailIntent, "邮件分享"));
			break;
		case SHARE_TYPE_OTHER:
		// The other type and any other int value share the description as plain text through a
		// chooser.
		default:
			Intent otherShareIntent = new Intent(Intent.ACTION_SEND);
			otherShareIntent.setType("text/plain");
			otherShareIntent.putExtra(Intent.EXTRA_SUBJECT, "新闻分享");
			otherShareIntent.putExtra(Intent.EXTRA_TEXT,
					intentObj.description);
			activity.startActivity(Intent.createChooser(otherShareIntent, "新闻分享"));
			break;
		}
	}
	
	/**
	 * Joins the parts with single spaces after the fixed prefix. For example, ("A","T","S","U")
	 * gives "新闻分享:A T S U", and a null part appears as the text null.
	 */
	public static String setShareMsg(String shareInfo, String shareTitle,
			String shareSummary, String shareURL) {
		return new StringBuffer().append("新闻分享:").append(shareInfo).append(" ")
				.append(shareTitle).append(" ").append(shareSummary).append(" ")
				.append(shareURL).toString();
	}	
}
