package com.selsaria.speedTest.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's DAOs: holds the database helper and runs queries through a DBFetcher.
 */
public abstract class BaseDAO {

    protected DBHelper mDBHelper;

    /**
     * Runs the query and builds one item per row with the fetcher. The database is closed
     * afterwards, as the other DAO methods do.
     */
    protected <T> List<T> getFetcherList(String sql, DBFetcher<T> fetcher) {
        // An empty list, never null, when no row matches.
        List<T> list = new ArrayList<>();
        // Closed in the finally block below, so each call gets the database afresh from the
        // helper.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // The fetcher gets the cursor on the current row; moving it there would skip rows.
                list.add(fetcher.fetch(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }
}
