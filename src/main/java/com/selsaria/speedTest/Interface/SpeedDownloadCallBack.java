/*
 * Download test callback: an error, running speed samples through onCurrent, and the final and
 * peak speed through onFinal.
 */
package com.selsaria.speedTest.Interface;

public interface SpeedDownloadCallBack {
    void onError();
    void onCurrent(double speed);
    void onFinal(double finalSpeed,double peakSpeed);
}
