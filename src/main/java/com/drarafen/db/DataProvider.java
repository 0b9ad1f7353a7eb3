package com.drarafen.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.drarafen.util.DsncLog;
import com.yuenidong.common.AppData;

/**
 * Defines an access for the other apps to retrieve/store data.
 * 
 */
public class DataProvider extends ContentProvider {
   private static final String TAG = "DataProvider";

   public static final String AUTHORITY = "com.drarafen.database";
   public static final String SCHEME = "content://";
   public static final String PATH_USER = "/user";

   /**
    * Returned by getType for the user URI, which addresses the whole table; the
    * vnd.android.cursor.dir prefix is Android's convention for a collection of records.
    */
   public static final String CONTENT_TYPE_USER = "vnd.android.cursor.dir/com.drarafen.database.user";

   /**
    * Created lazily by getDbHelper and shared by this provider and by UserDataHelper's direct
    * database calls.
    */
   private static DBHelper dbHelper;

   /**
    * Static monitor held by query, delete and update so those calls do not run at the same time.
    */
   static final Object LOCK = new Object();

   public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_USER);


   //用户表的匹配码
   private static final int MATCH_USER = 1;

   //声明UriMatcher
   private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

   static {
      // Only the exact path "user" matches; a URI with an appended id such as .../user/5 gives
      // NO_MATCH, so getTableName throws for it.
      uriMatcher.addURI(AUTHORITY, "user", MATCH_USER);
   }


   /**
    * Gets the db helper.
    * 
    * @return the db helper
    */
   public static synchronized DBHelper getDbHelper() {
      // Built with AppData's application context rather than the provider's own, so UserDataHelper
      // can obtain it without the provider instance.
      if (dbHelper == null) {
         dbHelper = new DBHelper(AppData.getContext());
      }
      return dbHelper;
   }

   @Override
   public boolean onCreate() {
      // Returning true reports a successful load; the database is opened only by the first
      // operation that calls getDbHelper.
      return true;
   }

   //实现查询功能
   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

      // Under LOCK, it maps the URI to its table (throwing before any database is opened if the
      // URI is unknown) and runs the builder query with no grouping. It then registers the URI on
      // the cursor so that a later notifyChange from insert, update or delete marks that cursor
      // stale.
      synchronized (LOCK) {
         // 创建SQLiteQueryBuilder
         SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
         //设置表名
         sqLiteQueryBuilder.setTables(getTableName(uri));
         //获取查询对象
         SQLiteDatabase db = getDbHelper().getReadableDatabase();
         // 执⾏SQLiteQueryBuilder的query⽅法
         Cursor cursor = sqLiteQueryBuilder.query(db, // SQLiteDatabase
               projection,
               selection,
               selectionArgs, null, null, // no grouping
               sortOrder);
         // 这⼀步是注册监听数据变化的监听，⽅便其他地⽅实时更新数据
         cursor.setNotificationUri(getContext().getContentResolver(), uri);
         // The cursor is returned open, and the caller is responsible for closing it.
         return cursor;
      }
   }


   /**
    * 给Uri返回对应的数据表名
    *
    * @param uri 输⼊的ClientUri
    */
   private String getTableName(Uri uri) {
      String tableName;
      switch (uriMatcher.match(uri)) {
         //通过switch匹配不同的表
         case MATCH_USER:
            tableName = "users";
            break;
         default:
            throw new IllegalArgumentException("Unknown URI " + uri);
      }
      return tableName;
   }

   /*
      获取MIME类型
 */
   @Override
   public String getType(Uri uri) {
      // Uses the same matcher as getTableName, so every URI accepted for data access also has a
      // type, and any other URI throws.
      switch (uriMatcher.match(uri)) {
         case MATCH_USER:
            //用户URI对应的MIME类型
            return CONTENT_TYPE_USER;
         default:
            throw new IllegalArgumentException("Unknown URI" + uri);
      }
   }







   //<-- 实现insert功能 -->//
   @Override
   public Uri insert(Uri uri, ContentValues values) {
      // Resolving the table first means an unknown URI throws IllegalArgumentException before the
      // database is touched.
      String tableName = getTableName(uri);
      // 获取操作数据库实例
      SQLiteDatabase db = getDbHelper().getWritableDatabase();
      // Stays 0 unless the insert runs; SQLiteDatabase.insert returns -1 when the row cannot be
      // inserted, and both values fail the id > 0 test below.
      long id = 0;
      //开启事务
      db.beginTransaction();
      try {
         // 执行插入数据操作
         id = db.insert(tableName, "_id", values);
         // Marking success lets endTransaction commit; if insert throws, this is skipped and
         // endTransaction rolls back.
         db.setTransactionSuccessful();
      } catch (Exception e) {
         // The exception is only logged, so the caller sees the SQLException thrown below instead
         // of the original error.
         DsncLog.debug("insert", e.getMessage());
      } finally {
         //结束事务
         db.endTransaction();
      }
      // 返回当前插入数据的Uri
      if (id > 0) {
         Uri rowUri = ContentUris.withAppendedId(uri, id);
         // notify all listeners of changes
         getContext().getContentResolver().notifyChange(uri, null);
         return rowUri;
      }
      // Reached when id is 0 or -1, whether the insert threw or returned -1.
      throw new SQLException("Failed to insert row into " + uri);
   }

   //实现delete功能
   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      // Follows the same steps as insert, but under LOCK; a null selection deletes every row and
      // returns how many were removed.
      synchronized (LOCK) {
         // 获取操作数据库实例
         SQLiteDatabase db = getDbHelper().getWritableDatabase();
         // 创建删除行数为0
         int delCount = 0;
         //在URI中获取表名
         String tableName = getTableName(uri);
         //开启事务
         db.beginTransaction();
         try {
            // 执⾏删除动作
            delCount = db.delete(tableName, selection, selectionArgs);
            db.setTransactionSuccessful();
         } catch (Exception e) {
            // On failure the transaction rolls back and the caller gets the exception, with no
            // change notified.
            DsncLog.debug("delete", e.getMessage());
            throw e;
         } finally {
            //结束事务
            db.endTransaction();
         }
         // notify all listeners of changes
         getContext().getContentResolver().notifyChange(uri, null);
         // Observers are notified even when no row was deleted.
         return delCount;
      }
   }

   //实现update功能
   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      // Mirrors delete: take LOCK, look up the table, run a transaction, then notify; it returns
      // the number of rows changed, or rethrows what the update threw.
      synchronized (LOCK) {
         // 获取操作数据库实例
         SQLiteDatabase db = getDbHelper().getWritableDatabase();
         // 创建更新行数为0
         int updateCount = 0;
         //在URI中获取表名
         String tableName = getTableName(uri);
         //开启事务
         db.beginTransaction();
         try {
            // 执行更新操作
            updateCount = db.update(tableName, values, selection, selectionArgs);
            db.setTransactionSuccessful();
         } catch (Exception e) {
            DsncLog.debug("update", e.getMessage());
            throw e;
         } finally {
            //结束事务
            db.endTransaction();
         }

         // notify all listeners of changes
         getContext().getContentResolver().notifyChange(uri, null);
         return updateCount;
      }
   }

}
