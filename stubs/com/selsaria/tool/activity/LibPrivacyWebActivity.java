// Stand-in for the maker's privacy-policy web screen: a WebView showing a local page.
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

public class LibPrivacyWebActivity extends LibActivity {

    private static final String PAGE = "<html><body style=\"padding:8px\"><h3>隐私政策</h3>"
            + "<p>本应用仅为提供网络测速等功能使用以下信息：网络类型与名称、IP 地址、信号强度、大致位置（用于选择最近的测速服务器）和设备型号。</p>"
            + "<p>测速记录保存在您的手机上，可随时在“历史”中删除。</p>"
            + "<p>申请的权限：手机状态（读取运营商与信号）、存储（Wi-Fi 传文件与安装更新）、位置（读取 Wi-Fi 名称和选择服务器）。</p>"
            + "</body></html>";

    private WebView webView;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibPrivacyWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        webView = new WebView(this);
        return webView;
    }

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initUI() {
        setActionTitle("隐私政策");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        webView.loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }
}
