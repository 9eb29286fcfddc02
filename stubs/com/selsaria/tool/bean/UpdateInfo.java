// Stand-in for the maker's library update bean: the "updateInfo" param parsed with Gson.
package com.selsaria.tool.bean;

public class UpdateInfo {

    /**
     * 1 = an update is offered.
     */
    private int type;
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public int getType() {
        return type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
