// Stand-in for the maker's recommended-apps (ad) screen: a plain page with nothing recommended.
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class RecommendActivity extends LibActivity {

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RecommendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("暂无推荐内容");
        return text;
    }

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initUI() {
        setActionTitle("精品推荐");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
