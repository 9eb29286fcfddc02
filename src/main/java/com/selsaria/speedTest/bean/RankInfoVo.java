package com.selsaria.speedTest.bean;

/**
 * Reply of the rank server to a ranking request; data is the AES-encrypted JSON list of RankInfo.
 */
public class RankInfoVo {
    /**
     * Must be decrypted before it is parsed into RankInfo. Gson leaves it null when the reply has
     * no data field.
     */
    private String data;

    public String getData() {
        return data;
    }
}
