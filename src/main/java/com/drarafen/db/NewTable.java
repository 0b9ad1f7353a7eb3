/*
 * Declares a public class with no fields or methods.
 */
package com.drarafen.db;

public class NewTable {
}
