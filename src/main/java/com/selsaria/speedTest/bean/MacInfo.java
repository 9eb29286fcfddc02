package com.selsaria.speedTest.bean;

import java.io.Serializable;

/**
 * One device found on the Wi-Fi subnet; custom is the state text shown in the list.
 */
public class MacInfo implements Serializable {
    /**
     * Serializable so it can be an Intent extra. Gson also stores it in the "mac_list" preference.
     */
    private String ip;
    private String mac;
    private String company;
    private String custom;
    // True when the device was already seen by an earlier scan, or is this phone.
    private boolean known;

    /**
     * company, custom and known start as null, null and false; MacUtil fills them.
     */
    public MacInfo(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public boolean isKnown() {
        return known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }
}
