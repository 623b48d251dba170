/*
 * Static access to topic names stored through TopicContentProvider. init captures the App and
 * creates the single Topic helper, and it must run before getTopic or any write. Reads go through
 * an Activity's managedQuery; get and count close their cursor, while getAll hands it back still
 * managed. Writes go through the application's ContentResolver.
 */
package com.solnemex.lehuo.application;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.solnemex.lehuo.contentprovider.TopicContentProvider;

public class AppDatabase {
    /**
     * Set by init; insert, delete and clear throw NullPointerException before then.
     */
    private static App _application;
    private static Topic _topic;

    /**
     * Null until init has run.
     */
    public static Topic getTopic() {
        return _topic;
    }

    public static void init() {
        _application = App.getApplication();
        _topic = new Topic();
    }

    public static class Topic {

        /**
         * Rows are sorted by _id descending, so the first row is the newest match. With no match
         * the result stays -1.
         */
        public long get(Activity activity, String name) {
            final String KEY_ID = "_id";
            String KEY_NAME = "Name";
            String[] column = {KEY_ID, KEY_NAME};
            String whereClause = KEY_NAME + " = ?";
            String[] whereArgs = {name};
            String sortOrder = KEY_ID + " DESC";
            Cursor cursor = activity.managedQuery(TopicContentProvider.CONTENT_URI,
                    column, whereClause, whereArgs, sortOrder);
            long id = -1;
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            // Releases the cursor from the activity before closing it, so the activity does not
            // manage a closed cursor.
            activity.stopManagingCursor(cursor);
            cursor.close();
            return id;
        }

        /**
         * The returned cursor stays managed by the activity, which handles it over its lifecycle.
         */
        public Cursor getAll(Activity activity) {
            final String KEY_ID = "_id";
            String KEY_NAME = "Name";
            String[] column = {KEY_ID, KEY_NAME};
            String whereClause = null;
            String sortOrder = KEY_ID + " DESC";
            Cursor cursor = activity.managedQuery(TopicContentProvider.CONTENT_URI,
                    column, whereClause, null, sortOrder);
            return cursor;
        }

        /**
         * Returns the new row id parsed from the insert URI. A null name, or any exception
         * including a null URI, yields -1.
         */
        public synchronized long insert(String name) {

            long returnid = -1;
            if (name != null) {
                try {
                    final String KEY_NAME = "Name";
                    ContentValues values = new ContentValues();
                    values.put(KEY_NAME, name);
                    return ContentUris.parseId(_application.getApplicationContext().getContentResolver().insert(
                            TopicContentProvider.CONTENT_URI, values));
                } catch (Exception e) {
                }
            }
            return returnid;
        }

        /**
         * The long id is inlined into the where clause. Only SQLiteException returns false, and
         * true is returned even when no row matched.
         */
        public synchronized boolean delete(long dbid) {
            try {
                final String KEY_ID = "_id";
                _application.getApplicationContext().getContentResolver().delete(
                        TopicContentProvider.CONTENT_URI, KEY_ID + " = " + String.valueOf(dbid), null);
                return true;
            } catch (SQLiteException e) {
                return false;
            }
        }

        /**
         * Returns true unless the provider throws SQLiteException; unlike insert and delete it is
         * not synchronized.
         */
        public boolean clear() {
            try {
                _application.getApplicationContext().getContentResolver().delete(
                        TopicContentProvider.CONTENT_URI, "", null);
                return true;
            } catch (SQLiteException e) {
                return false;
            }
        }

        /**
         * Queries count(*), so one row with one column is expected; with no row the count is 0.
         */
        public synchronized long count(Activity activity) {
            Cursor cursor = activity.managedQuery(TopicContentProvider.CONTENT_URI,
                    new String[]{"count(*)"}, null, null, null);
            // 游标初始位于第一行之前，需先移动到第一行
            long topicCount = cursor.moveToFirst() ? cursor.getLong(0) : 0;
            // Same release-then-close order as get.
            activity.stopManagingCursor(cursor);
            cursor.close();
            return topicCount;
        }

    }


}
