/*
 * Static fields shared across the app for favorites; collectID is set whenever a favorites row is
 * long-pressed.
 */
package com.galvovex.petroleummews.adapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏夹内容适配器相关变量
 */
public class CollectDataAdapter extends DataAdapter {

    public static int totalCounter = 0;
    public static ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    public static int collectID = 0;//选中中的收藏ID
}
