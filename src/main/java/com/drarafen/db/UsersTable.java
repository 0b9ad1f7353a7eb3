/*
 * Names the users table and its columns and builds its schema: the implicit _id primary key
 * followed by seven TEXT columns. DBHelper.onCreate creates this table, and DataProvider and
 * UserDataHelper read and write it by these names.
 */
package com.drarafen.db;

import android.provider.BaseColumns;

/**
 * 用户表的表名、列名及表结构定义。
 * 
 */
public class UsersTable implements BaseColumns {

   public static final String TABLE_NAME = "users";

   public static final String COLUMN_USER_ID = "userId";
   public static final String COLUMN_USER_NAME = "userName";
   public static final String COLUMN_SEX = "sex";
   public static final String COLUMN_AREA = "area";
   public static final String COLUMN_AVATAR = "avatar";
   public static final String COLUMN_HX_ID = "hxId";
   public static final String COLUMN_HX_PWD = "hxpwd";

   /**
    * Built once when the class loads; the order of calls here sets the column order in the CREATE
    * statement.
    */
   public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
         .addColumn(COLUMN_USER_ID, Column.DataType.TEXT)
         .addColumn(COLUMN_USER_NAME, Column.DataType.TEXT)
         .addColumn(COLUMN_SEX, Column.DataType.TEXT)
         .addColumn(COLUMN_AREA, Column.DataType.TEXT)
         .addColumn(COLUMN_AVATAR, Column.DataType.TEXT)
         .addColumn(COLUMN_HX_ID, Column.DataType.TEXT)
         .addColumn(COLUMN_HX_PWD, Column.DataType.TEXT);

}
