/*
 * Opens the speed.db SQLite database at schema version 2. It creates the history table on first
 * open and adds the company and model columns when upgrading from an older version.
 */
package com.selsaria.speedTest.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each new schema
     * step needs its own oldVersion check there.
     */
    public static final int   DB_VERSION = 2;
    public static final  String DB_NAME    = "speed.db";//数据库名

    /**
     * Queries name their columns explicitly, so they work even though upgraded databases get
     * company and model appended after time.
     */
    private static final String HISTORY     = "CREATE TABLE IF NOT EXISTS history ( "
            + "type  int , " + "downloadAverSpeed real , "
            + "downloadMaxSpeed real , " +"uploadAverSpeed real , "
            + "uploadMaxSpeed real , " +"pingAverSpeed real , "
            + "name text , " +  "ip text , " +"company text , " +"model text , "+ "time timestamp)";


    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //后续版本若history表有变动，在这里更新数据库版本
        if (oldVersion < 2) {
            // Runs only for databases created before version 2; fresh installs already get both
            // columns from onCreate.
            db.execSQL("ALTER TABLE  history ADD COLUMN company text");
            db.execSQL("ALTER TABLE  history ADD COLUMN model text");
        }
    }


}
