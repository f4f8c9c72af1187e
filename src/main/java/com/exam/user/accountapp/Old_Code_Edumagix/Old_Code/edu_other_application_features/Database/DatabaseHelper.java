/*
 * Keeps two local tables in one SQLite file. Callers add items to one table, check for them,
 * remove them and read them back; homework notifications go in the other under ids this class
 * hands out, and are read back newest first. SQLiteOpenHelper creates the tables on first use
 * through onCreate. Each method opens the database itself, and try-with-resources closes the
 * cursors.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.ItemListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's local SQLite store: the item list an order, indent or lead is built from, and the
 * homework notifications shown on the notifications screen.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "accountapp.db";
    private static final String TABLE_ITEMS = "itemlist";
    private static final String TABLE_NOTIFICATIONS = "homework_notification";

    public DatabaseHelper(Context context) {
        // This is schema version 1. Raising it runs onUpgrade, which drops and recreates both
        // tables and so loses all stored rows.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The item table has no primary key, so the same itemcode can be inserted twice; hasObject
        // is how a caller can check first. Every column but id is TEXT, so quantities and prices
        // are stored as given.
        db.execSQL("CREATE TABLE " + TABLE_ITEMS + " (id INTEGER, srno TEXT, itemcode TEXT, qty TEXT,"
                + " itemname TEXT, saleprice TEXT, amount TEXT, discount TEXT, tax TEXT, taxamount TEXT, netamount TEXT)");
        // Here id is the primary key. An insert with an id that already exists is rejected by
        // SQLite, and SQLiteDatabase.insert returns -1 rather than throwing.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (id INTEGER PRIMARY KEY, type TEXT, title TEXT,"
                + " description TEXT, classwork TEXT, date TEXT, status INTEGER, image TEXT, userid INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        // Recreates both tables empty after the drops.
        onCreate(db);
    }

    public void InsertItemlist(int id, String srno, String itemcode, String qty, String itemname, String saleprice,
                                  String amount, String discount, String tax, String taxamount, String netamount) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("srno", srno);
        values.put("itemcode", itemcode);
        values.put("qty", qty);
        values.put("itemname", itemname);
        values.put("saleprice", saleprice);
        values.put("amount", amount);
        values.put("discount", discount);
        values.put("tax", tax);
        values.put("taxamount", taxamount);
        values.put("netamount", netamount);
        getWritableDatabase().insert(TABLE_ITEMS, null, values);
    }

    /** The stored items, in the order they were added. */
    public ArrayList<ItemListModel> getItemlist() {
        ArrayList<ItemListModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_ITEMS, new String[]{"itemcode", "itemname", "qty", "saleprice"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(new ItemListModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return list;
    }

    public boolean hasObject(String itemcode) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_ITEMS, new String[]{"itemcode"}, "itemcode = ?",
                new String[]{itemcode}, null, null, null)) {
            // True when at least one row has this itemcode, whatever its other columns hold.
            return cursor.getCount() > 0;
        }
    }

    public void delete(String itemcode) {
        // Removes every row with that itemcode, so duplicates go together.
        getWritableDatabase().delete(TABLE_ITEMS, "itemcode = ?", new String[]{itemcode});
    }

    public void deleteItemlist() {
        // Empties the item table but keeps the table itself.
        getWritableDatabase().delete(TABLE_ITEMS, null, null);
    }

    /** The id the next homework notification is stored under. */
    public int getuploadhomworkdataid() {
        // IFNULL turns the MAX of an empty table into 0, so the first id is 1; with ids 3 and 7
        // stored, the next is 8.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(id), 0) + 1 FROM " + TABLE_NOTIFICATIONS, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    public void Insert_homework_notification(int id, String type, String title, String description, String classwork,
                                             String date, int status, String image, int userid) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", type);
        values.put("title", title);
        values.put("description", description);
        values.put("classwork", classwork);
        values.put("date", date);
        values.put("status", status);
        values.put("image", image);
        values.put("userid", userid);
        getWritableDatabase().insert(TABLE_NOTIFICATIONS, null, values);
    }

    /** The homework notifications, newest first, each as its column names to values. */
    public ArrayList<HashMap<String, String>> getHomework_notification() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // Descending id puts first the highest ids, which are the latest handed out by
        // getuploadhomworkdataid.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATIONS, null, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                // Every column goes in under its own name, and integer columns such as status are
                // read back as text.
                for (int i = 0; i < cursor.getColumnCount(); i++) row.put(cursor.getColumnName(i), cursor.getString(i));
                list.add(row);
            }
        }
        return list;
    }
}
