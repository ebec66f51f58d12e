/*
 * Stores scanned business cards and saved text entries in two tables of one SQLite file, and maps
 * rows to and from ModelBizCard and ModelText. Each public method gets its own readable or
 * writable handle from the helper. Writers copy model getters into ContentValues, and readers walk
 * a cursor over every row to build a new list. Raising the schema version drops both tables and
 * recreates them empty, so stored rows do not survive an upgrade.
 */
package com.syrenix.bizcard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrenix.bizcard.ModelBizCard;
import com.syrenix.bizcard.ModelText;

import java.util.ArrayList;

public class SqliteDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "innoscanner.db";
    /**
     * Any increase here makes the helper call onUpgrade on existing installs, which deletes all
     * cards and texts.
     */
    private static final int DATABASE_VERSION = 5;

    public static final String TABLE_BIZ_CARD = "tbBizCard";
    private static final String CARD_ID = "_id";
    private static final String CARD_NAME = "cardname";
    private static final String CARD_CO_NAME = "cardconame";
    private static final String CARD_DESIGNATION = "carddesig";
    private static final String CARD_TEL = "cardtel";
    private static final String CARD_EMAIL = "cardemail";
    private static final String CARD_ADD = "cardadd";
    private static final String CARD_URL = "cardurl";

    public static final String TABLE_TEXT = "tbText";
    private static final String TEXT_ID = "_id";
    private static final String TEXT_TYPE = "textType";
    private static final String TEXT_ADD = "textAdd";
    private static final String TEXT_TITLE = "textTitle";
    private static final String TEXT_FULL = "textFull";

    /**
     * Every data column is NOT NULL, so a model with a null field fails to insert;
     * SQLiteDatabase.insert then returns -1 instead of throwing.
     */
    private static final String CREATE_TABLE_BIZ_CARD = "create table if not exists tbBizCard(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, cardname TEXT NOT NULL," +
            "cardconame TEXT NOT NULL,carddesig TEXT NOT NULL,cardtel TEXT NOT NULL," +
            "cardemail TEXT NOT NULL,cardadd TEXT NOT NULL,cardurl TEXT NOT NULL);";

    private static final String CREATE_TABLE_TEXT = "create table if not exists tbText(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, textType TEXT NOT NULL," +
            "textAdd TEXT NOT NULL,textTitle TEXT NOT NULL,textFull TEXT NOT NULL);";


    public SqliteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use "if not exists", so running them again from onUpgrade after the
        // drops simply rebuilds the tables.
        db.execSQL(CREATE_TABLE_BIZ_CARD);
        db.execSQL(CREATE_TABLE_TEXT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done from any oldVersion; both tables go, whatever version the user had.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BIZ_CARD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEXT);

        onCreate(db);
    }

    public ArrayList<ModelBizCard> listBizCard() {
        String sql = "select * from " + TABLE_BIZ_CARD;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ModelBizCard> storeContacts = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is _id because "select *" returns columns in declared order and _id is
                // declared first; it is read as text and parsed to int.
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(CARD_NAME));
                String coname = cursor.getString(cursor.getColumnIndexOrThrow(CARD_CO_NAME));
                String desig = cursor.getString(cursor.getColumnIndexOrThrow(CARD_DESIGNATION));
                String tel = cursor.getString(cursor.getColumnIndexOrThrow(CARD_TEL));
                String add = cursor.getString(cursor.getColumnIndexOrThrow(CARD_ADD));
                String url = cursor.getString(cursor.getColumnIndexOrThrow(CARD_URL));
                String email = cursor.getString(cursor.getColumnIndexOrThrow(CARD_EMAIL));


                // The constructor takes email before address and URL, an order different from the
                // reads above, so keep the arguments in this order when editing.
                storeContacts.add(new ModelBizCard(id, name, coname, desig, tel, email, add, url));
            } while (cursor.moveToNext());
        }
        // When the table is empty, moveToFirst is false and an empty list is returned after the
        // cursor is closed.
        cursor.close();
        return storeContacts;
    }

    //add new contact
    public void addBizCard(ModelBizCard storeContacts) {
        ContentValues values = new ContentValues();
        values.put(CARD_NAME, storeContacts.getcardname());
        values.put(CARD_CO_NAME, storeContacts.getcardconame());
        values.put(CARD_DESIGNATION, storeContacts.getcarddesigation());
        values.put(CARD_TEL, storeContacts.getcardtel());
        values.put(CARD_EMAIL, storeContacts.getcardemail());
        values.put(CARD_ADD, storeContacts.getcardadd());
        values.put(CARD_URL, storeContacts.getcardurl());

        SQLiteDatabase db = this.getWritableDatabase();
        // The _id comes from AUTOINCREMENT, so any id on the model is not written, and the
        // returned row id is discarded.
        db.insert(TABLE_BIZ_CARD, null, values);
    }

    //update contact
    public void updateBizCard(ModelBizCard storeContacts) {
        ContentValues values = new ContentValues();
        values.put(CARD_NAME, storeContacts.getcardname());
        values.put(CARD_CO_NAME, storeContacts.getcardconame());
        values.put(CARD_DESIGNATION, storeContacts.getcarddesigation());
        values.put(CARD_TEL, storeContacts.getcardtel());
        values.put(CARD_EMAIL, storeContacts.getcardemail());
        values.put(CARD_ADD, storeContacts.getcardadd());
        values.put(CARD_URL, storeContacts.getcardurl());

        SQLiteDatabase db = this.getWritableDatabase();
        // The tab in "\t= ?" is only SQL whitespace; the model id is bound as text to the
        // placeholder, all seven fields are overwritten, and an id with no row changes nothing.
        db.update(TABLE_BIZ_CARD, values, CARD_ID + "\t= ?", new String[]{String.valueOf(storeContacts.getId())});
    }

    //delete contact
    public void deleteBizCard(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An id with no matching row deletes zero rows and does not fail.
        db.delete(TABLE_BIZ_CARD, CARD_ID + "\t= ?", new String[]{String.valueOf(id)});
    }

    public void deleteText(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes a single text entry; deleteHistoryAll below clears them all.
        db.delete(TABLE_TEXT, TEXT_ID + "\t= ?", new String[]{String.valueOf(id)});
    }

    public void deleteHistoryAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, and AUTOINCREMENT means later inserts do not
        // reuse the old ids.
        db.execSQL("DELETE FROM " + TABLE_TEXT);
    }

    public void addText(ModelText text) {
        ContentValues values = new ContentValues();
        values.put(TEXT_TYPE, text.gettexttype());
        values.put(TEXT_ADD, text.gettextadd());
        values.put(TEXT_TITLE, text.gettexttitle());
        values.put(TEXT_FULL, text.gettextfull());

        SQLiteDatabase db = this.getWritableDatabase();
        // The text _id is assigned by the database, as in addBizCard.
        db.insert(TABLE_TEXT, null, values);
    }

    public ArrayList<ModelText> listText() {
        String sql = "select * from " + TABLE_TEXT;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ModelText> texts = new ArrayList<ModelText>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // As in listBizCard, index 0 is _id because it is the first declared column.
                int id = Integer.parseInt(cursor.getString(0));
                String type = cursor.getString(cursor.getColumnIndexOrThrow(TEXT_TYPE));
                String add = cursor.getString(cursor.getColumnIndexOrThrow(TEXT_ADD));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(TEXT_TITLE));
                String full = cursor.getString(cursor.getColumnIndexOrThrow(TEXT_FULL));


                // The address is passed before the type, following the ModelText constructor order
                // rather than the column order.
                texts.add(new ModelText(id, add, type, title, full));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return texts;
    }


}
