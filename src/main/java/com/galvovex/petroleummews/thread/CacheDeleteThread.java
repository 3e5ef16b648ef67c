/*
 * Clears the app's cached news and empties the local lookup tables on a worker thread, then tells
 * the caller's Handler it is done with what 1. It first reads the news and attribute IDs of every
 * favourite through the collect provider and passes that list, with the app id, to
 * CacheUtils.deleteCacheNews. The table deletes run only after the cache step, and the completion
 * message is sent last.
 */
package com.galvovex.petroleummews.thread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.galvovex.petroleummews.bean.Collect;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.provider.CollectColumn;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.galvovex.petroleummews.provider.DBHelper;

import java.util.ArrayList;

public class CacheDeleteThread implements Runnable {

    private Context mContext;
    private String mAppId;
	private Handler handler;
	private Activity mInstance;
	
	
    /**
     * The activity is kept because run needs its Intent and content resolver; the application
     * context is stored as well.
     */
    public CacheDeleteThread(Activity activity, String mAppId, Handler handler) {
    	mInstance = activity;
        this.mContext = activity.getApplicationContext();
        this.handler = handler;
        this.mAppId = mAppId;
    }

    @Override
	public void run() {

        ArrayList<Collect> list =  getCollectIDs(mInstance);
        
        CacheUtils.deleteCacheNews(mInstance, mAppId, list);
        
     //删除查询表
        DelTable(mInstance);
        
        // The handler's thread receives what 1 only after both the cache and table deletes have
        // finished.
        Message msg = handler.obtainMessage(1);

        msg.sendToTarget();

    }



	/**
	 * Rewrites the activity's own Intent with the provider URI and ACTION_PICK, then uses that URI
	 * for the query, newest first by COLLECT_TIME. Columns 7 and 9 of the projection become the
	 * news ID and attribute ID. A null cursor or no rows gives an empty list.
	 */
	public static ArrayList<Collect> getCollectIDs(Activity mInstance) {
		// 获取所有收藏文章的ID
		Intent it = mInstance.getIntent();
		it.setData(CollectProvider.CONTENT_URI);
		it.setAction(Intent.ACTION_PICK);
		Uri uri = it.getData();
		Cursor newsCursor = mInstance.getContentResolver().query(uri,
				CollectColumn.PROJECTION_COLLECT, null , null, "COLLECT_TIME desc");
		ArrayList<Collect> clist = new ArrayList<Collect>();
		 if (newsCursor != null && newsCursor.getCount() > 0) { 
	            newsCursor.moveToFirst();
	            while (!newsCursor.isAfterLast()) {
	                Collect collect = new Collect();
	                collect.setTheNewsID(newsCursor.getInt(7));
	                collect.setTheAttrID(newsCursor.getInt(9));
	                clist.add(collect);
	                newsCursor.moveToNext();
	            }
		 }
		
        // Closed on every path, including when the query returned no rows.
        if(newsCursor != null)
        	newsCursor.close();
		
		return clist;
	}
	
	
	/**
	 * Removes every row from six tables but keeps the tables themselves; a new DBHelper is opened
	 * and closed on each call.
	 */
	public static void DelTable(Activity mInstance)
	{
		
		DBHelper dbHelper = new DBHelper(mInstance.getApplicationContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		
		db.execSQL("delete from autocompletelib");
		db.execSQL("delete from columnlib"); 
		db.execSQL("delete from newscolumnattlib");
		db.execSQL("delete from newslib");
		db.execSQL("delete from newsreadlib");
		db.execSQL("delete from newsclienttemplatelib");
		db.close();
		dbHelper.close();
		
	}
         

}
