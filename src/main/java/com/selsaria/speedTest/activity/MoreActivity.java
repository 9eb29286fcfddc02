/*
 * Runs the "more" settings screen: a list of rows for update checks, market rating, about,
 * privacy, service, feedback, sharing and an ad recommendation toggle. initData fills in the
 * version label and toggle icon, then runs a silent update check. A tap on any bound row reaches
 * onViewClicked, which picks the action by view id. Update checks read a JSON record cached in
 * shared preferences under "update_info" and compare its version code with the installed one.
 */
package com.selsaria.speedTest.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.util.Config;
import com.selsaria.tool.activity.LibFeedBackActivity;
import com.selsaria.tool.activity.LibPrivacyWebActivity;
import com.selsaria.tool.activity.LibProtocolActivity;
import com.selsaria.tool.bean.UpdateInfo;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.LibAdHelper;

public class MoreActivity extends BaseActivity {

    /**
     * Badge bound by MoreActivity_ViewBinding; checkUpdate hides it whenever no applicable newer
     * version is cached.
     */
    @BindView(R.id.act_set_update_new)
    ImageView actSetUpdateNew;
    @BindView(R.id.act_set_update_version)
    TextView actSetUpdateVersion;
    /**
     * Toggle icon whose image mirrors LibAdHelper's recommend flag, set in initData and after each
     * tap.
     */
    @BindView(R.id.ad_switch)
    ImageView adSwitch;

    /**
     * Starts this screen from the given activity with an explicit intent and no extras.
     */
    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MoreActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.app_theme, false);
        setStatusBar(R.color.app_theme, false);
        setActionTitle("更多功能");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Version label; for example, version name 1.2.0 is shown as v1.2.0.
        actSetUpdateVersion.setText("v" + LibMiscUtils.getVersionName());
        adSwitch.setImageResource(LibAdHelper.getInstance().isRecommend() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        // Silent check: with false, no toast or dialog appears, and only the badge may be hidden.
        checkUpdate(false);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_more;
    }

    /**
     * Each listed id reaches this method through the binding class with the tapped view, so the
     * case is chosen by id; an unlisted id does nothing.
     */
    @OnClick({R.id.act_set_update, R.id.act_set_good, R.id.act_set_about, R.id.act_set_privacy, R.id.act_set_service, R.id.act_set_fb, R.id.act_set_share, R.id.ad_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_set_update:
                checkUpdate(true);
                break;
            case R.id.act_set_good:
                LibMiscUtils.openMarket(activity);
                break;
            case R.id.act_set_about:
                LibProtocolActivity.lunch(activity);
                break;
            case R.id.act_set_privacy:
                LibPrivacyWebActivity.lunch(activity);
                break;
            case R.id.act_set_service:
                LibUIHelper.feedBack(activity);
                break;
            case R.id.act_set_fb:
                LibFeedBackActivity.lunch(activity);
                break;
            case R.id.act_set_share:
                LibUIHelper.share(activity, "https://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName(), Config.TITLE, "http://static.example/speedTest.png", Config.CONTENT);
                break;
            case R.id.ad_switch:
                // The flag is flipped first and then read back, so the icon follows the stored
                // state rather than an assumed result of the toggle.
                LibAdHelper.getInstance().switchRecommend();
                adSwitch.setImageResource(LibAdHelper.getInstance().isRecommend() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                break;
        }
    }

    /**
     * 检查更新
     *
     * @param isManual 是否为手动检查更新
     */
    private void checkUpdate(boolean isManual) {
        // A missing or empty cache means there is no known update: the badge is hidden, and only a
        // manual check tells the user.
        String jsonString = LibSPUtil.getInstance().getString("update_info");
        if (StringUtil.isEmpty(jsonString)) {
            actSetUpdateNew.setVisibility(View.GONE);
            if (isManual) {
                LibUIHelper.showToast("当前版本已经是最新版");
            }
            return;
        }
        UpdateInfo info = new Gson().fromJson(jsonString, UpdateInfo.class);
        // Only a record of type 1 with a strictly higher version code counts; for example, cached
        // 12 against installed 12 is up to date, but 13 against 12 is not. A null parse result,
        // such as from the JSON literal null, takes the same path.
        if (info == null || info.getType() != 1 || info.getVersionCode() <= LibMiscUtils.getVersionCode()) {
            actSetUpdateNew.setVisibility(View.GONE);
            if (isManual) {
                LibUIHelper.showToast("当前版本已经是最新版");
            }
            return;
        }
        // A newer version opens the update dialog only on a manual check; the silent check from
        // initData leaves the screen unchanged.
        if (isManual) {
            LibUIHelper.showUpdateDialog(activity, info);
        }
    }
}
