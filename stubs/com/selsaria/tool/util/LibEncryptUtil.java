// Stand-in for the maker's library decoder: decodes nothing and returns its input.
package com.selsaria.tool.util;

public class LibEncryptUtil {

    public static String decode(String text) {
        return text;
    }
}
