/*
 * Content provider over the Topic table in a SQLite database, keeping a bounded list of recent
 * names. The base class performs queries and writes using the database, table and URI returned by
 * the three getters. insert first removes any row with the same Name, then trims the oldest rows
 * so at most ten remain once the new row is added. The database handle is static, so onCreate must
 * run before any other call.
 */
package com.solnemex.lehuo.contentprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.solnemex.lehuo.contentprovider.base.BaseContentProvider;
import com.solnemex.lehuo.db.TopicDatabase;

public class TopicContentProvider extends BaseContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.solnemex.lehuo.TopicContentProvider/");
    private static SQLiteDatabase sqliteDatabase;
    private static final int ROW_MAXIMUM = 10;
    public static  final Integer DATABASE_VERSION = 1;

    @Override
    public boolean onCreate() {
        sqliteDatabase = new TopicDatabase(getContext(), "Topic", null, DATABASE_VERSION).getWritableDatabase();
        return null != sqliteDatabase;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString("Name");
        // Deleting earlier rows with the same Name moves a repeated topic to the newest position
        // instead of storing it twice.
        sqliteDatabase.delete("Topic", "_id IN (SELECT _id FROM Topic WHERE Name = ?)", new String[]{String.valueOf(name)});

        Cursor cursor = sqliteDatabase.rawQuery("SELECT COUNT(*) FROM Topic", null);
        long maxRow = 0;
        while(cursor.moveToNext()) {
            maxRow = cursor.getLong(0);
        }
        cursor.close();
        // Example: with 12 rows, 12 - 10 + 1 = 3 rows with the lowest _id are removed, leaving 9,
        // so the insert brings the count to 10.
        if(maxRow >= ROW_MAXIMUM) {
            try {
                delete(uri, "_id IN (SELECT _id FROM Topic ORDER BY _id ASC  LIMIT 0, " + String.valueOf(maxRow - ROW_MAXIMUM + 1) + ")", null);
            } catch (SQLiteException e) {

            }
        }
        // The base class performs the actual insert into the table named by getTableName.
        return super.insert(uri, values);
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return sqliteDatabase;
    }

    @Override
    protected String getTableName() {
        return "Topic";
    }

    @Override
    protected Uri getContentUri() {
        return CONTENT_URI;
    }
}
