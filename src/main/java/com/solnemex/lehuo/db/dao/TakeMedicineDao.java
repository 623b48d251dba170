/*
 * Reads and writes medicine reminder rows through the open helper, mapping each row to and from a
 * MedicineCallModel. Each method gets its own database handle and closes it before returning, so
 * callers hold no connection between calls. add stores every field except id and writes the
 * generated row id back into the model; findAll returns models carrying those ids, which delete
 * then takes. The database and table names repeat those in the helper and must stay the same for
 * deleteDatabase and the SQL here to reach the helper's file.
 */
package com.solnemex.lehuo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnemex.lehuo.db.TakeMedicineOpenHelper;
import com.solnemex.lehuo.model.MedicineCallModel;

import java.util.ArrayList;

public class TakeMedicineDao {
    private TakeMedicineOpenHelper takeMedicineOpenHelper;
    private static final String DATABASE_NAME = "takeMedicine.db";
    private static final String TABLE_NAME = "takeMedicine";

    public TakeMedicineDao(){
        takeMedicineOpenHelper = new TakeMedicineOpenHelper();
    }

    public boolean add(MedicineCallModel medicineCallModel) {
        boolean result = false;
        // Opens or creates the database file, running the helper's onCreate on first use.
        SQLiteDatabase sqLiteDatabase = takeMedicineOpenHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("medicineName", medicineCallModel.getMedicineName());
            values.put("everyday", medicineCallModel.getEveryday());
            values.put("times", medicineCallModel.getTimes());
            values.put("pills", medicineCallModel.getPills());
            values.put("description", medicineCallModel.getDescription());
            values.put("startDate", medicineCallModel.getStartDate());
            values.put("endDate", medicineCallModel.getEndDate());
            values.put("time", medicineCallModel.getTime());
            // insert returns the new row id, or -1 when the insert fails; then the model keeps its
            // old id and false is returned.
            long rawId = sqLiteDatabase.insert(TABLE_NAME, null, values);
            sqLiteDatabase.close();
            if (rawId != -1) {
                // The row id is narrowed to int; ids up to Integer.MAX_VALUE keep their value.
                medicineCallModel.setId((int) rawId);
                result = true;
            }
        }
        return result;
    }

    //根据id删除吃药信息
    public void delete(Integer id){
        SQLiteDatabase sqLiteDatabase = takeMedicineOpenHelper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            String sql = "delete from "+TABLE_NAME+" where id=?";
            // An id with no matching row deletes nothing and raises no error; a null id throws on
            // toString before the query runs.
            sqLiteDatabase.execSQL(sql, new Object[]{id.toString()});
            sqLiteDatabase.close();
        }
    }

    /**
     * Returns an empty list when the table is empty or the database is not open. Each model
     * carries its row id, which delete takes.
     */
    public ArrayList<MedicineCallModel> findAll() {
        ArrayList<MedicineCallModel> arrayList = new ArrayList<MedicineCallModel>();
        SQLiteDatabase sqLiteDatabase = takeMedicineOpenHelper.getReadableDatabase();
        if (sqLiteDatabase.isOpen()) {
            String sql = "select * from "+TABLE_NAME;
            Cursor cursor = sqLiteDatabase.rawQuery(sql,null);
            // Columns are read by name, so the column order from select * does not matter; a
            // stored null comes back as null.
            while (cursor.moveToNext()){
                String medicineName = cursor.getString(cursor.getColumnIndex("medicineName"));
                String everyday = cursor.getString(cursor.getColumnIndex("everyday"));
                String times = cursor.getString(cursor.getColumnIndex("times"));
                String pills = cursor.getString(cursor.getColumnIndex("pills"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String startDate = cursor.getString(cursor.getColumnIndex("startDate"));
                String endDate = cursor.getString(cursor.getColumnIndex("endDate"));
                String time = cursor.getString(cursor.getColumnIndex("time"));

                MedicineCallModel medicineCallModel = new MedicineCallModel();
                // The id is read as int, matching the int stored into the model by add.
                medicineCallModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                medicineCallModel.setMedicinename(medicineName);
                medicineCallModel.setEveryday(everyday);
                medicineCallModel.setTimes(times);
                medicineCallModel.setPills(pills);
                medicineCallModel.setDesciption(description);
                medicineCallModel.setStartDate(startDate);
                medicineCallModel.setEndDate(endDate);
                medicineCallModel.setTime(time);

                arrayList.add(medicineCallModel);
            }
            cursor.close();
            sqLiteDatabase.close();
        }
        return arrayList;
    }

    //删除数据库
    public boolean deleteDatabase(Context context) {
            // Removes the whole file, table included; the helper recreates it on its next open.
            // Returns false when no such file exists.
            return context.deleteDatabase(DATABASE_NAME);
    }

    //删除表格
    public void deleteTable(){
        // Removes every row but keeps the table, so later add calls work without recreating it.
        SQLiteDatabase sqLiteDatabase = takeMedicineOpenHelper.getReadableDatabase();
        String sql = "DELETE FROM " + TABLE_NAME;
        sqLiteDatabase.execSQL(sql);
        sqLiteDatabase.close();
    }

}
