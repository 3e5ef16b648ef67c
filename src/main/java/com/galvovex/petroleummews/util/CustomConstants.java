/*
 * Holds shared constants: rows pairing a drawable resource ID with a label, keys for where picked
 * image data came from, an upload limit of nine images, preference names, and one mutable flag.
 */
package com.galvovex.petroleummews.util;

import com.galvovex.petroleummews.R;

public class CustomConstants {
	
	public final static Object[][] me = {
	{ R.drawable.me_icon_my_collection, "我的收藏" },
			{ R.drawable.me_icon_mydiscuss, "我的评论" },
			{R.drawable.me_icon_my_see, "我的现场"},
			{R.drawable.me_icon_my_quick, "我的定制"},
			{R.drawable.me_icon_my_forum, "我的说几句"}};
	
	public final static String DATA_FROM = "data_from";
	public final static String DATA_FROM_ALBUM_PICTURE = "data_from_album_picture";
	public final static String DATA_FROM_TAKE_PICTURE = "data_from_take_picture";
	public final static int MAX_IMAGE_SIZE = 9;//图片最大上传数量
	public final static String PREFERENCE = "southerndaily_pref";
	public final static String PREF_TEMP_IMAGES = "pref_temp_images";
	
	/**
	 * Mutable and static, so one value is shared across all code that reads or sets it.
	 */
	public static boolean isActionSuccess = false;
	

}
