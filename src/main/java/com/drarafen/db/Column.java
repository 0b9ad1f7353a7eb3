/*
 * Describes one table column as its name, an optional constraint and its SQL data type, all fixed
 * at construction.
 */
package com.drarafen.db;

/**
 * One column of an SQLiteTable: its name, an optional constraint and its SQL type.
 */
public class Column {

   public enum Constraint {
      /**
       * toString returns the SQL text, so putting a Constraint into a string gives "PRIMARY KEY"
       * rather than the enum name.
       */
      PRIMARY_KEY("PRIMARY KEY");

      private final String sql;

      Constraint(String sql) {
         this.sql = sql;
      }

      @Override
      public String toString() {
         return sql;
      }
   }

   public enum DataType {
      /**
       * These constant names are spelled as the SQLite type keywords.
       */
      INTEGER, TEXT
   }

   private final String columnName;
   private final Constraint constraint;
   private final DataType dataType;

   public Column(String columnName, Constraint constraint, DataType dataType) {
      this.columnName = columnName;
      this.constraint = constraint;
      this.dataType = dataType;
   }

   public String getColumnName() {
      return columnName;
   }

   public Constraint getConstraint() {
      return constraint;
   }

   public DataType getDataType() {
      return dataType;
   }
}
