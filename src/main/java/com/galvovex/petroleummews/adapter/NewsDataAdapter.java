/*
 * Holds process-wide static state: a running total and a list of string-keyed rows shared by every
 * user of the class.
 */
package com.galvovex.petroleummews.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDataAdapter extends DataAdapter {
	
	public static int totalCounter = 0;
	
	public static ArrayList<HashMap<String,String>> dataList = new ArrayList<HashMap<String,String>>();

}
