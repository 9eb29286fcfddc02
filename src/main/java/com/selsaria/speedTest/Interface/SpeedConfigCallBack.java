/*
 * Callback that reports either a latitude and longitude pair through onSuccess or a failure,
 * without details, through onError.
 */
package com.selsaria.speedTest.Interface;

public interface SpeedConfigCallBack {
    void onSuccess(double latitude,double longitude);
    void onError();
}
