/*
 * Wraps the SQLite tables IssueInfo and JournalInfo from DpsDbHelper behind a process-wide
 * singleton. Query methods turn cursor rows into lists, maps or the static isuueMap cache, and
 * update methods change one issue's downloadState or downloadSize, keyed by issueMagguid. Download
 * states are compared as strings: getAllWaitIssues reads state 3, and setStartUpState moves every
 * state-2 issue to 3, so after it runs those issues are listed as waiting. Row columns are read by
 * position, so they depend on the column order declared in DpsDbHelper.
 */
package com.galvovex.dpsstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvovex.petroleummews.bean.ColumnPdf;
import com.galvovex.petroleummews.bean.PdfDownloadListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DbCrudServer {
	
	private final static String TAG = "DBCrudServer";
	
	/**
	 * Static, so every caller shares the helper built from the first Context passed to
	 * getInstance.
	 */
	private static DpsDbHelper mDbHelper;
	
	/**
	 * The one instance handed out by getInstance. The static isuueMap below is an in-memory copy
	 * of issue rows keyed by issueMagguid and filled by getAllIssueData; a repeated key replaces
	 * the earlier entry.
	 */
	private static DbCrudServer mDbCrudServer;
	
	// 内存中保存
	public static Map<String, PdfDownloadListInfo> isuueMap = new HashMap<String, PdfDownloadListInfo>();

	private static int count = 1;
	private DbCrudServer(Context context) {
		Log.i(TAG, "DbCrudServer create count = " + (count++));
		mDbHelper = new DpsDbHelper(context);
	}

	/**
	 * Double-checked locking: only the first call creates the instance, and Context arguments on
	 * later calls are ignored.
	 */
	public static DbCrudServer getInstance(Context context) {
		if (mDbCrudServer == null) {
			synchronized (DbCrudServer.class) {
				if (mDbCrudServer == null) {
					mDbCrudServer = new DbCrudServer(context);
				}
			}
		}
		return mDbCrudServer;
	}
	/**
	 * 获取数据库IssueID列表
	 * @return  
	 */
	public ArrayList<Integer> getIssueIDList() {
		ArrayList<Integer> Issuearray = new ArrayList<Integer>();
		String[] selectStrArr = {"issueID"};
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query("IssueInfo", selectStrArr, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				int ierp_id = cursor.getInt(0);
				Issuearray.add(Integer.valueOf(ierp_id));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// On any read error the partial list is dropped and an empty list is returned, so
			// callers can't tell an error from an empty table.
			return new ArrayList<Integer>();
		} finally {
			cursor.close();
		}
		
		return Issuearray;
	}
	/**
	 * 获取数据库JournalID列表
	 * @return 
	 */
	public ArrayList<Integer> getJournalIDList() {
		ArrayList<Integer> JournalArray = new ArrayList<Integer>();
		String[] selectStrArr = {"journalID"};
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query("JournalInfo", selectStrArr, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				int ierp_id = cursor.getInt(0);
				JournalArray.add(Integer.valueOf(ierp_id));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Integer>();
		} finally {
			cursor.close();
		}
		
		return JournalArray;
	}
	
	/**
	 * 获取在售期刊及其期次列表
	 * @return
	 */
	public ArrayList<ColumnPdf> getColumnpdfList() {
		ArrayList<ColumnPdf> columnArray = new ArrayList<ColumnPdf>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Columns come back in table order: 0 journalID, 1 journalName, 2 coverPath, 3 onSale.
		Cursor cursor =db.query("JournalInfo", null, "onSale =?", new String[] { "on" }, null, null,null);
		try {
			
			while (cursor.moveToNext()) {
				ArrayList<String> pdfList = getIssuesList(cursor.getString(0));
				// getIssuesList returns null only on a query error, and such a journal is skipped.
				// A journal with zero matching issues is still added, with an empty pdfList.
				if (pdfList == null) {
					continue;
				}
				ColumnPdf col = new ColumnPdf();
				col.journalID = cursor.getInt(0);
				col.journalName = cursor.getString(1);
				col.coverPath = cursor.getString(2);
				col.pdfList = pdfList;
				columnArray.add(col);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<ColumnPdf>();
		} finally {
			cursor.close();
		}
		
		return columnArray;

	}
	/**
	 * 获取该期刊下在售或下载状态不为1的Issue列表
	 * @param columnindex
	 * @return
	 */
	public ArrayList<String> getIssuesList(String columnindex) {
		ArrayList<String> pdfList = new ArrayList<String>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Keeps issues of this journal that are on sale or whose downloadState is anything other
		// than "1". For example, an off-sale issue in state 3 is listed, but an off-sale issue in
		// state 1 is not.
		Cursor cursor = db.query("IssueInfo", new String[]{"issueMagguid"}, 
				"journalID =? and (onSale =? or downloadState !=?)",
				new String[]{columnindex, "on", "1"},null, null, null);
		try {
			while (cursor.moveToNext()) {
				pdfList.add(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
		return pdfList;
	}
	/**
	 * 将Issue 表中存在的数据存到内存中
	 */
	public void getAllIssueData() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query("IssueInfo",null,
				"onSale =? or downloadState !=?", new String[]{"on", "1"},
				null, null, null);
		
		try {
			// Indices follow IssueInfo's declared column order; index 3 (onSale) is not copied.
			while (cursor.moveToNext()) {
				PdfDownloadListInfo info = new PdfDownloadListInfo();
				info.issueMagguID = cursor.getString(0);
				info.downloadState = cursor.getInt(1);
				info.downloadedFileSize = cursor.getInt(2);
				info.journalID = cursor.getInt(4);
				info.issueID = cursor.getInt(5);
				info.issueName = cursor.getString(6);
				info.publishedDate = cursor.getString(7);
				info.dataPackageURL = cursor.getString(8);
				info.dataPackageSize = cursor.getInt(9);
				info.coverPath_Max = cursor.getString(10);
				info.coverPath_Medium = cursor.getString(11);
				info.coverPath_Min = cursor.getString(12);
				
				isuueMap.put(info.issueMagguID, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	
	}
	/**
	 * 更新该Id的Issue已下载大小
	 * @param guid
	 * @param size
	 * @return
	 */
	public int updateDownSize(String guid, int size) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("downloadSize", size);
		
		// Returns the number of rows changed, which is 0 when no issue has this guid.
		return db.update("IssueInfo", contentValues, "issueMagguid=?", new String[] { guid });
		
	}
	/**
	 * 获取下载状态为等待状态的Issue列表
	 * @return
	 */
	public ArrayList<String> getAllWaitIssues() {
		ArrayList<String> pdfList = new ArrayList<String>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query("IssueInfo", new String[]{"issueMagguid"}, 
								"downloadState =?",
								new String[]{"3"},null, null, null);
		try {
			while (cursor.moveToNext()) {
				pdfList.add(cursor.getString(0));
			}
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}

		return pdfList;
	}
	/**
	 * 将下载状态为2的Issue更新为等待状态
	 */
	public void setStartUpState() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query("IssueInfo", new String[]{"issueMagguid"}, 
								"downloadState =?",
								new String[]{"2"},null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Each update runs while this cursor is still open over the same table.
				updateIssueDownState(cursor.getString(0), 3);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * 更新该Id的Issue下载状态
	 * @param guid
	 * @param state
	 * @return
	 */
	public int updateIssueDownState(String guid, int state) {
		
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Log.i(TAG, "updateIssueDownState issueId = " + guid + ". newValue = " + state);
		ContentValues contentValues = new ContentValues();	
		contentValues.put("downloadState", state);
		
		// Returns the affected row count, which is 0 for an unknown guid.
		return  db.update("IssueInfo", contentValues, "issueMagguid=?", new String[] { guid });
	}
	/**
	 * 同步更新数据库
	 * @param map
	 * @return
	 */
	public synchronized boolean doSqlTransaction(Map<String, ArrayList<Object[]>> map) {

		// Each map key is a SQL statement, and each Object[] in its list is one set of bind
		// arguments, so a key runs once per array. Statements run in the map's key iteration
		// order.
		SQLiteDatabase sd = mDbHelper.getWritableDatabase();
		sd.beginTransaction();
		try {
			for (String sql : map.keySet()) {
				ArrayList<Object[]> objList = map.get(sql);
				for (Object[] objArray : objList) {
					sd.execSQL(sql, objArray);
				}
			}
			// Reached only when every statement has succeeded. On an exception, endTransaction
			// runs without this call, which rolls back all statements, and false is returned.
			sd.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			sd.endTransaction();
		}
		return true;
	}

	/**
	 * 获取该Id下的期刊下载状态和下载量
	 * @param pdfid
	 * @return
	 */
	public synchronized Map<String, Integer> getIssueDownInfo(String pdfid) {
		Map<String, Integer> tData = new HashMap<String, Integer>();
		SQLiteDatabase readableDB = mDbHelper.getReadableDatabase();
		Cursor cursor = readableDB.query("IssueInfo", null, "issueMagguid=?",
				new String[] { pdfid }, null, null, null, null);
		try {
			// Returns null when no row matches; otherwise returns downloadState and downloadSize
			// from columns 1 and 2. Exceptions are not caught here and reach the caller.
			if (cursor.moveToFirst()) {
				tData.put("downloadState", cursor.getInt(1));
				tData.put("downloadSize", cursor.getInt(2));
				return tData;
			} else {
				return null;
			}
		} finally {
			cursor.close();
		}
				

	}

}
