/*
 * Opens the app's SQLite database file at schema version 1 and creates the users table the first
 * time it is opened; DataProvider.getDbHelper shares one instance.
 */
package com.drarafen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，负责创建数据表。
 * 
 */
public class DBHelper extends SQLiteOpenHelper{

   /** The db version. */
   private static final int DB_VERSION = 1;

   /** The db name. */
   private static final String DB_NAME = "GuoNiuDraraFen.db";

   /**
    * Instantiates a new dB helper.
    * 
    * @param context
    *            the context
    */
   public DBHelper(Context context) {
      super(context, DB_NAME, null, DB_VERSION);
   }

   @Override
   public void onCreate(SQLiteDatabase db) { 
      // Runs only when the database file does not exist yet; UsersTable.TABLE builds and executes
      // the full CREATE statement.
      UsersTable.TABLE.create(db);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

   }
   

 

}
