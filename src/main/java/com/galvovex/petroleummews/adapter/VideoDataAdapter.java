/*
 * Holds process-wide static video-list state: a counter starting at zero and an initially empty
 * list of string maps.
 */
package com.galvovex.petroleummews.adapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频频道的 选择列表
 * 
 * 
 */
public class VideoDataAdapter extends DataAdapter{


	public static int totalCounter = 0;
	public static ArrayList<HashMap<String, String>> dataList=new ArrayList<HashMap<String,String>>();

	

	
}
