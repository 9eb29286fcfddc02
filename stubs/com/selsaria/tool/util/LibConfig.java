// Stand-in for the maker's library config: the stand-in server's base URL and the last start-up params.
package com.selsaria.tool.util;

import org.json.JSONObject;

public class LibConfig {

    private static JSONObject commonParam;

    /**
     * Keeps the params answered by the param server.
     */
    public static void setCommonParam(JSONObject param) {
        commonParam = param;
    }

    /**
     * Base URL of the stand-in server, without a trailing slash.
     */
    public static String getServerUrl() {
        return System.getProperty("server.url", "http://127.0.0.1:8090");
    }
}
