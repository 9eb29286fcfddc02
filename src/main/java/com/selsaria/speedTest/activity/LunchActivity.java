/*
 * Launch screen. It loads remote parameters, stores the ad switches and update info they contain,
 * and applies the ad settings, with stored defaults used when a value is missing. A fresh start
 * first shows the privacy protocol with the app's permission list. A restart goes straight to the
 * splash ad. A Handler then ends the screen, opening MainActivity first unless this is a restart.
 */
package com.selsaria.speedTest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.util.Config;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.tool.Interface.ParamInitListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.activity.LibLunchActivity;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.ParamEngine;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.ad.LibAdHelper;

import org.json.JSONObject;

public class LunchActivity extends LibLunchActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-Activity context. The
     * restart flag travels as an extra.
     */
    public static void lunch(Context context, boolean restart){
        Intent intent=new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("restart",restart);
        intent.setClass(context,LunchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initAdConfig() {
        // Each ad switch comes from SharedPreferences, falling back to its Config default.
        // initProtocol calls this again after saving new values, so they apply at once.
        LibAdHelper.getInstance().setBannerAd(LibSPUtil.getInstance().getInt(Config.BANNER_AD, Config.BANNER_AD_DEFAULT));
        LibAdHelper.getInstance().setSplashAd(LibSPUtil.getInstance().getInt(Config.SPLASH_AD, Config.SPLASH_AD_DEFAULT));
        LibAdHelper.getInstance().setJumpInter(LibSPUtil.getInstance().getInt(Config.JUMP_INTER_AD, Config.JUMP_INTER_AD_DEFAULT));
        LibAdHelper.getInstance().setRewardAd(LibSPUtil.getInstance().getInt(Config.REWARD_AD, Config.REWARD_AD_DEFAULT));
    }

    @Override
    protected void initUI() {
        bg.setBackgroundResource(R.drawable.lunch);
        // Message 0 ends the screen, first opening MainActivity on a fresh start. Message 1
        // forwards to message 0, but only while the screen is not already finishing, so no
        // navigation is queued for a closing screen.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (restart) {
                            finish();
                        } else {
                            MainActivity.lunch(LunchActivity.this);
                            finish();
                        }
                        break;
                    case 1:
                        if (!isFinishing())
                            handler.sendEmptyMessage(0);
                        break;
                }
            }

        };
    }

    @Override
    protected void initData() {
        // A restart skips the privacy protocol and shows the splash ad directly. A fresh start
        // asks for consent first, passing the permission list from UIHelper.
        if (restart) {
            adSplashUtil.initSplashAd();
        } else {
            // 调用同意隐私政策方法
            showProtocol(this, UIHelper.getPermList(),null);
        }
    }

    @Override
    protected void initProtocol(ParamInitListener listener) {
        // Each key is stored only if the response contains it, so a missing key keeps its earlier
        // saved value. For example, a response without SPLASH_AD leaves the previous splash
        // setting in place.
        ParamEngine.getParam(LibHelper.getPlf(), new LibHttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject response, T args) {
                if (response!=null) {
                    try {
                        if (response.has(Config.UPDATE_INFO))
                            LibSPUtil.getInstance().put("update_info", response.optString(Config.UPDATE_INFO));

                        if (response.has(Config.BANNER_AD))
                            LibSPUtil.getInstance().put(Config.BANNER_AD, response.optInt(Config.BANNER_AD));

                        if (response.has(Config.SPLASH_AD))
                            LibSPUtil.getInstance().put(Config.SPLASH_AD, response.optInt(Config.SPLASH_AD));

                        if (response.has(Config.JUMP_INTER_AD))
                            LibSPUtil.getInstance().put(Config.JUMP_INTER_AD, response.optInt(Config.JUMP_INTER_AD));

                        if (response.has(Config.REWARD_AD))
                            LibSPUtil.getInstance().put(Config.REWARD_AD, response.optInt(Config.REWARD_AD));

                        // Shares the whole response with the library, then reapplies the ad
                        // switches that were just saved.
                        LibConfig.setCommonParam(response);
                        initAdConfig();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener runs after a null response, a parsing failure or a network error as
                // well, so startup continues even when parameters can't be loaded.
                if (listener!=null)
                    listener.init();
            }

            @Override
            public void onError() {
                if (listener!=null)
                    listener.init();
            }
        });
    }

}
