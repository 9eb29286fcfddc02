/*
 * Upload body for RankEngine.record, which turns it into JSON with Gson, so the field names are
 * the JSON keys sent to the server and renaming one changes the request.
 */
package com.selsaria.speedTest.bean;

/**
 * One speed result sent to the rank server. type 0 is broadband (Wi-Fi), 1 is mobile.
 */
public class Record {
    private double speed;
    private String city;
    private String province;
    /**
     * This encoding differs from SpeedInfo.type, where 1 means Wi-Fi, so callers must map one to
     * the other.
     */
    private int type;
    private String channel;
    private String isp;
    private String company;
    private String model;

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
