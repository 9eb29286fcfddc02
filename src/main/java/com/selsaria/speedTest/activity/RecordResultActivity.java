/*
 * Result screen opened after a test result has been recorded. lunch packs the SpeedInfo and its
 * place into intent extras, and initUI looks up the four text views. initData then reads the
 * extras back and fills those views, so it depends on initUI having run first. Download and upload
 * show the maximum speeds, not the averages.
 */
package com.selsaria.speedTest.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.bean.SpeedInfo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.tool.util.StringUtil;

/**
 * Shows the place a recorded result took among the results of the same kind (broadband or mobile).
 */
public class RecordResultActivity extends BaseActivity {

    /**
     * Extra keys shared by lunch and initData; both sides must use the same strings, or the values
     * come back null or 0.
     */
    private static final String SPEED_INFO = "speedInfo";
    private static final String NO = "no";

    private TextView tvNo;
    private TextView tvDownload;
    private TextView tvUpload;
    private TextView tvPing;

    public static void lunch(Activity activity, SpeedInfo speedInfo, int no) {
        Intent intent = new Intent();
        intent.putExtra(SPEED_INFO, speedInfo);
        intent.putExtra(NO, no);
        intent.setClass(activity, RecordResultActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_record_result;
    }

    @Override
    protected void initUI() {
        setActionTitle("测速排名");
        tvNo = findViewById(R.id.record_no);
        tvDownload = findViewById(R.id.record_download);
        tvUpload = findViewById(R.id.record_upload);
        tvPing = findViewById(R.id.record_ping);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        SpeedInfo speedInfo = (SpeedInfo) getIntent().getSerializableExtra(SPEED_INFO);
        // A missing place extra reads as 0 and is shown as place 0.
        int no = getIntent().getIntExtra(NO, 0);
        // Wi-Fi (type 1) results are ranked among broadband records, all others among mobile ones.
        String kind = speedInfo.getType() == 1 ? "宽带" : "流量";
        tvNo.setText("本次测速在" + kind + "榜排名第" + no + "名");
        tvDownload.setText("下载速度：" + getSpeedText(speedInfo.getDownloadMaxSpeed()));
        tvUpload.setText("上传速度：" + getSpeedText(speedInfo.getUploadMaxSpeed()));
        // Ping is a long in milliseconds; a value of 0 or less counts as not measured, just as
        // speeds do in getSpeedText.
        if (speedInfo.getPingAverSpeed() > 0) {
            tvPing.setText("延迟：" + StringUtil.subZeroAndDot(speedInfo.getPingAverSpeed()) + "MS");
        } else {
            tvPing.setText("延迟：--");
        }
    }

    /**
     * A speed of zero or less was not measured and shows as "--".
     */
    private String getSpeedText(double speed) {
        if (speed <= 0) {
            return "--";
        }
        // SpeedUtil picks the number text and its unit, and they are joined with no space, so a
        // value "12.5" with unit "Mbps" reads 12.5Mbps.
        SpeedResult speedResult = SpeedUtil.getSpeedResult(speed);
        return speedResult.getValue() + speedResult.getType();
    }
}
