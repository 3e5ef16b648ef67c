/*
 * Maps a tab style number to drawable and layout resource IDs. Style 1 and style 2 each fill the
 * same four keys; any other value returns an empty map, so lookups then give null. getConfig
 * simply reads a string resource.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;

import com.galvovex.petroleummews.R;

import java.util.HashMap;

public class ConfigHelper {
	public static HashMap<String, Integer> getConfigMap (int tabConfig){
		HashMap<String,Integer> config = new HashMap<String, Integer>();
		if(tabConfig==1){
		config.put("itemDrawableXml",R.drawable.tab_item_btn);
		config.put("itemIconOn",R.drawable.tab_bg_on);
		config.put("itemIconOff",R.drawable.tab_bg);
		config.put("itemLayoutXml",R.layout.radiobutton);
		}else if (tabConfig==2){
		config.put("itemDrawableXml",R.drawable.tab_item_btn2);
		config.put("itemIconOn",R.drawable.tab_item_bg_on);
		config.put("itemIconOff",R.drawable.tab_item_bg);
		config.put("itemLayoutXml",R.layout.radiobutton2);
		}
		return  config;
	}
    public String  getConfig(Context context,int id){
    	return context.getString(id); 
    }
}
