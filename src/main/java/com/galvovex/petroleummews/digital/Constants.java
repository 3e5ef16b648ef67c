/*
 * Shared keys and flags for the e-paper screens: intent extra names, the mode values choosing the
 * layout or list view, a request code and status code strings.
 */
package com.galvovex.petroleummews.digital;

public class Constants {
	public static final String KEY_GET_EPAPER_LIST_RESPONSE = "getEpaperList_response";
	public static final String KEY_INTENT_E_PAPER_LAYOUT_RESPONSE = "EPaperLayoutResponse";
	/**
	 * epaper 和 epaperorilst 传入数据,用以判断是显示版面还是list
	 */
	public static final int PER_LIST = 2;
	/**
	 * EpaperFragment.setView treats this value as layout mode and any other value, PER_LIST
	 * included, as list mode.
	 */
	public static final int PER_LAYOUT = 1;
	// 〉〉订阅
	public static final String ACTIVATE_SUCCESS = "1004";// 激活成功
	public static final String ACTIVATE_CARD_LIST_SUCCESS = "1003"; // 激活卡列表查询成功
	public static final String HAS_ACTIVE_CARD_LIST = "hasactivecardlist"; // 激活卡列表
	public static final String HAS_ACTIVATE = "激活";
	public static final String ACTIVATE_SUCCESS_READY = "1005";// 重复激活
	public static final int INTENT_TO_HISTORY_REQUEST_CODE = 2001;
	/**
	 * Extra key under which the history screen returns its selection as an "id:date" string.
	 */
	public static final String INTENT_TO_HISTORY_RESULT = "selectData";

	/**
	 * 自定义变量
	 */
	public static final String KEY_PER_EPAPER_ID = "PER_EPAPER_ID";
	public static final String KEY_PER_EPAPER_NAME = "PER_EPAPER_NAME";
	public static final String KEY_PER_EPAPER_CODE = "PER_EPAPER_CODE";//报纸的唯一标识

	public static final int HANDLER_MESSAGE_VALUE = 2000;
}
