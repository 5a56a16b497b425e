/*
 * Stores favourite videos locally in one SQLite table of three text columns: id, title and
 * description. The helper creates the table on first open, adds rows, lists them all, counts the
 * rows for an id and deletes by id. Each method opens the database through the SQLiteOpenHelper
 * getters, so no setup call is needed first.
 */
package com.lorverio.aptutorials.favourite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dbFavourite";
    public static final String TABLE_NAME = "tblFavourite";
    private static final int DB_VERSION = 1;
    public static final String KEY_VIDEO_ID = "videoID";
    public static final String KEY_VIDEO_TITLE = "videoTitle";
    public static final String KEY_VIDEO_DESC = "videoDesc";

    /**
     * The table has no key or unique constraint, so the same video id can be stored more than
     * once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + "(" + KEY_VIDEO_ID + " VARCHAR " +
            "," + KEY_VIDEO_TITLE + " VARCHAR"
            + "," + KEY_VIDEO_DESC + " VARCHAR" + ");";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert. It does not check whether the
     * id is already present.
     */
    public long addToFavourite(String videoId, String videoTitle, String videoDesc) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, videoId);
        values.put(KEY_VIDEO_TITLE, videoTitle);
        values.put(KEY_VIDEO_DESC, videoDesc);
        return sqLiteDatabase.insert(TABLE_NAME, null, values);
    }

    /**
     * Columns are located by name, so the map keys match the KEY_ constants. An empty table yields
     * an empty list, and null is returned only when the query yields no cursor.
     */
    public ArrayList<HashMap<String, String>> getAllFavourite() {
        ArrayList<HashMap<String, String>> allFavouriteList = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        HashMap<String, String> hashMap;
        if (cursor != null) {
            allFavouriteList = new ArrayList<>();
            while (cursor.moveToNext()) {
                String videoID = cursor.getString(cursor.getColumnIndex(KEY_VIDEO_ID));
                String videoTitle = cursor.getString(cursor.getColumnIndex(KEY_VIDEO_TITLE));
                String videoDesc = cursor.getString(cursor.getColumnIndex(KEY_VIDEO_DESC));
                hashMap = new HashMap<>();

                hashMap.put(KEY_VIDEO_ID, videoID);
                hashMap.put(KEY_VIDEO_TITLE, videoTitle);
                hashMap.put(KEY_VIDEO_DESC, videoDesc);
                allFavouriteList.add(hashMap);
            }
            cursor.close();
        }
        return allFavouriteList;
    }

    /**
     * Returns how many rows hold this id rather than a flag, so 0 means not a favourite and a
     * stored duplicate gives 2. The id is bound as a parameter, not spliced into the SQL.
     */
    public int isFavourite(String videoId) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String Query = "SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_VIDEO_ID + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(Query, new String[]{videoId});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Deletes every row with this id and returns the number removed, which is 0 when none matched.
     */
    public int removeFavourite(String videoId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_NAME, KEY_VIDEO_ID + " = ?", new String[]{videoId});
    }
}
