/*
 * Callback interface with one method that delivers a single String result named ip.
 */
package com.selsaria.speedTest.Interface;

public interface IpCallBack {
    void onResult(String ip);
}
