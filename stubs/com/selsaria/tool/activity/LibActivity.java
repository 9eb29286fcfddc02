// Stand-in for the maker's library base activity: layout, ButterKnife, EventBus, title bar, status bar, progress dialog.
package com.selsaria.tool.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selsaria.tool.bean.event.LibLoginEvent;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.selsaria.tool.util.ad.AdNativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * onCreate shows setContentLayout() under a title bar built in code (hidden until
 * setActionTitle), binds ButterKnife, registers on EventBus, then calls initUI, initListener and
 * initData.
 */
public abstract class LibActivity extends AppCompatActivity {

    private static final long EXIT_INTERVAL = 2000;

    protected AdBannerUtil adBannerUtil;
    protected AdNativeUtil adNativeUtil;

    private LinearLayout root;
    private LinearLayout titleBar;
    private TextView backView;
    private TextView titleView;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = createTitleBar();
        root.addView(titleBar);
        root.addView(createContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        adNativeUtil = new AdNativeUtil();
        initUI();
        initListener();
        initData();
    }

    protected abstract int setContentLayout();

    protected abstract void initUI();

    protected abstract void initListener();

    protected abstract void initData();

    /**
     * The page below the title bar; inflated from setContentLayout() unless a subclass builds it.
     */
    protected View createContentView() {
        return getLayoutInflater().inflate(setContentLayout(), root, false);
    }

    private LinearLayout createTitleBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setVisibility(View.GONE);
        TypedValue value = new TypedValue();
        boolean hasPrimary = getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        bar.setBackgroundColor(hasPrimary ? value.data : Color.DKGRAY);
        backView = new TextView(this);
        backView.setText("‹");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(v -> onBackPressed());
        bar.addView(backView, new LinearLayout.LayoutParams(dp(48), dp(48)));
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        bar.addView(titleView);
        setBarTextColor(Color.WHITE);
        return bar;
    }

    private void setBarTextColor(int color) {
        backView.setTextColor(color);
        titleView.setTextColor(color);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setActionTitle(String title) {
        titleView.setText(title);
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * @param isLight light bar with dark text (else white text)
     */
    public void setToolBar(int colorRes, boolean isLight) {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        setBarTextColor(isLight ? Color.BLACK : Color.WHITE);
    }

    /**
     * @param isLight dark status-bar icons (for a light colour)
     */
    public void setStatusBar(int colorRes, boolean isLight) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        setLightStatusBar(isLight);
    }

    /**
     * The page draws behind a transparent status bar; the view topViewId is padded by the status
     * bar's height and, when it is a ViewGroup, takes the (then transparent) title bar.
     */
    @SuppressWarnings("deprecation")
    public void transparentStatusBar(int topViewId, boolean isLight) {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setLightStatusBar(isLight);
        View topView = findViewById(topViewId);
        topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + getStatusBarHeight(),
                topView.getPaddingRight(), topView.getPaddingBottom());
        if (topView instanceof ViewGroup) {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            root.removeView(titleBar);
            ((ViewGroup) topView).addView(titleBar, 0);
        }
    }

    @SuppressWarnings("deprecation")
    private void setLightStatusBar(boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = isLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Click on the title bar's right text; subclasses override it.
     */
    public void onRightTextClick(View v) {
    }

    /**
     * Back on a main screen: the first press warns, a second one within 2 s closes the screen.
     */
    protected void backPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < EXIT_INTERVAL) {
            finish();
        } else {
            lastBackTime = now;
            showToast("再按一次退出程序");
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sign-in changed; subclasses override it (calling super).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LibLoginEvent event) {
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }
}
