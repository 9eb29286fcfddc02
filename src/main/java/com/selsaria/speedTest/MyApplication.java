/*
 * Application subclass that registers itself as a process-wide singleton in init and hands
 * LibHelper its setup with Config.PLF. It caches the host list that SpeedUtil.findServer returns,
 * so later initServer calls reuse it. initApp picks the overlay window type stored in windowsType
 * for the running Android version.
 */
package com.selsaria.speedTest;

import android.os.Build;
import android.view.WindowManager;

import com.selsaria.speedTest.Interface.FindServerCallBack;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.HostInfo;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.speedTest.util.Config;
import com.selsaria.tool.LibApplication;
import com.selsaria.tool.LibHelper;

import java.util.List;

public class MyApplication extends LibApplication {

    /**
     * Set in init; getInstance returns null until the framework has called init.
     */
    private static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Cached server list; it stays null until the first findServer result arrives.
     */
    public List<HostInfo> host;
    /**
     * TYPE_TOAST is the default; initApp replaces it with TYPE_APPLICATION_OVERLAY on Android O
     * and later, where apps must use that type for overlay windows.
     */
    public int windowsType = WindowManager.LayoutParams.TYPE_TOAST;

    @Override
    public void init() {
        // Assigned before perInit so getInstance already returns this instance while the library
        // initialises.
        mInstance = this;
        LibHelper.perInit(getInstance(), Config.PLF,false);
    }

    @Override
    public void AppPose() {

    }

    public void initServer(BaseActivity context, FindServerCallBack findServerCallBack){
        // While host is null, each call starts a new search and stores its result. Once the list
        // is cached, later calls answer immediately from the cache.
        if(host==null){
            SpeedUtil.findServer(context, new FindServerCallBack() {
                @Override
                public void onSuccess(List<HostInfo> hostInfos) {
                    host=hostInfos;
                    if(findServerCallBack!=null){
                        findServerCallBack.onSuccess(hostInfos);
                    }
                }
            });
        } else if (findServerCallBack != null) {
            findServerCallBack.onSuccess(host);
        }
    }
    public void initApp(){
        // SDK 26 and above switch to the overlay type; older versions keep the TYPE_TOAST default.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            windowsType= WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }
}
