// Stand-in for the maker's about/user-agreement screen: a local text page.
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class LibProtocolActivity extends LibActivity {

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibProtocolActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        ScrollView scrollView = new ScrollView(this);
        TextView text = new TextView(this);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getApplicationInfo().loadLabel(getPackageManager()) + " 用户协议\n\n"
                + "1. 本应用提供网络测速、信号检测、局域网设备查看和 Wi-Fi 传文件等功能。\n"
                + "2. 测速结果受网络环境影响，仅供参考。\n"
                + "3. 请合法使用本应用，不得利用本应用从事违法活动。\n"
                + "4. 我们如何处理您的信息，请见《隐私政策》。");
        scrollView.addView(text);
        return scrollView;
    }

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initUI() {
        setActionTitle("用户协议");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
