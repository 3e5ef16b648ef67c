/*
 * Keeps one process-wide style mode in a static string and answers UI behaviour questions from it.
 * SetModel must run before any query, because strCurrentNewsPaper starts null and every query
 * calls equals on it. SetModel picks the nine-square value only for exactly "nineSquare"; any
 * other input, null included, selects the standard value. Each query gives one answer for
 * nine-square mode and another for standard mode.
 */
package com.galvovex.petroleummews.multistyle;

public class GlobalLabel {
	public static String strNineStyleModel="nineSquareModelVersion";
	public static String strSimpleModel = "standardModelVersion";
	public static String strCurrentNewsPaper;


	public static void SetModel(String nstype) {
		if ("nineSquare".equals(nstype))
			strCurrentNewsPaper = GlobalLabel.strNineStyleModel;
		else
			strCurrentNewsPaper = GlobalLabel.strSimpleModel;		
	}

	public static String getNewsPaper() {
		return strCurrentNewsPaper;
	}

	public static boolean IsStartTuisongActivity() {
		if (strCurrentNewsPaper.equals(strNineStyleModel))
			return false;
		else if (strCurrentNewsPaper.equals(strSimpleModel))
			return true;
		else
			return true;
	}

	public static boolean IsCheckNewVersion() {
		if (strCurrentNewsPaper.equals(strNineStyleModel))
			return false;
		else if (strCurrentNewsPaper.equals(strSimpleModel))
			return true;
		else
			return true;
	}

	public static boolean IsAndroidReaderActivityRadioGroupVisible() {
		if (strCurrentNewsPaper.equals(strNineStyleModel))
			return false;
		else
			return true;
	}

	/**
	 * Returns 0 in nine-square mode and 1 in standard mode. The field is public and writable, so
	 * it can hold a value matching neither. Such a value gets 0 here, the nine-square answer,
	 * while every other query falls back to its standard-mode answer.
	 */
	public static int GetAndroidReaderActivityCurrentTabPalce() {
		if (strCurrentNewsPaper.equals(strNineStyleModel))
			return 0;
		else if (strCurrentNewsPaper.equals(strSimpleModel))
			return 1;
		else
			return 0;
	}

	public static boolean IsForbidenImageGridActivityOnKeyDown() {
		if (strCurrentNewsPaper.equals(strNineStyleModel))
			return true;
		else if (strCurrentNewsPaper.equals(strSimpleModel))
			return false;
		else
			return false;
	}

	public static boolean IsForbidenMoreActivityOnKeyDown() {
		if (strCurrentNewsPaper.equals(strNineStyleModel))
			return true;
		else if (strCurrentNewsPaper.equals(strSimpleModel))
			return false;
		else
			return false;
	}


	public static int GetSplashNextActivity() {
		if (strCurrentNewsPaper.equals(strNineStyleModel)) {
			return 0;
		}else if (strCurrentNewsPaper.equals(strSimpleModel))
			return 1;
		else
			return 1;
	}

}
