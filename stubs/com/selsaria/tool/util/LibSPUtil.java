// Stand-in for the maker's library preferences helper, on the app's SharedPreferences.
package com.selsaria.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LibSPUtil {

    private static final String NAME = "lib_sp";
    private static final LibSPUtil INSTANCE = new LibSPUtil();

    public static LibSPUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return LibAppUtils.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Stored as the double's raw long bits.
     */
    public void put(String key, double value) {
        sp().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    /**
     * @return the stored text, or "" when none
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * @return the stored value, or 0 when none
     */
    public double getDouble(String key) {
        return Double.longBitsToDouble(sp().getLong(key, Double.doubleToRawLongBits(0)));
    }
}
