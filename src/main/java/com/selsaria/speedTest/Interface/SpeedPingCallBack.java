/*
 * Ping test callback: an error, running int ping samples through onCurrent, and one final int
 * value through onFinal.
 */
package com.selsaria.speedTest.Interface;

public interface SpeedPingCallBack {
    void onError();
    void onCurrent(int ping);
    void onFinal(int ping);
}
