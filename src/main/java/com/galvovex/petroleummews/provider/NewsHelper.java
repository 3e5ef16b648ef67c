/*
 * Keeps news id and version pairs in the SQLite table newslib. Its methods use the newsDatabase
 * field without opening it, so open() must run first; close() clears the field so a later open()
 * gets a fresh handle. updataOrCreate chains select, update, delete and create into an
 * insert-or-update.
 */
package com.galvovex.petroleummews.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.petroleummews.bean.NewsBean;

public class NewsHelper {

	private DBHelper dbHelper = null;
	private SQLiteDatabase newsDatabase = null;
	private Context mContext = null;

	public NewsHelper(Context context) {
		mContext = context;
	}

	/**
	 * 打开数据库
	 */
	public void open() {
		if (this.dbHelper == null) {
			this.dbHelper = new DBHelper(mContext);
		}
		if (this.newsDatabase == null) {
			this.newsDatabase = this.dbHelper.getWritableDatabase();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void close() {

		if (this.dbHelper != null) {
			this.dbHelper.close();
		}
		if (this.newsDatabase != null) {
			this.newsDatabase.close();
			this.newsDatabase = null;
		}
	}

	/**
	 * 添加新闻记录
	 * 
	 * @param nb
	 * @return 是否插入成功
	 */
	public boolean create(NewsBean nb) {
		ContentValues cv = new ContentValues();

		cv.put("NEWS_ID", nb.getNews_id());
		cv.put("NEWS_VERSION", nb.getNews_version());

		// insert returns -1 on failure, which yields false.
		long row = newsDatabase.insert("newslib", null, cv);
		return row > 0 ? true : false;
	}

	/**
	 * 刪除新闻
	 * 
	 * @param id
	 * @return 是否删除成功
	 */
	public boolean delete(int id) {
		String where = "NEWS_ID = " + id;

		long row = newsDatabase.delete("newslib", where, null);
		return row > 0 ? true : false;
	}

	/**
	 * 新闻更新
	 * 
	 * @param nb
	 * @param id 为0时使用nb的新闻id
	 * @return 是否更新成功
	 */
	public boolean update(NewsBean nb, int id) {
		int index;
		// An id of 0 means the bean's own id; e.g. update(nb, 0) with news id 42 targets "NEWS_ID
		// = 42", while update(nb, 5) rewrites row 5, NEWS_ID included, to nb's values.
		if (id == 0) {
			index = nb.getNews_id();
		} else {
			index = id;
		}
		ContentValues newsValues = new ContentValues();

		newsValues.put("NEWS_ID", nb.getNews_id());
		newsValues.put("NEWS_VERSION", nb.getNews_version());

		String where = "NEWS_ID = " + index;
		long row = newsDatabase.update("newslib", newsValues, where, null);
		return row > 0 ? true : false;
	}

	/**
	 * 查询
	 * 
	 * @param id
	 * @return 找不到时返回null
	 */
	public NewsBean select(int id) {
		NewsBean nb = new NewsBean();

		String where = "NEWS_ID = " + id;
		Cursor c = newsDatabase.query("newslib", NewsColumn.PROJECTION_COLLECT, where, null, null, null,
				null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// Reads by position in NewsColumn.PROJECTION_COLLECT, index 1 for the id and 11 for
			// the version, so reordering that projection changes what is read.
			nb.setNews_id(c.getInt(1));
			nb.setNews_version(c.getInt(11));
		} else {
			nb = null;
		}

		if (c != null) {
			c.close();
		}
		return nb;
	}

	/**
	 * 查询，有该条就更新，没有就创建
	 * 
	 * @param nb
	 * @param version
	 */
	public void updataOrCreate(NewsBean nb, int version) {

		if (nb == null) {
			return;
		}

		int id = nb.getNews_id();
		// A missing row is inserted with the given version; an existing row is updated with nb's
		// own version, and the version argument applies only when that update changes nothing and
		// the row is deleted and recreated.
		if (select(id) == null) {
			nb.setNews_version(version);
			create(nb);
		} else {
			if (update(nb, id)) {
				return;
			} else {
				if (delete(id)) {
					nb.setNews_version(version);
					create(nb);
				}
			}
		}
	}
}
