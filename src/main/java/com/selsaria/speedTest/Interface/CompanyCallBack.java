/*
 * Callback interface with one method that delivers a single String result.
 */
package com.selsaria.speedTest.Interface;

public interface CompanyCallBack {
    void onResult(String company);
}
