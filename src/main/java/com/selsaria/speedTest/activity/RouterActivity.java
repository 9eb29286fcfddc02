/*
 * Device list screen. initData starts MacUtil.startScan when the phone has a Wi-Fi address, and
 * the finished scan comes back as a MacEvent. onMacEvent handles it on the main thread, refilling
 * the list and updating the tip. Without Wi-Fi no scan starts, so the tip stays on the connect
 * prompt.
 */
package com.selsaria.speedTest.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.adapter.MacAdapter;
import com.selsaria.speedTest.bean.MacInfo;
import com.selsaria.speedTest.bean.eventbus.MacEvent;
import com.selsaria.speedTest.core.MacUtil;
import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.tool.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the devices on the Wi-Fi subnet; the scan runs once when the screen opens.
 */
public class RouterActivity extends BaseActivity {

    /**
     * The adapter is built on this same list object, so updates must change it in place rather
     * than assign a new list.
     */
    private final List<MacInfo> macInfos = new ArrayList<>();
    private MacAdapter adapter;
    private TextView tip;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RouterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_router;
    }

    @Override
    protected void initUI() {
        setActionTitle("局域网设备");
        tip = findViewById(R.id.router_tip);
        RecyclerView recyclerView = findViewById(R.id.router_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MacAdapter(activity, macInfos, R.layout.item_mac);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        String ip = NetworkUtils.getWifiLocalIp(activity);
        if (StringUtil.isEmpty(ip)) {
            tip.setText("请先连接WIFI");
            return;
        }
        tip.setText("正在扫描局域网设备...");
        MacUtil.startScan(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMacEvent(MacEvent event) {
        // Each event replaces the whole list, and the count includes this phone, which MacUtil
        // always puts first in the event.
        macInfos.clear();
        macInfos.addAll(event.getMacInfos());
        adapter.notifyDataSetChanged();
        tip.setText("共发现" + macInfos.size() + "台设备");
    }
}
