/*
 * Answers contacts-provider queries with fixed rows for two people, built in a MatrixCursor that
 * uses the caller's column names. A path ending in /emails gets an id and an address for each
 * person. A path ending in /contacts gets an id, a name and a null third value. Any other path
 * gets an empty cursor, and the writing methods change nothing.
 */
package com.app.setup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The device's address book: Bob uses the service, Carol does not. */
public class AddressBook extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        // Values are placed by position, so the caller's projection must list columns in this
        // order; addRow throws if the array length differs from the column count.
        MatrixCursor rows = new MatrixCursor(columns);
        if (uri.getPath().endsWith("/emails")) {
            rows.addRow(new Object[] {1L, "bob@example.com"});
            rows.addRow(new Object[] {2L, "carol@example.com"});
        } else if (uri.getPath().endsWith("/contacts")) {
            rows.addRow(new Object[] {1L, "Bob", null});
            rows.addRow(new Object[] {2L, "Carol", null});
        }
        return rows;
    }

    /**
     * Returning true reports that the provider loaded.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}

