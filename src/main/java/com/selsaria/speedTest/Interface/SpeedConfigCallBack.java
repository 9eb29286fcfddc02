package com.selsaria.speedTest.Interface;

public interface SpeedConfigCallBack {
    void onSuccess(double ip,double port);
    void onError();
}
