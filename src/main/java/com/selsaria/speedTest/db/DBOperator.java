/*
 * Declares a single method that turns a value of type T into a String.
 */
package com.selsaria.speedTest.db;

/**
 * 数据库操作
 */

public interface DBOperator<T> {

    String gen (T t);
}
