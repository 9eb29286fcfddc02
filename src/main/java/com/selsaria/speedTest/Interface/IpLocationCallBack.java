/*
 * Callback that delivers a latitude and longitude pair as doubles, with no separate error method.
 */
package com.selsaria.speedTest.Interface;

public interface IpLocationCallBack {
    void onResult(double latitude,double longitude);
}
