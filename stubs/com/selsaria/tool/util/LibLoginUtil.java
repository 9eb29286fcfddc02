// Stand-in for the maker's sign-in/VIP state: nobody is signed in or VIP unless a test sets it.
package com.selsaria.tool.util;

public class LibLoginUtil {

    private static boolean login;
    private static boolean vip;

    public static boolean isLogin() {
        return login;
    }

    public static boolean isVip() {
        return vip;
    }

    /**
     * For tests only.
     */
    public static void setLogin(boolean value) {
        login = value;
    }

    /**
     * For tests only.
     */
    public static void setVip(boolean value) {
        vip = value;
    }
}
