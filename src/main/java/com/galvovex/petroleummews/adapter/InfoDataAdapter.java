/*
 * Holds a static list of string maps and a static counter that all instances of this DataAdapter
 * subclass share.
 */
package com.galvovex.petroleummews.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoDataAdapter extends DataAdapter {
	public static ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	public static int totalCounter;
	
	public InfoDataAdapter(){
		
	}
}
