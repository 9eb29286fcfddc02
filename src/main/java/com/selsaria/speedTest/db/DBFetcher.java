/*
 * Maps the current row of a Cursor to one object of type T.
 */
package com.selsaria.speedTest.db;

import android.database.Cursor;

/**
 *  数据库字段数据获取
 */

public interface DBFetcher<T> {

    T fetch(Cursor cursor);
}
