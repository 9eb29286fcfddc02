/*
 * Location callback that reports either coordinates through onSuccess or a failure, without
 * details, through onError.
 */
package com.selsaria.speedTest.Interface;

public interface LocationCallBack {
    void onSuccess(double latitude,double longitude);
    void onError();
}
