package com.selsaria.speedTest.bean;

/**
 * A speed ready for display: the number as text and its unit (Mbps, MB/S or KB/S).
 */
public class SpeedResult {
    /**
     * Kept as text so it can be joined with type, e.g. "12.5" + "Mbps".
     */
    private String value;
    private String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
