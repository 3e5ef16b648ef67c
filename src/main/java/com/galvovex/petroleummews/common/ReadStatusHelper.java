/*
 * Tracks which articles have been read through the news-read content provider. isRead checks for a
 * row with the given NEWS_READ_ID, and newsRead inserts one only when isRead finds none, so a call
 * for an id that is already stored inserts nothing. isReadStatusMarked reports whether the app's
 * string resource turns this marking on.
 */
package com.galvovex.petroleummews.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.provider.NewsColumn;
import com.galvovex.petroleummews.provider.NewsReadProvider;

/**
 * 功能：文章已读未读状态标记
 * 描述：判断文章阅读状态并更改阅读状态
 */
public class ReadStatusHelper {
	
	/**
	 * 是否设置为标记阅读状态
	 */
	public static boolean isReadStatusMarked(Context ctx) {
		if(ctx == null) return false;
		String isMarked = ctx.getString(R.string.list_mark_read_status);
		// Blank values are rejected first, so this is true only when the resource string is
		// exactly "1".
		if(!StringUtils.isBlank(isMarked) && "1".endsWith(isMarked))
			return true;
		return false;
	}
	
	/**
	 * 阅读过的文章
	 */
	public static boolean isRead(Activity act, Context ctx, int newsReadId) {
		if(act == null || ctx == null) return false;
		// The activity's own Intent is changed in place: its data and action are overwritten
		// before the URI is read back.
		Intent intentCont = act.getIntent();
		intentCont.setData(NewsReadProvider.CONTENT_URI);
		intentCont.setAction(Intent.ACTION_PICK);
		Uri uriData = intentCont.getData();
		try {
			Cursor readCursor = ctx.getContentResolver().query(uriData,
					NewsColumn.PROJECTION_NEWS_READ, "NEWS_READ_ID = " + newsReadId, null, null);
			if (readCursor != null && readCursor.getCount() > 0) {
				readCursor.close();
				return true;
			}
			if (readCursor != null) readCursor.close();
		} catch (Exception e) {
			// Any query failure is reported as unread.
			return false;
		}
		return false;
	}
	
	/**
	 * 文章标记为已读
	 */
	public static void newsRead(Activity act, Context ctx, int newsReadId) {
		if(isRead(act, ctx, newsReadId)) return;
		Intent intentCont = act.getIntent();
		intentCont.setData(NewsReadProvider.CONTENT_URI);
		intentCont.setAction(Intent.ACTION_INSERT);
		Uri uriData = intentCont.getData();
		ContentValues values = new ContentValues();
		values.put("NEWS_READ_ID", newsReadId);
		ctx.getContentResolver().insert(uriData, values);
	}
	
}
