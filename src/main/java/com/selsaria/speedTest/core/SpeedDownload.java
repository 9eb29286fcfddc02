/*
 * Downloads from the host's download endpoint on parallel streams that SpeedTransfer.measure
 * times, adding each chunk read to the shared byte counter. download builds the request URL and
 * passes the callback's three methods to measure. Each transfer call performs one request.
 */
package com.selsaria.speedTest.core;

import com.selsaria.speedTest.Interface.SpeedDownloadCallBack;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.HostInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures the download speed from a host: the streams repeatedly GET "download?size=...".
 */
public class SpeedDownload extends SpeedTransfer {

    public void download(BaseActivity activity, int count, HostInfo hostInfo, SpeedDownloadCallBack callBack) {
        measure(activity, count, hostInfo.getUrl() + "download?size=" + REQUEST_SIZE,
                callBack::onError, callBack::onCurrent, callBack::onFinal);
    }

    @Override
    void transfer(String url, AtomicLong bytes) throws Exception {
        HttpURLConnection conn = open(url);
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = conn.getInputStream()) {
            int len;
            // Checking running() before each read lets a stream quit mid-body once the test ends
            // or stop() is called, instead of reading the rest of the REQUEST_SIZE bytes.
            while (running() && (len = in.read(buffer)) != -1) {
                bytes.addAndGet(len);
            }
        } finally {
            conn.disconnect();
        }
    }
}
