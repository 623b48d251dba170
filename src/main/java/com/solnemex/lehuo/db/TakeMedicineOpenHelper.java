/*
 * Creates and versions the SQLite file holding medicine reminder records, one row per medicine
 * with an id and eight text columns. It takes the application context, so it can be built without
 * a Context argument. Upgrading drops the table and recreates it, discarding every stored row.
 */
package com.solnemex.lehuo.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnemex.lehuo.application.App;

public class TakeMedicineOpenHelper extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "takeMedicine.db";
    private static final String TABLE_NAME = "takeMedicine";
    private static final int VERSION = 1;

    public TakeMedicineOpenHelper(){
        super(App.getContext(), TakeMedicineOpenHelper.DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so inserts that omit id get the
        // next value automatically and insert returns it.
        final String sql = "CREATE TABLE "+TABLE_NAME+"("+
                "id INTEGER PRIMARY KEY," +  //-- 自增型一定要用INTEGER，不能用INT
                "medicineName VARCHAR(11)," +
                "everyday VARCHAR(11)," +
                "times VARCHAR(11)," +
                "pills VARCHAR(11)," +
                "description VARCHAR(11)," +
                "startDate VARCHAR(11)," +
                "endDate VARCHAR(11)," +
                "time VARCHAR(11))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String sql = "DROP TABLE IF EXISTS "+TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }
}
