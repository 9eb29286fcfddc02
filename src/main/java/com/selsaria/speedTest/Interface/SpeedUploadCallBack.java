/*
 * Upload test callback: an error, running speed samples through onCurrent, and the final and peak
 * speed through onFinal.
 */
package com.selsaria.speedTest.Interface;

public interface SpeedUploadCallBack {
    void onError();
    void onCurrent(double speed);
    void onFinal(double finalSpeed, double peakSpeed);
}
