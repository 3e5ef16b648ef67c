/*
 * Declares static accessors for a data list and total counter that do nothing: the getters return
 * null and 0 and the setters ignore their arguments.
 */
package com.galvovex.petroleummews.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DataAdapter {
	public static ArrayList<HashMap<String, String>> getDataList() {
		return null;
	}
	public static void setDataList(ArrayList<HashMap<String, String>> dataList) {
	}
	public static int getTotalCounter() {
		return 0;
	}
	public static void setTotalCounter(int totalCounter) {
	}
}
