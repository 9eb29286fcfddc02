/*
 * Callback that receives the list of HostInfo entries produced by a server search.
 * MyApplication.initServer passes one to SpeedUtil.findServer and forwards the list to its own
 * caller.
 */
package com.selsaria.speedTest.Interface;

import com.selsaria.speedTest.bean.HostInfo;

import java.util.List;

public interface FindServerCallBack {
    void onSuccess(List<HostInfo> host);
}
