/*
 * Stores and reads news comments in the SQLite table newscommentlib through DBHelper. Each of
 * create, delete, select and selectAll fetches its own handle from dbHelper, runs one statement
 * and closes that handle before returning, so none of them needs a prior open() call. Rows map
 * column by column onto Comment fields, using the names in NewsComment.PROJECTION_COMMENT.
 */
package com.galvovex.petroleummews.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.petroleummews.bean.Comment;

import java.util.ArrayList;

public class NewsCommentHelper {

	private DBHelper dbHelper = null;
	/**
	 * Overwritten and then closed by every query method, so after any such call it refers to a
	 * closed handle.
	 */
	private SQLiteDatabase newsCommentDatabase = null;
	private Context mContext = null;

	public NewsCommentHelper(Context context) {
		mContext = context;
		dbHelper = new DBHelper(mContext);
	}

	/**
	 * 打开数据库
	 */
	public void open() {
		if (this.dbHelper == null) {
			this.dbHelper = new DBHelper(mContext);
		}
		if (this.newsCommentDatabase == null) {
			this.newsCommentDatabase = this.dbHelper.getWritableDatabase();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void close() {

		// Closes the helper and then the handle in the field; the field keeps its reference,
		// unlike NewsHelper.close(), so a later open() does not replace it.
		if (this.dbHelper != null) {
			this.dbHelper.close();
		}
		if (this.newsCommentDatabase != null) {
			this.newsCommentDatabase.close();
		}
	}

	/**
	 * 添加新闻的评论
	 * 
	 * @param comment
	 * @return 是否插入成功
	 */
	public boolean create(Comment comment) {
		// A fresh writable handle is taken on each call, so insert works whether or not open()
		// ran.
		newsCommentDatabase = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put("NEWS_COMMENT_ID", comment.getId());
		cv.put("NEWS_COMMENT_CONTENT", comment.getContent());
		cv.put("NEWS_COMMENT_USERNAME", comment.getUserName());
		cv.put("NEWS_COMMENT_COMMENTTIME", comment.getCreated());
		cv.put("NEWS_COMMENT_GREAT", comment.getCountPraise());
		cv.put("NEWS_COMMENT_ARTICLEID", comment.getArticleId());
		cv.put("NEWS_COMMENT_ARTICLETITLE", comment.getArticleTitle());
		cv.put("NEWS_COMMENT_ATTR", comment.getAttr());

		// insert returns the new row id, or -1 on failure, so row > 0 means the comment was
		// stored.
		long row = newsCommentDatabase.insert("newscommentlib", null, cv);
		newsCommentDatabase.close();
		return row > 0 ? true : false;
	}

	/**
	 * 删除新闻评论
	 * 
	 * @param id
	 * @return 是否删除成功
	 */
	public boolean delete(int id) {
		newsCommentDatabase = dbHelper.getWritableDatabase();
		// The int id is concatenated into the WHERE clause, e.g. id 7 gives "NEWS_COMMENT_ID = 7";
		// no selection arguments are used.
		String where = "NEWS_COMMENT_ID = " + id;

		// delete returns the number of rows removed; zero means no comment had that id, giving
		// false.
		long row = newsCommentDatabase.delete("newscommentlib", where, null);
		newsCommentDatabase.close();
		return row > 0 ? true : false;

	}

	/**
	 * 查询新闻的评论
	 * 
	 * @param id
	 * @return 找不到时返回null
	 */
	public Comment select(int id) {
		newsCommentDatabase = dbHelper.getReadableDatabase();
		Comment comment = new Comment();

		String where = "NEWS_COMMENT_ID = " + id;

		Cursor c = newsCommentDatabase.query("newscommentlib", NewsComment.PROJECTION_COMMENT, where,
				null, null, null, null);

		// Only the first matching row is read; with no rows the method returns null rather than an
		// empty Comment.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// Columns are found by name, so the order of PROJECTION_COMMENT does not matter as
			// long as it includes each name.
			comment.setId(c.getInt(c.getColumnIndex("NEWS_COMMENT_ID")));
			comment.setContent(c.getString(c.getColumnIndex("NEWS_COMMENT_CONTENT")));
			comment.setUserName(c.getString(c.getColumnIndex("NEWS_COMMENT_USERNAME")));
			comment.setCreated(c.getString(c.getColumnIndex("NEWS_COMMENT_COMMENTTIME")));
			comment.setCountPraise(c.getInt(c.getColumnIndex("NEWS_COMMENT_GREAT")));
			comment.setArticleId(c.getString(c.getColumnIndex("NEWS_COMMENT_ARTICLEID")));
			comment.setArticleTitle(c.getString(c.getColumnIndex("NEWS_COMMENT_ARTICLETITLE")));
			comment.setAttr(c.getString(c.getColumnIndex("NEWS_COMMENT_ATTR")));

		} else {
			comment = null;
		}

		if (c != null) {
			c.close();
		}
		newsCommentDatabase.close();

		return comment;
	}

	/**
	 * 查询所有新闻评论
	 * 
	 * @return 评论列表
	 */
	public ArrayList<Comment> selectAll() {
		newsCommentDatabase = dbHelper.getReadableDatabase();
		ArrayList<Comment> commentList = new ArrayList<Comment>();

		Cursor c = newsCommentDatabase.query("newscommentlib", NewsComment.PROJECTION_COMMENT, null,
				null, null, null, null);
		// The cursor starts before the first row, so each row, including the first, becomes one
		// Comment; an empty table gives an empty list, never null.
		while (c.moveToNext()) {
			Comment comment = new Comment();
			comment.setId(c.getInt(c.getColumnIndex("NEWS_COMMENT_ID")));
			comment.setContent(c.getString(c.getColumnIndex("NEWS_COMMENT_CONTENT")));
			comment.setUserName(c.getString(c.getColumnIndex("NEWS_COMMENT_USERNAME")));
			comment.setCreated(c.getString(c.getColumnIndex("NEWS_COMMENT_COMMENTTIME")));
			comment.setCountPraise(c.getInt(c.getColumnIndex("NEWS_COMMENT_GREAT")));
			comment.setArticleId(c.getString(c.getColumnIndex("NEWS_COMMENT_ARTICLEID")));
			comment.setArticleTitle(c.getString(c.getColumnIndex("NEWS_COMMENT_ARTICLETITLE")));
			comment.setAttr(c.getString(c.getColumnIndex("NEWS_COMMENT_ATTR")));
			commentList.add(comment);
		}

		c.close();
		newsCommentDatabase.close();

		return commentList;
	}
}
