package com.galvovex.petroleummews.bean;

import android.content.Intent;

/**
 * One row of a "more" menu or a share action: what it shows and the intent it starts.
 */
public class IntentObject {
	public String name;
	public String title;
	public String description;
	public Intent intent;
	public int layoutID;
	public int resID;
	public String thisAttID;
	public String shareImageUrl;
	public String shareImageSize;
}
