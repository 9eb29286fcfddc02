// Stand-in for the maker's mini-game screen: a plain page with no game.
package com.selsaria.tool.game;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selsaria.tool.activity.LibActivity;

public class LibGameActivity extends LibActivity {

    /**
     * @param flag meaning unknown (the app passes false); the stand-in page does not use it
     */
    public static void lunch(Activity activity, boolean flag) {
        Intent intent = new Intent();
        intent.setClass(activity, LibGameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("暂无游戏");
        return text;
    }

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initUI() {
        setActionTitle("小游戏");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
