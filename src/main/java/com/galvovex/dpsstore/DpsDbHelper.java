/*
 * Creates the app's SQLite file dpsdb.db with the IssueInfo and JournalInfo tables, each keyed by
 * a TEXT primary key. IssueInfo is rebuilt whenever DATABASE_VERSION is raised.
 */
package com.galvovex.dpsstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DpsDbHelper extends SQLiteOpenHelper {
	/**
	 * 数据库版本号
	 */
	private static final int DATABASE_VERSION = 1;

	public DpsDbHelper(Context mContext) {
		super(mContext, "dpsdb.db", null, DATABASE_VERSION);
	}

	/**
	 * The column order here fixes the positional indices that DbCrudServer reads. Every column is
	 * TEXT, so numbers are stored as text and converted by Cursor.getInt on read.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * issue数据表
		 */
		String issueSql = "CREATE TABLE IF NOT EXISTS "
				+ "IssueInfo" + "("
				+ "issueMagguid" + " TEXT  PRIMARY KEY ,"
				+ "downloadState" + " TEXT ,"
				+ "downloadSize" + " TEXT ,"
				+ "onSale" + " TEXT ,"
				
				+ "journalID" + " TEXT ,"
				+ "issueID" + " TEXT ,"
				+ "issueName" + " TEXT ,"
				+ "publishedDate" + " TEXT ,"
				+ "dataPackageURL" + " TEXT ,"
				+ "dataPackageSize" + " TEXT ,"
				+ "coverPath_Max" + " TEXT ,"
				+ "coverPath_Medium" + " TEXT ,"
				+ "coverPath_Min" + " TEXT )";

		db.execSQL(issueSql);

		/**
		 * journal 专栏数据表
		 */
		String journalSql="CREATE TABLE IF NOT EXISTS "
				+ "JournalInfo" + "("
				+ "journalID" + " TEXT  PRIMARY KEY ,"
				+ "journalName" + " TEXT ,"
				+ "coverPath" + " TEXT ,"
				+ "onSale" + " TEXT )";
		db.execSQL(journalSql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		
		// Only IssueInfo is dropped here; IF NOT EXISTS in onCreate then leaves an existing
		// JournalInfo as it is.
		db.execSQL("DROP TABLE IF EXISTS "
			+"IssueInfo");
		db.execSQL("DROP TABLE IF EXISTS "
				+"IssueInfo");
		onCreate(db);
		
	}


	

}
