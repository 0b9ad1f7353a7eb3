/*
 * Binds BaseDataHelper to DataProvider's user URI and converts between UserBean and the users
 * table columns. save and updateUser go through the ContentResolver, so observers are notified.
 * deleteAll, dropTable and tableExists instead open the database directly through
 * DataProvider.getDbHelper and skip the provider.
 */
package com.drarafen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.drarafen.util.DsncLog;
import com.yuenidong.common.AppData;

/**
 * 扩展BaseDataHelper，方便对本表的操作,表部分操作
 * 
 * The Class UserDataHelper.
 * 
 */
public class UserDataHelper extends BaseDataHelper {

   /**
    * Instantiates a new user data helper.
    * 
    */
   public UserDataHelper(Context context) {
      // The base class receives AppData's application context, not the context argument.
      super(AppData.getContext());
   }

   /**
    * To values.
    * 
    * @param user
    *            the user
    * @return values
    */
   public ContentValues toContentValues(UserBean user) {
      ContentValues values = new ContentValues();
      // Keys are UsersTable column names, and a null field is stored as SQL NULL; _id is not set,
      // so SQLite assigns it.
      values.put(UsersTable.COLUMN_USER_ID, user.getUserId());
      values.put(UsersTable.COLUMN_USER_NAME, user.getUserName());
      values.put(UsersTable.COLUMN_AVATAR, user.getAvatar());
      values.put(UsersTable.COLUMN_HX_ID, user.getHxId());
      values.put(UsersTable.COLUMN_HX_PWD, user.getHxpwd());
      values.put(UsersTable.COLUMN_SEX, user.getSex());
      values.put(UsersTable.COLUMN_AREA, user.getArea());
      return values;
   }

   @Override
   protected Uri getContentUri() {
      DsncLog.debug("执行", "执行");
      // Called on every base-class operation, so this log line is written each time.
      return DataProvider.CONTENT_URI;
   }

   public Uri save(UserBean user) {
      // Returns the new row's URI, such as .../user/1; the provider throws SQLException if the
      // insert fails.
      return insert(toContentValues(user));
   }

   /**
    * 得到用户
    *
    * @return the user
    */
   public UserBean getUser() {
      UserBean user = null;
      //BaseDataHelper query
      Cursor cursor = query(null, null, null, null);
      // moveToNext从第一行之前开始，逐行读取
      while (cursor.moveToNext()){
         // Columns are found by name; the null projection in query selects every column, which is
         // what makes all seven present.
         String userId = cursor.getString(cursor.getColumnIndex(UsersTable.COLUMN_USER_ID));
         String userName = cursor.getString(cursor.getColumnIndex(UsersTable.COLUMN_USER_NAME));
         String avatar = cursor.getString(cursor.getColumnIndex(UsersTable.COLUMN_AVATAR));
         String sex = cursor.getString(cursor.getColumnIndex(UsersTable.COLUMN_SEX));
         String hxId = cursor.getString(cursor.getColumnIndex(UsersTable.COLUMN_HX_ID));
         String hxpwd = cursor.getString(cursor.getColumnIndex(UsersTable.COLUMN_HX_PWD));
         String area = cursor.getString(cursor.getColumnIndex(UsersTable.COLUMN_AREA));

         user = new UserBean(userId,userName,sex,area,avatar,hxId,hxpwd);
      }
      cursor.close();
      return user;
   }


   //删除表中所有数据
   public void deleteAll(){
      SQLiteDatabase db = DataProvider.getDbHelper().getWritableDatabase();

      // A null where clause removes every row but keeps the table.
      db.delete(UsersTable.TABLE_NAME, null, null);
   }

   public void dropTable() {
      SQLiteDatabase db = DataProvider.getDbHelper().getWritableDatabase();
      // Without IF EXISTS this throws SQLException if the table is already gone, and
      // DBHelper.onCreate does not run again for the existing database file.
      db.execSQL("drop table " + UsersTable.TABLE_NAME);
   }


   /**
    * 更新User
    *
    * @param selection
    * 			the selection
    * @param selectionArgs
    * 			the selection args
    * @return the int
    */
   public int updateUser(ContentValues values, String selection, String[] selectionArgs) {
      return update(values, selection, selectionArgs);
   }

   public boolean tableExists() {
      SQLiteDatabase db = DataProvider.getDbHelper().getWritableDatabase();
      // Counts the sqlite_master entries of type table named users, with the name written here
      // instead of taken from UsersTable.TABLE_NAME.
      String sql = "select count(*) from sqlite_master  where type='table' and name='users'";
      Cursor cursor = db.rawQuery(sql, null);
      if (cursor.moveToNext()) {
         // count(*) always returns exactly one row, so the result depends only on whether that
         // count is above zero.
         int count = cursor.getInt(0);
         if (count > 0) {
            cursor.close();
            return true;
         }
      }
      cursor.close();
      return false;
   }

}
