package com.selsaria.speedTest.bean;

import android.net.Uri;

import com.selsaria.tool.util.LibConfig;

/**
 * One speed-test host from the asset ipConfig.txt. lat and lon are kept as strings, as in the
 * file; distance (metres from the user) is filled in by SpeedUtil.findServer.
 */
public class HostInfo {
    private String name;
    private String host;
    /**
     * Kept as text, so they must be parsed before any distance is computed.
     */
    private String lat;
    private String lon;
    /**
     * Stays 0 until findServer sets it, so hosts that were never measured all compare equal.
     */
    private float distance;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Base URL of the host's speed service, ending with "/speed/". The port is the one of the
     * server setting, so every host is served by the same server program.
     */
    public String getUrl() {
        int port = Uri.parse(LibConfig.getServerUrl()).getPort();
        return "http://" + host + ":" + port + "/speed/";
    }
}
