// Stand-in for the maker's library device helpers, read from android.os.Build.
package com.selsaria.tool.util;

import android.os.Build;

public class PhoneBrandUtil {

    /**
     * Maker, e.g. "Xiaomi".
     */
    public static String getCompanyName() {
        return Build.MANUFACTURER;
    }

    /**
     * Brand, e.g. "Redmi".
     */
    public static String getPhoneName() {
        return Build.BRAND;
    }

    /**
     * Model, e.g. "M2012K11AC".
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
