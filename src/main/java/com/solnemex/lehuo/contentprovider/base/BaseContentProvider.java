package com.solnemex.lehuo.contentprovider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A content provider over one table of one database, both given by the subclass. Selections and
 * their ? arguments go to SQLite as given.
 */
public abstract class BaseContentProvider extends ContentProvider {

	protected abstract SQLiteDatabase getDatabase();

	protected abstract String getTableName();

	protected abstract Uri getContentUri();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return getDatabase().query(getTableName(), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	/**
	 * Returns the content URI with the new row id appended, or null when the insert fails.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = getDatabase().insert(getTableName(), null, values);
		return id == -1 ? null : ContentUris.withAppendedId(getContentUri(), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return getDatabase().update(getTableName(), values, selection, selectionArgs);
	}

	/** An empty or null selection deletes every row. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return getDatabase().delete(getTableName(), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
