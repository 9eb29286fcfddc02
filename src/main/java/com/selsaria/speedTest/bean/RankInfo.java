package com.selsaria.speedTest.bean;

/**
 * One ranking entry: a user's record (types 0/1) or the best speed of a city or province (types 2-5).
 */
public class RankInfo {
    private long id;
    private double speed;
    private String city;
    private String province;
    /**
     * There are no setters; Gson fills these fields from the decrypted JSON list.
     */
    private String nickName;
    private String avatar;
    private String company;
    private String model;

    public long getId() {
        return id;
    }

    public double getSpeed() {
        return speed;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getModel() {
        return model;
    }
}
