/*
 * Opens the app's SQLite database and creates one table of channels, whose column names match the
 * keys ChannelManage reads from and writes to row maps. SQLiteOpenHelper calls onCreate when the
 * database file does not yet exist and onUpgrade when VERSION is above the stored version.
 * getContext hands the kept Context to ChannelManage, which builds its DAO from it.
 */
package com.galvovex.petroleummews.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper
{
  private final Context context;
  public static final String COLUMNSTYLE = "columnStyle";
  public static final String COLUMNTOPNUM = "columnTopNum";
  public static final String COLUMNTYPE = "columnType";
  public static final String COLUMNVALUE = "columnValue";
  public static final String COLUMNVERSION = "columnVersion";
  public static final String CITYCODE = "cityCode";
  public static final String DESCRIPTION = "description";
  public static final String ORDERID = "orderId";
  public static final String FULLNODENAME = "fullNodeName";
  public static final String HIGHCOLUMNIMGURL = "highColumnImgUrl";
  public static final String COLUMNIMGURL = "columnImgUrl";
  public static final String DB_NAME = "database.db";
  public static final String ID = "id";
  public static final String NAME = "name";
  public static final String LINKURL = "linkUrl";
  public static final String TABLE_CHANNEL = "ChannelItem";
  public static final String SELECTED = "selected";
  public static final String SORTLETTERS = "sortLetters";
  public static final String SHOWCOLUMN = "showcolumn";
  public static final String ISSUBCOLUMN="isSubColumn";
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade on databases created with a lower version.
   */
  public static final int VERSION = 1;
  
  public SQLHelper(Context context)
  {
    super(context, DB_NAME, null, VERSION);
    this.context = context;
  }

  
  public Context getContext()
  {
    return this.context;
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    // _id is the SQLite row key, separate from the id column that holds the column id.
    // ChannelManage writes every value as a string, and SQLite's type affinity stores numeric text
    // such as "1003" as an integer in the INTEGER columns.
    database.execSQL("create table if not exists " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ ID + " INTEGER , "
    		+ NAME + " TEXT , "
            + ORDERID + " INTEGER , "
            + SELECTED + " TEXT ,"
           
            + COLUMNVERSION + " INTEGER , "
            + COLUMNIMGURL + " VARCHAR  ,"
            + COLUMNTOPNUM + " INTEGER ,"   
            + COLUMNTYPE + " INTEGER , "
            + COLUMNVALUE + " VARCHAR , " 
            + SHOWCOLUMN + " INTEGER  ,"
            + ISSUBCOLUMN + " INTEGER ,"
            + SORTLETTERS + " VARCHAR , "
            + HIGHCOLUMNIMGURL + " VARCHAR , "
            + CITYCODE + " VARCHAR , "
            + FULLNODENAME + " VARCHAR , "
            + DESCRIPTION + " VARCHAR , "
            + LINKURL + " VARCHAR , "
            + COLUMNSTYLE + " VARCHAR  "
            + ")" );
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    // Re-runs onCreate, whose "if not exists" leaves an existing table and its columns as they
    // were.
    onCreate(database);
  }

}
