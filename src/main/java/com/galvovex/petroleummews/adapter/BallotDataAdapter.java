/*
 * Keeps a process-wide static list of string maps that callers can edit in place.
 */
package com.galvovex.petroleummews.adapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 数据结果对象，以静态列表保存数据
 */
public class BallotDataAdapter {
	/** 定义一个数组对象，用于存储 */
	public static ArrayList<Map<String, String>> dataList=new ArrayList<Map<String, String>>();

	/**
	 * An empty list makes this a no-op. Otherwise i must be a valid index, and the entry is
	 * replaced, not appended.
	 */
	public static void notifyDataSetChanged(int i,Map<String, String> maps){
		if(dataList==null||dataList.size()==0){
			return;
		}else{
			dataList.set(i, maps);
		}
	}

}
