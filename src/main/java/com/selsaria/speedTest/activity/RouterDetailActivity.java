/*
 * Detail screen for one scanned device. lunch puts the MacInfo in the intent as a Serializable
 * extra, and initUI reads it back and fills every view at once, which leaves initData with nothing
 * to do.
 */
package com.selsaria.speedTest.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.bean.MacInfo;
import com.selsaria.speedTest.util.CompanyUtil;
import com.selsaria.tool.util.StringUtil;

/**
 * Shows one scanned device: vendor icon and name, IP, MAC and state.
 */
public class RouterDetailActivity extends BaseActivity {

    /**
     * Key shared by lunch and initUI.
     */
    private static final String EXTRA_MAC_INFO = "macInfo";

    public static void lunch(Activity activity, MacInfo macInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, RouterDetailActivity.class);
        intent.putExtra(EXTRA_MAC_INFO, macInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_router_detail;
    }

    @Override
    protected void initUI() {
        setActionTitle("设备详情");
        // The state text is the custom field MacUtil set during the scan, such as 本机 for this
        // phone; an empty IP or MAC shows as 未知.
        MacInfo macInfo = (MacInfo) getIntent().getSerializableExtra(EXTRA_MAC_INFO);
        ((ImageView) findViewById(R.id.router_detail_icon)).setImageResource(CompanyUtil.getCompanyIcon(macInfo.getCompany()));
        ((TextView) findViewById(R.id.router_detail_company)).setText(CompanyUtil.getCompanyName(macInfo.getCompany()));
        ((TextView) findViewById(R.id.router_detail_ip)).setText("IP:" + (StringUtil.isNotEmpty(macInfo.getIp()) ? macInfo.getIp() : "未知"));
        ((TextView) findViewById(R.id.router_detail_mac)).setText("MAC:" + (StringUtil.isNotEmpty(macInfo.getMac()) ? macInfo.getMac() : "未知"));
        ((TextView) findViewById(R.id.router_detail_state)).setText(macInfo.getCustom());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
