/*
 * Shows the outcome of one speed test carried in a SpeedInfo extra: initData fills the ping,
 * download and upload views, and setNetWorkInfo fills the carrier, network and IP lines. For a
 * fresh result (not history) with a logged-in user, it silently posts a Record to RankEngine.
 * Tapping rank is VIP-only. getRankResult then reuses the cached rank or calls recordResult with
 * showResult true, whose callback stores the rank and opens RecordResultActivity. A login event
 * that yields VIP re-enters the same path.
 */
package com.selsaria.speedTest.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.bean.Record;
import com.selsaria.speedTest.bean.RecordResultVo;
import com.selsaria.speedTest.bean.SpeedInfo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.speedTest.connect.HttpCallBack;
import com.selsaria.speedTest.connect.RankEngine;
import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.tool.bean.event.LibLoginEvent;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TimeUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;

import org.json.JSONObject;

public class SpeedResultActivity extends BaseActivity {

    /**
     * Intent extra keys shared by lunch and initData; renaming only one side silently loses the
     * value.
     */
    public static final String SPEED_INFO = "speedInfo";
    public static final String HISTORY = "history";

    private TextView tvDescription;
    private TextView tvPing;
    private TextView tvDownload;
    private TextView tvUpload;
    private TextView tvTime;

    private TextView tvPercent;
    private TextView tvSpeed;
    private TextView tvType;
    private TextView tvIp;
    private TextView tvDownloadStyle;
    private TextView tvUploadStyle;
    private RelativeLayout rankLayout;

    private SpeedInfo speedInfo;
    private boolean history = false;
    /**
     * Server-assigned rank; it stays 0, meaning not fetched yet, until a recordResult(true) call
     * succeeds.
     */
    private int rank;

