/*
 * Plain record of one test with a getter and setter per field; being Serializable lets it travel
 * whole inside an intent extra, as RecordResultActivity.lunch does.
 */
package com.selsaria.speedTest.bean;

import java.io.Serializable;

/**
 * One finished speed test, as saved in the history table. type is the network status of
 * NetworkUtils.getNetWorkStatus (0 none, 1 Wi-Fi, otherwise the mobile generation); speeds are in
 * Mbps, ping in ms, time in milliseconds since the epoch.
 */
public class SpeedInfo implements Serializable {
    /**
     * Not the same encoding as Record.type: here 1 is Wi-Fi, while there 0 is broadband.
     */
    private int type;
    private double downloadAverSpeed;
    /**
     * RecordResultActivity shows the maximum rather than the average speeds, and a speed of 0 or
     * less there counts as not measured and shows as --.
     */
    private double downloadMaxSpeed;
    private double uploadAverSpeed;
    private double uploadMaxSpeed;
    /**
     * Ping is kept as whole milliseconds, and a value of 0 or less is shown as -- by
     * RecordResultActivity.
     */
    private long pingAverSpeed;
    private String name;
    private String ip;
    private String company;
    private String model;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getDownloadAverSpeed() {
        return downloadAverSpeed;
    }

    public void setDownloadAverSpeed(double downloadAverSpeed) {
        this.downloadAverSpeed = downloadAverSpeed;
    }

    public double getDownloadMaxSpeed() {
        return downloadMaxSpeed;
    }

    public void setDownloadMaxSpeed(double downloadMaxSpeed) {
        this.downloadMaxSpeed = downloadMaxSpeed;
    }

    public double getUploadAverSpeed() {
        return uploadAverSpeed;
    }

    public void setUploadAverSpeed(double uploadAverSpeed) {
        this.uploadAverSpeed = uploadAverSpeed;
    }

    public double getUploadMaxSpeed() {
        return uploadMaxSpeed;
    }

    public void setUploadMaxSpeed(double uploadMaxSpeed) {
        this.uploadMaxSpeed = uploadMaxSpeed;
    }

    public long getPingAverSpeed() {
        return pingAverSpeed;
    }

    public void setPingAverSpeed(long pingAverSpeed) {
        this.pingAverSpeed = pingAverSpeed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
