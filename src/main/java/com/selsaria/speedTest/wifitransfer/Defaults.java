package com.selsaria.speedTest.wifitransfer;

/**
 * Settings of the Wi-Fi transfer server.
 */
public class Defaults {
    /**
     * The port is fixed. server.start throws IOException if another socket already holds it.
     */
    private static final int PORT = 12345;

    public static int getPort() {
        return PORT;
    }
}