    /**
     * Entry point. speedInfo must be non-null because initData reads it at once, and history true
     * marks a stored result so it is not posted again.
     */
    public static void lunch(Activity activity, SpeedInfo speedInfo, boolean history) {
        Intent intent = new Intent();
        intent.putExtra(SPEED_INFO, speedInfo);
        intent.putExtra(HISTORY, history);
        intent.setClass(activity, SpeedResultActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_speed_result;
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.app_theme, false);
        setStatusBar(R.color.app_theme, false);
        tvDescription = findViewById(R.id.description);
        tvPing = findViewById(R.id.ping);
        tvDownload = findViewById(R.id.download);
        tvUpload = findViewById(R.id.upload);
        tvTime = findViewById(R.id.time);
        tvPercent = findViewById(R.id.percent);
        tvSpeed = findViewById(R.id.speed);
        tvType = findViewById(R.id.type);
        tvIp = findViewById(R.id.ip);
        tvDownloadStyle = findViewById(R.id.download_style);
        tvUploadStyle = findViewById(R.id.upload_style);
        rankLayout = findViewById(R.id.rank);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);

    }

    @Override
    protected void initData() {
        AdBigInterUtil.getJumpInter(this);

        // history defaults to false, so an intent built without lunch is treated as a new result
        // and may be posted.
        history = getIntent().getBooleanExtra(HISTORY, false);
        speedInfo = (SpeedInfo) getIntent().getSerializableExtra(SPEED_INFO);
        // The title joins the date string, a space, then the morning/afternoon marker and the
        // time, all from the same timestamp.
        setActionTitle(TimeUtil.getYearDayString(speedInfo.getTime()) + " " + TimeUtil.getMorningAfternoon(speedInfo.getTime()) + TimeUtil.getTimeString(speedInfo.getTime()));

        // Only new results are posted, and only for logged-in users; showResult false means no
        // dialog and no navigation, and the returned rank is not cached.
        if (!history) {
            if (LibLoginUtil.isLogin()) {
                recordResult(false);
            }
        }

        setNetWorkInfo();
        // Zero or negative values mean the phase produced no reading, so the layout's default text
        // stays.
        if (speedInfo.getPingAverSpeed() > 0) {
            tvPing.setText(StringUtil.subZeroAndDot(speedInfo.getPingAverSpeed()));
        }
        SpeedResult speedResult;
        if (speedInfo.getDownloadMaxSpeed() > 0) {
            // getSpeedResult turns the raw download speed into a display value and a unit label,
            // shown in separate views.
            speedResult = SpeedUtil.getSpeedResult(speedInfo.getDownloadMaxSpeed());
            tvDownloadStyle.setText(speedResult.getType());
            tvDownload.setText(String.valueOf(speedResult.getValue()));
            // The same percent feeds both the percent view and the description text.
            int percent = SpeedUtil.getSpeedPercent(speedInfo.getDownloadMaxSpeed());
            tvPercent.setText(percent + "%");
            tvDescription.setText(SpeedUtil.getSpeedDescription(percent) + "，领先全国");

        }
        if (speedInfo.getUploadMaxSpeed() > 0) {
            speedResult = SpeedUtil.getSpeedResult(speedInfo.getUploadMaxSpeed());
            tvUploadStyle.setText(speedResult.getType());
            tvUpload.setText(String.valueOf(speedResult.getValue()));
        }

    }

    private void setNetWorkInfo() {
        if (StringUtil.isNotEmpty(speedInfo.getCompany())) {
            tvTime.setText(speedInfo.getCompany() + " " + speedInfo.getModel());
        } else {
            tvTime.setText("测速报告");
        }

        // The badge rounds up by adding 1 and truncating: 3.2 gives 4M and 5.0 gives 6M, while
        // anything below 1, including 0, shows 1M.
        double currentSpeed = speedInfo.getDownloadMaxSpeed();
        if (currentSpeed < 1) {
            tvSpeed.setText("1M");
        } else {
            tvSpeed.setText(((int) (currentSpeed + 1)) + "M");
        }

        // 0: unknown network, 1: wifi, otherwise a mobile/wired type
        int type = speedInfo.getType();
        // For type 0 the IP view stays hidden even if an IP text is set below, since nothing later
        // makes it visible again.
        if (type == 0) {
            tvType.setText("未知网络");
            tvIp.setVisibility(View.GONE);
        } else if (type == 1) {
            tvType.setText(speedInfo.getName());
        } else if (StringUtil.isEmpty(speedInfo.getName())) {
            tvType.setText(NetworkUtils.getTypeName(type) + "网络");
        } else {
            tvType.setText(speedInfo.getName() + NetworkUtils.getTypeName(type));
        }
        String ip = speedInfo.getIp();
        if (StringUtil.isNotEmpty(ip)) {
            tvIp.setText("IP：" + ip);
        } else {
            tvIp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.close, R.id.rank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.rank:
                // Non-VIP users get the unlock dialog instead; a later login that grants VIP
                // resumes through loginEvent.
                if (LibLoginUtil.isVip()) {
                    getRankResult();
                } else {
                    LibUIHelper.showUnLimitDialog(activity, "测速排名");
                }
                break;
        }
    }

    private void getRankResult() {
        // A cached rank skips the network call; otherwise the record is posted again with
        // showResult true.
        if (rank > 0) {
            RecordResultActivity.lunch(activity, speedInfo, rank);
        } else {
            recordResult(true);
        }
    }


    private void recordResult(boolean showResult) {
        // Without a download speed there is nothing to rank, so no request is made and a rank tap
        // shows nothing.
        if (speedInfo.getDownloadMaxSpeed() > 0) {
            if (showResult) {
                showProgressDialog("数据加载中");
            }
            Record record = new Record();
            record.setSpeed(speedInfo.getDownloadMaxSpeed());
            // City and province come from shared preferences and are set only when non-empty,
            // otherwise the Record fields keep their defaults.
            if (StringUtil.isNotEmpty(LibSPUtil.getInstance().getString("city"))) {
                record.setCity(LibSPUtil.getInstance().getString("city"));
            }
            if (StringUtil.isNotEmpty(LibSPUtil.getInstance().getString("province"))) {
                record.setProvince(LibSPUtil.getInstance().getString("province"));
            }
            // The Record type is inverted relative to SpeedInfo: wifi (1) is sent as 0, and every
            // other type as 1 with its channel name and SIM carrier.
            if (speedInfo.getType() == 1) {
                record.setType(0);
            } else {
                record.setType(1);
                record.setChannel(NetworkUtils.getTypeName(speedInfo.getType()));
                String simCompany = NetworkUtils.getSimCompany(activity);
                if (StringUtil.isNotEmpty(simCompany)) {
                    record.setIsp(simCompany);
                }


            }
            record.setCompany(speedInfo.getCompany());
            record.setModel(speedInfo.getModel());

            RankEngine.record(record, new HttpCallBack() {
                @Override
                public <T> void onSuccess(JSONObject jsonObject, T t) {
                    // The dialog is hidden on both success and error, also for silent calls where
                    // none was shown.
                    hideProgressDialog();
                    RecordResultVo result = (RecordResultVo) t;
                    if (showResult) {
                        // Rank is cached only on this path, so later taps reuse it instead of
                        // posting again.
                        if (result != null && result.getData() != null) {
                            rank = result.getData().getNo();
                            RecordResultActivity.lunch(activity, speedInfo, result.getData().getNo());
                        }
                    }
                }

                @Override
                public void onError() {
                    hideProgressDialog();

                }
            });
        }
    }

    @Override
    public void loginEvent(LibLoginEvent event) {
        // After login, a VIP user is taken straight to the ranking as if the rank button had been
        // tapped.
        super.loginEvent(event);
        if (LibLoginUtil.isVip()) {
            getRankResult();
        }
    }
}
