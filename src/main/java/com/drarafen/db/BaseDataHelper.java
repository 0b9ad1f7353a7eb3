/*
 * Wraps the ContentResolver with CRUD calls that all target the URI a subclass supplies through
 * getContentUri. Each subclass therefore gets query, insert, update, bulk insert and loader
 * creation against one provider path without repeating the resolver plumbing. The Context given at
 * construction is kept and used for every resolver call. queryUri and delete take an explicit URI
 * instead of the subclass one. Subclasses reach the data through the protected final methods,
 * while notifyChanged and the one-argument createLoader are public.
 */
package com.drarafen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * 本类定义了通⽤的CRUD操作。 The base data helper.
 * 
 */
public abstract class BaseDataHelper {

   /**
    * The context whose ContentResolver every operation goes through; it is assigned once in the
    * constructor and never replaced.
    */
   private Context context;

   /**
    * Subclasses return the URI used by query, insert, update, bulkInsert, queryDefault,
    * notifyChanged and the loaders; it is fetched again on every operation, not cached.
    */
   protected abstract Uri getContentUri();

   /**
    * Instantiates a new base data helper.
    * 
    * @param context
    *            the context
    */
   public BaseDataHelper(Context context) {
      this.context = context;
   }

   /**
    * Notify changed.
    */
   public void notifyChanged() {
      // A null observer means every registered observer of this URI is notified, including cursors
      // that registered it as their notification URI.
      context.getContentResolver().notifyChange(getContentUri(), null);
   }

   /**
    * 通过Uri，进行查询
    * 
    * @param uri
    *            the uri
    * @param projection
    *            the projection
    * @param selection
    *            the selection
    * @param selectionArgs
    *            the selection args
    * @param sortOrder
    *            the sort order
    * @return the cursor
    */
   protected final Cursor queryUri(Uri uri, String[] projection, String selection,
         String[] selectionArgs, String sortOrder) {
      // 执行查询
      return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
   }

   /**
    * Query.
    * 
    * @param projection
    *            the projection
    * @param selection
    *            the selection
    * @param selectionArgs
    *            the selection args
    * @param sortOrder
    *            the sort order
    * @return the cursor
    */
   protected final Cursor query(String[] projection, String selection, String[] selectionArgs,
         String sortOrder) {
      // 执行查询
      return context.getContentResolver().query(getContentUri(), projection, selection, selectionArgs,
            sortOrder);
   }

   /**
    * Insert.
    * 
    * @param values
    *            the values
    * @return the uri
    */
   protected final Uri insert(ContentValues values) {
      // 执行插⼊
      return context.getContentResolver().insert(getContentUri(), values);
   }

   /**
    * 更新记录，返回更新的记录数。
    * <p/>
    * update takes
    * field/values pairs in ContentValues, a
    * selection clause, and values for
    * "?" variables in selection.
    * 
    * Update.
    * 
    * @param values
    *            the values
    * @param selection
    *            the selection
    * @param selectionArgs
    *            the selection args
    * @return the int
    */
   protected final int update(ContentValues values, String selection, String[] selectionArgs) {
      // 执行更新，并保存更新记录数。
      return context.getContentResolver().update(getContentUri(), values, selection, selectionArgs);
   }

   /**
    * Delete then number of deleted rows.
    * 
    * @param uri
    *            which Uri to delete
    * @param selection
    *            "column=?"
    * @param selectionArgs
    *            {"value"}
    * @return the int
    */
   protected final int delete(Uri uri, String selection, String[] selectionArgs) {
      // 执行删除
      return context.getContentResolver().delete(uri, selection, selectionArgs);
   }

   /**
    * 批量插入，返回插⼊的条数。
    * <p/>
    * 参数是⼀个数组，数组指向待添加记录的键值对ContentValues
    * 
    * bulkInsert.
    * 
    * @param values
    *            the values
    * @return the int
    */
   protected final int bulkInsert(ContentValues[] values) {
      // Returns the row count the provider reports; DataProvider does not override bulkInsert, so
      // ContentProvider's default applies, calling insert once per ContentValues entry.
      return context.getContentResolver().bulkInsert(getContentUri(), values);
   }

   /**
    * 将参数传给⾃带的查询⽅法，来执⾏查询。
    * 
    * @param projection
    *            the projection
    * @param selection
    *            the selection
    * @param selectionArgs
    *            the selection args
    * @param sortOrder
    *            the sort order
    * @return the cursor
    */
   protected final Cursor queryDefault(String[] projection, String selection, String[] selectionArgs,
         String sortOrder) {
      // 执行查询
      return context.getContentResolver().query(getContentUri(), projection, selection, selectionArgs,
            sortOrder);
   }

   /**
    * Creates the loader.
    * 
    * @param context
    *            the context
    * @return the cursor loader
    */
   public CursorLoader createLoader(Context context) {
      // All-null arguments load every column of every row at the content URI, in the provider's
      // default order.
      return createLoader(context, null, null, null, null);
   }

   /**
    * Creates the loader.
    * 
    * @param context
    *            the context
    * @param projection
    *            the projection
    * @param selection
    *            the selection
    * @param selectionArgs
    *            the selection args
    * @param sortOrder
    *            the sort order
    * @return the cursor loader
    */
   protected final CursorLoader createLoader(Context context, String[] projection, String selection,
         String[] selectionArgs, String sortOrder) {
      // CursorLoader runs this query off the main thread and reloads when the content URI is
      // notified as changed, for example after notifyChanged or a provider write.
      CursorLoader loader = new CursorLoader(context, getContentUri(), projection, selection,
            selectionArgs, sortOrder);
      return loader;
   }
}
