/*
 * Builds a CREATE TABLE statement from columns registered in order. Every table starts with an
 * INTEGER "_id" column carrying the PRIMARY_KEY constraint. addColumn calls append further columns
 * and return the table so calls can be chained. create joins the columns into one statement and
 * executes it on the database passed in. delete drops whatever table name is passed to it, which
 * need not be this table's.
 */
package com.drarafen.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Defines SQLite Table.
 * 
 */
public class SQLiteTable {

   /** The columns. */
   private ArrayList<Column> columns = new ArrayList<Column>();

   /** The table name. */
   private String tableName;

   /**
    * Instantiates a new sQLite table.
    * 
    * @param tableName
    *            the table name
    */
   public SQLiteTable(String tableName) {
      // _id is always the first column, so the statement never has zero columns, and later columns
      // appear in the order addColumn was called.
      this.tableName = tableName;
      // add  primary key column
      columns.add(new Column("_id", Column.Constraint.PRIMARY_KEY, Column.DataType.INTEGER));
   }

   /**
    * Gets the table name.
    * 
    * @return the table name
    */
   public String getTableName() {
      return this.tableName;
   }

   /**
    * 本方法用于新增列
    * <p/>
    * 使⽤add(column)在当前表中增加⼀个列，columnname为列名
    * columnTypeDesc描述列类型。
    * <p/>
    * Adds the column.
    * 
    * @param column
    *            the column
    * @return the sQLite table
    */
   public SQLiteTable addColumn(Column column) {
      // Names are not checked, so adding the same name twice produces a CREATE statement that
      // SQLite rejects.
      columns.add(column);
      return this;
   }

   /**
    * 本方法用于新增列
    * <p/>
    * 使⽤add(column)在当前表中增加⼀个列，columnname为列名
    * columnTypeDesc描述列类型。
    * 
    * @param columnName
    *            the column name
    * @param columnType
    *            the column type
    * @return the sQLite table
    */
   public SQLiteTable addColumn(String columnName, Column.DataType columnType) {
      // A null constraint makes create leave out the constraint clause, giving for example "userId
      // TEXT".
      columns.add(new Column(columnName, null, columnType));
      return this;
   }

   /**
    * 本方法用于新增列
    * <p/>
    * 使⽤add(column)在当前表中增加⼀个列，columnname为列名
    * columnTypeDesc描述列类型。
    * 
    * @param columnName
    *            the column name
    * @param constraint
    *            the constraint
    * @param columnType
    *            the column type
    * @return the sQLite table
    */
   public SQLiteTable addColumn(String columnName, Column.Constraint constraint, Column.DataType columnType) {
      columns.add(new Column(columnName, constraint, columnType));
      return this;
   }

   /**
    * ⽤于获取创建表信息，使⽤
    * <p/>
    * create函数进⾏当前表的创建。
    * <p/>
    * create(SQLiteDatabase db)⽅法来实现“创建表”的详细逻
    * 辑，它的功能就是解析前⾯添加的表。通过create函数，
    * 得到创建表的SQL语句，并把这个语句作为参数传⼊得到的数据库的execSQL⽅法中，
    * 来实现数据表的创建。它会把在SQLiteTable中注册的字段逐个处理，
    * 并按照SQLite⽀持的SQL语句格式拼接成SQL语句，然后通过db.execSQL⽅法来调⽤，
    * 实现数据表的创建。
    * <p/>
    * .
    * 
    * @param db
    *            the db
    */
   public void create(SQLiteDatabase db) {
      // 使用StringBuilder来生成SQL语句
      StringBuilder sql = new StringBuilder();
      // IF NOT EXISTS turns create into a no-op when the table already exists; it neither fails
      // nor changes the existing schema.
      sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");

      // index counts the columns already written and is compared with size - 1, so a comma follows
      // every column except the last.
      int size = columns.size(), index = 0;
      for (Column column : columns) {
         // 列名
         sql.append(column.getColumnName())
            // 类型名
            .append(String.format(" %s", column.getDataType().name()));
         Column.Constraint constraint = column.getConstraint();
         // 约束
         if (constraint != null) {
            // The constraint's toString text is written after the type name.
            sql.append(String.format(" %s", constraint.toString()));
         }
         // 如果不为最后一行，追加逗号
         if (index < size - 1) {
            sql.append(",");
         }
         index++;
      }

      // For UsersTable.TABLE the statement becomes "CREATE TABLE IF NOT EXISTS users(_id INTEGER
      // <primary-key text>,userId TEXT,userName TEXT,…,hxpwd TEXT);".
      sql.append(");");

      // execSQL runs this single statement and throws SQLException if SQLite rejects it.
      db.execSQL(sql.toString());
   }

   /**
    * Delete.
    * 
    * @param db
    *            the db
    * @param tableName
    *            the table name
    */
   public void delete(SQLiteDatabase db, String tableName) {
	  //格式DROP TABLE IF EXISTS +表名
      StringBuilder sql = new StringBuilder();
      // IF EXISTS turns dropping a missing table into a no-op; the name is joined into the SQL
      // text as given.
      sql.append("DROP TABLE IF EXISTS ").append(tableName);
      db.execSQL(sql.toString());
   }
}
