/*
 * Runs a ping, download and upload speed test and shows its progress on a pointer gauge, three
 * line charts and text labels. A start click passes through test(), which shows a permission
 * dialog at most once, to testSpeed, which resets the screen, creates a fresh SpeedInfo and then
 * chains testPing, testDownload and testUpload over the application's host list. All three stages
 * share hostPosition, move to the next host on error and write their numbers into the shared
 * speedInfo. A run ends either when upload finishes or when mHandler's 15 s timeout fires; both
 * save the record to history, post a SpeedEvent and open SpeedResultActivity. The "speed_style"
 * preference (0, 1 or any other value) picks the unit and gauge scale, and stop() cancels the
 * timeout and every tester.
 */
package com.selsaria.speedTest.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selsaria.speedTest.Interface.FindServerCallBack;
import com.selsaria.speedTest.Interface.IpCallBack;
import com.selsaria.speedTest.Interface.SpeedDownloadCallBack;
import com.selsaria.speedTest.Interface.SpeedPingCallBack;
import com.selsaria.speedTest.Interface.SpeedUploadCallBack;
import com.selsaria.speedTest.MyApplication;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.SpeedResultActivity;
import com.selsaria.speedTest.bean.HostInfo;
import com.selsaria.speedTest.bean.SpeedInfo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.speedTest.bean.eventbus.SpeedEvent;
import com.selsaria.speedTest.bean.eventbus.SpeedTypeEvent;
import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.speedTest.core.SpeedDownload;
import com.selsaria.speedTest.core.SpeedPing;
import com.selsaria.speedTest.core.SpeedUpload;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.speedTest.db.HistoryDAO;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.speedTest.view.speedview.PointerSpeedometer;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.PhoneBrandUtil;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpeedFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvPing;
    private TextView tvDownload;
    private TextView tvUpload;
    private TextView tvMsg;
    private TextView tvType;
    private TextView tvCompany;
    @BindView(R.id.layout_msg)
    LinearLayout layoutMsg;
    @BindView(R.id.loadingView)
    AVLoadingIndicatorView loadingView;
    private PointerSpeedometer speedView;
    private Button btnStart;
    private Button btnStop;
    private LineChart chart1;
    private LineChart chart2;
    private LineChart chart3;

    /**
     * Result record of the current run, replaced by each testSpeed; it stays null until the first
     * run, which onSpeedTypeEvent checks.
     */
    private SpeedInfo speedInfo;
    private SpeedPing speedPing;
    private SpeedDownload speedDownload;
    private SpeedUpload speedUpload;
    private String netName;
    /**
     * Set by getNetInfo: 0 means no connection, 1 Wi-Fi, and any other value is a mobile type
     * handed to NetworkUtils.getTypeName.
     */
    private int netType;
    private String netIp;
    /**
     * Index into MyApplication's host list, reset to 0 at each run; a host switch made in one
     * stage carries over into the later stages.
     */
    private int hostPosition = 0;

    @Override
    protected int setContentLayout() {
        return R.layout.fg_speed;
    }

    @Override
    protected void initUI(View view) {
        // adBannerUtil is an inherited field, assigned here with this fragment's root view.
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, view);
        tvPing = view.findViewById(R.id.ping_value);
        tvDownload = view.findViewById(R.id.download_value);
        tvUpload = view.findViewById(R.id.upload_value);
        tvMsg = view.findViewById(R.id.msg);
        tvType = view.findViewById(R.id.type);
        tvCompany = view.findViewById(R.id.company);
        speedView = view.findViewById(R.id.speedView);
        btnStart = view.findViewById(R.id.start);
        btnStop = view.findViewById(R.id.stop);
        chart1 = view.findViewById(R.id.chart1);
        chart2 = view.findViewById(R.id.chart2);
        chart3 = view.findViewById(R.id.chart3);
        speedView.setBackgroundCircleColor(getResources().getColor(R.color.bg_speed_circle));
        // Applies the unit, maximum and ticks chosen by "speed_style" after the circle colour is
        // set.
        setSpeedView();
    }

    @Override
    protected void initListener(View view) {
        view.findViewById(R.id.start).setOnClickListener(this);
        view.findViewById(R.id.stop).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each chart needs its empty LineData before reset clears it and before addEntry, which
        // does nothing while getData() is null.
        initChart(chart1);
        initChart(chart2);
        initChart(chart3);
        reset();
        UIHelper.getIP();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the network each time the fragment is shown, so the type label follows network
        // changes made while it was hidden.
        getNetInfo();
    }

    private void getNetInfo() {
        //获取网络类型
        netType = NetworkUtils.getNetWorkStatus(activity);
        //获取手机型号
        tvCompany.setText(PhoneBrandUtil.getCompanyName() + PhoneBrandUtil.getPhoneModel());
        // For example, Wi-Fi shows the SSID alone, while mobile data shows the carrier name
        // followed by the getTypeName text.
        if (netType == 0) {
            tvType.setText("无网络连接");
        } else if (netType == 1) {
            //获取wifi名称
            netName = NetworkUtils.getWifiName(activity);
            tvType.setText(netName);
        } else {
            //获取运营商
            netName = NetworkUtils.getSimCompany(activity);
            //获取网络类型 4G/3G
            String typeName = NetworkUtils.getTypeName(netType);
            tvType.setText(netName + typeName);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.start:
                test();
                break;
            case R.id.stop:
                stop();
                break;
        }
    }

    private void test() {
        // The flag is stored as true before the dialog opens, so the dialog is offered on the
        // first start only, whatever the user answers.
        boolean ispermission = LibSPUtil.getInstance().getBoolean("locationPerm", false);
        if (!ispermission) {
            LibSPUtil.getInstance().put("locationPerm", true);
            // When showPermissionDialog returns true the test starts at once; otherwise it is
            // started later by onRequestPermissionsResult.
            if (LibUIHelper.showPermissionDialog(this, UIHelper.getLocationPerm())) {
                UIHelper.getIP();
                testSpeed();
            }
        } else {
            UIHelper.getIP();
            testSpeed();
        }
    }

    private void testSpeed() {
        getNetInfo();
        // Drops a timeout still pending from an earlier run, so it cannot finish this run with
        // zero upload values.
        mHandler.removeMessages(0);
        hostPosition = 0;
        loadingView.setVisibility(View.VISIBLE);
        layoutMsg.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
        btnStop.setVisibility(View.VISIBLE);
        reset();

        // A new record per run keeps old results out of the new one; getIPInfo below writes into
        // it, so this must come first.
        speedInfo = new SpeedInfo();
        if (StringUtil.isNotEmpty(PhoneBrandUtil.getPhoneName())) {
            speedInfo.setCompany(PhoneBrandUtil.getPhoneName());
            speedInfo.setModel(PhoneBrandUtil.getPhoneModel());
        }

        tvMsg.setText("正在寻找最佳服务器");

        getIPInfo();


        // The host list is fetched lazily on the first run, and the callback reads it back from
        // the application rather than from its argument.
        if (MyApplication.getInstance().host == null || MyApplication.getInstance().host.size() <= 0) {
            //获取host
            MyApplication.getInstance().initServer(activity, new FindServerCallBack() {
                @Override
                public void onSuccess(List<HostInfo> address) {
                    //测试ping
                    testPing(MyApplication.getInstance().host.get(hostPosition));
                }
            });
        } else {
            testPing(MyApplication.getInstance().host.get(hostPosition));
        }
    }

    private void getIPInfo() {
        // On Wi-Fi the IP arrives through a callback and may land after the test has begun; on
        // mobile it is read synchronously.
        if (netType == 1) {
            NetworkUtils.getWifiIp(activity, new IpCallBack() {
                @Override
                public void onResult(String ip) {
                    netIp = ip;
                    speedInfo.setIp(ip);
                }
            });
        } else {
            netIp = NetworkUtils.getLocalIp();
            speedInfo.setIp(netIp);
        }
    }

    /**
     * ping the host
     */
    private void testPing(HostInfo hostInfo) {
        speedPing = new SpeedPing();
        speedPing.ping(activity, 4, hostInfo, new SpeedPingCallBack() {

            @Override
            public void onCurrent(int aveDelay) {
                if (activity == null || !isAdded()) return;
                tvMsg.setText("正在测试网络延时");
                tvPing.setText(aveDelay + "MS");
                loadingView.setVisibility(View.GONE);
                // chart1 plots ping delay, chart2 download and chart3 upload.
                addEntry(R.color.chart_yellow, R.color.chart_yellow_line, chart1, aveDelay);
            }

            @Override
            public void onFinal(int aveDelay) {
                if (activity == null || !isAdded()) return;
                speedInfo.setPingAverSpeed(aveDelay);
                tvPing.setText(aveDelay + "MS");
                speedPing.stop();
                testDownload(hostInfo);
            }

            @Override
            public void onError() {
                if (activity == null || !isAdded()) return;
                speedPing.stop();
                // Round-robin retry: with 3 hosts at position 2, the position becomes 3, which is
                // at least the size, so it wraps to 0.
                hostPosition+=1;
                if (hostPosition >= MyApplication.getInstance().host.size()){
                    hostPosition = 0;
                }
                testPing(MyApplication.getInstance().host.get(hostPosition));
            }
        });
    }

    private void testDownload(HostInfo hostInfo) {
        tvMsg.setText("正在测试下载速度");
        loadingView.setVisibility(View.GONE);
        speedDownload = new SpeedDownload();
        // onCurrent drives the gauge and chart2; onFinal shows the maximum speed rather than the
        // average, stores both, starts upload and arms the timeout.
        speedDownload.download(activity, 8, hostInfo, new SpeedDownloadCallBack() {
            @Override
            public void onCurrent(double speed) {
                if (activity == null || !isAdded()) return;
                SpeedResult result = SpeedUtil.getSpeedResult(speed);
                tvDownload.setText(result.getValue() + result.getType());
                speedView.speedTo(speed);
                addEntry(R.color.chart_red, R.color.chart_red_line, chart2, speed);
            }

            @Override
            public void onFinal(double averSpeed, double maxSpeed) {
                if (activity == null || !isAdded()) return;
                SpeedResult result = SpeedUtil.getSpeedResult(maxSpeed);
                tvDownload.setText(result.getValue() + result.getType());
                speedInfo.setDownloadAverSpeed(averSpeed);
                speedInfo.setDownloadMaxSpeed(maxSpeed);
                speedView.stop();
                speedDownload.stop();
                testUpload(hostInfo);
                // Arms message 0 for 15000 ms; it is cancelled by the first upload sample, by
                // upload onFinal, by stop() or by a new testSpeed.
                mHandler.sendEmptyMessageDelayed(0,1000*15);
            }

            @Override
            public void onError() {
                if (activity == null || !isAdded()) return;
                speedDownload.stop();
                hostPosition+=1;
                if (hostPosition >= MyApplication.getInstance().host.size()){
                    hostPosition = 0;
                }
                testDownload(MyApplication.getInstance().host.get(hostPosition));
            }
        });
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the fragment. This
     * is the timeout path: if upload gives no sample within 15 s, it finishes the run with upload
     * speeds of 0, mirroring upload's onFinal.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null || !isAdded()) return;
            speedInfo.setUploadAverSpeed(0);
            speedInfo.setUploadMaxSpeed(0);
            speedInfo.setName(netName);
            speedInfo.setType(netType);
            speedInfo.setTime(System.currentTimeMillis());
            speedView.stop();
            btnStop.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
            layoutMsg.setVisibility(View.INVISIBLE);
            // The result screen opens 1 s later through a post on tvMsg, after the buttons and
            // message area have been reset.
            tvMsg.postDelayed(() -> SpeedResultActivity.lunch(activity, speedInfo, false), 1000);
            if (speedUpload != null) {
                speedUpload.stop();
            }
            // Saves the record, then posts SpeedEvent, the same order that upload's onFinal uses.
            HistoryDAO.getInstance().addHistory(speedInfo);//添加到本地历史记录
            EventBus.getDefault().post(new SpeedEvent());
        }
    };

    private void testUpload(HostInfo hostInfo) {
        tvMsg.setText("正在测试上传速度");
        loadingView.setVisibility(View.GONE);
        speedUpload = new SpeedUpload();
        // Each upload sample or result cancels the pending timeout, so after the first sample only
        // onFinal or stop() ends the run.
        speedUpload.upload(activity, hostInfo, 8, new SpeedUploadCallBack() {
            @Override
            public void onCurrent(double speed) {
                if (activity == null || !isAdded()) return;
                // After this removal no message 0 is queued again in this run, so the 15 s limit
                // covers only the wait for the first upload sample.
                mHandler.removeMessages(0);
                SpeedResult result = SpeedUtil.getSpeedResult(speed);
                tvUpload.setText(result.getValue() + result.getType());
                speedView.speedTo(speed);
                addEntry(R.color.chart_blue, R.color.chart_blue_line, chart3, speed);
            }

            @Override
            public void onFinal(double averSpeed, double maxSpeed) {
                if (activity == null || !isAdded()) return;
                mHandler.removeMessages(0);
                speedInfo.setUploadAverSpeed(averSpeed);
                speedInfo.setUploadMaxSpeed(maxSpeed);
                speedInfo.setName(netName);
                speedInfo.setType(netType);
                speedInfo.setTime(System.currentTimeMillis());
                SpeedResult result = SpeedUtil.getSpeedResult(maxSpeed);
                tvUpload.setText(result.getValue() + result.getType());
                speedView.stop();
                btnStop.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
                layoutMsg.setVisibility(View.INVISIBLE);
                // Like the timeout path, the result screen opens 1 s later with the same speedInfo
                // object that is saved below.
                tvMsg.postDelayed(() -> SpeedResultActivity.lunch(activity, speedInfo, false), 1000);
                speedUpload.stop();
                HistoryDAO.getInstance().addHistory(speedInfo);//添加到本地历史记录
                EventBus.getDefault().post(new SpeedEvent());
            }

            @Override
            public void onError() {
                if (activity == null || !isAdded()) return;
                speedUpload.stop();
                hostPosition+=1;
                if (hostPosition >= MyApplication.getInstance().host.size()){
                    hostPosition = 0;
                }
                testUpload(MyApplication.getInstance().host.get(hostPosition));
            }
        });
    }

    /**
     * Turns off touch, legend, description and every axis, so each chart is a bare filled
     * sparkline.
     */
    private void initChart(LineChart chart) {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Leaves 10 px on the left and right and none on the top and bottom.
        chart.setViewPortOffsets(10, 0, 10, 0);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);

        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);

        LineData lineData = new LineData();
        chart.setData(lineData);
    }

    /**
     * A thin linear line with a translucent fill (alpha 110 of 255) and no point circles or value
     * labels.
     */
    private LineDataSet createSet(int fillColor, int lineColor) {
        LineDataSet set = new LineDataSet(null, StringUtil.EMPTY);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(getResources().getColor(lineColor));
        set.setFillColor(getResources().getColor(fillColor));
        set.setLineWidth(0.3f);
        set.setFillAlpha(110);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Appends one sample to data set 0 of the chart, creating that set with the given colours on
     * first use; later calls ignore the colour arguments.
     */
    private void addEntry(int fillColor, int lineColor, LineChart chart, double speed) {

        LineData data = chart.getData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSet(fillColor, lineColor);
                data.addDataSet(set);
            }
            // The x value is the set's current entry count, so samples land at x = 0, 1, 2 and so
            // on, in arrival order.
            data.addEntry(new Entry(set.getEntryCount(), (float) speed), 0);
            // The data is told to recompute before the chart is notified, so the chart reads
            // updated bounds.
            data.notifyDataChanged();

            // let the chart know it's data has changed
            chart.notifyDataSetChanged();

            // limit the number of visible entries
            chart.setVisibleXRangeMaximum(120);

            // move to the latest entry
            chart.moveViewToX(data.getEntryCount());
        }
    }

    /**
     * back to startUpload interface
     */
    private void stop() {
        // Cancels the timeout first so a stopped run is never saved to history or shown in the
        // result screen.
        mHandler.removeMessages(0);
        if (speedPing != null) {
            speedPing.stop();
        }
        if (speedDownload != null) {
            speedDownload.stop();
        }
        if (speedUpload != null) {
            speedUpload.stop();
        }
        btnStop.setVisibility(View.GONE);
        layoutMsg.setVisibility(View.INVISIBLE);
        btnStart.setVisibility(View.VISIBLE);
        reset();
    }

    /**
     * 引用最原始的数据
     */
    private void reset() {
        // Style 0 uses Mbps, 1 uses Mb/s and any other value Kb/s; the gauge unit is switched to
        // match.
        int type = LibSPUtil.getInstance().getInt("speed_style",0);

        if (type == 0){
            tvDownload.setText("0Mbps");
            tvUpload.setText("0Mbps");
            speedView.setUnit("Mbps");
        } else  if (type == 1){
            tvDownload.setText("0Mb/s");
            tvUpload.setText("0Mb/s");
            speedView.setUnit("Mb/s");
        } else {
            tvDownload.setText("0Kb/s");
            tvUpload.setText("0Kb/s");
            speedView.setUnit("Kb/s");
        }
        tvPing.setText("0MS");
        speedView.speedTo(0);
        // clearValues drops the charts' data sets, so the next addEntry creates a new set starting
        // at x = 0.
        chart1.clearValues();
        chart2.clearValues();
        chart3.clearValues();
    }


    @Override
    public void onSpeedTypeEvent(SpeedTypeEvent event) {
        super.onSpeedTypeEvent(event);
        setSpeedView();
        speedView.updateBackgroundBitmap();

        if (speedInfo != null) {
            // Once a run has taken place, the stored maximum speeds are formatted again by
            // getSpeedResult in the newly chosen unit.
            SpeedResult result = SpeedUtil.getSpeedResult(speedInfo.getDownloadMaxSpeed());
            tvDownload.setText(result.getValue() + result.getType());
            result = SpeedUtil.getSpeedResult(speedInfo.getUploadMaxSpeed());
            tvUpload.setText(result.getValue() + result.getType());
        } else {
            int type = LibSPUtil.getInstance().getInt("speed_style",0);
            if (type == 0){
                tvDownload.setText("0Mbps");
                tvUpload.setText("0Mbps");
            } else  if (type == 1){
                tvDownload.setText("0Mb/s");
                tvUpload.setText("0Mb/s");
            } else {
                tvDownload.setText("0Kb/s");
                tvUpload.setText("0Kb/s");
            }
        }
    }

    private void setSpeedView() {
        // The chosen style is captured by the tick-label callback below, so a later style change
        // needs another call here, as onSpeedTypeEvent does.
        int type = LibSPUtil.getInstance().getInt("speed_style",0);
        if (type == 0){
            speedView.setUnit("Mbps");
            speedView.setMaxSpeed(1000);
            speedView.setTicks(0,5,10,50,100,250,500,750,1000);
        } else  if (type == 1){
            speedView.setUnit("Mb/s");
            speedView.setMaxSpeed(100);
            speedView.setTicks(0,1,2,3,5,10,20,50,100);
        } else {
            speedView.setUnit("Kb/s");
            speedView.setMaxSpeed(1000);
            speedView.setTicks(0,5,10,50,100,250,500,750,1000);
        }
        speedView.setOnPrintTickLabel(new PointerSpeedometer.OnPrintTickLabel() {
            @Override
            public String onPrintTickLabel(int tickPosition, int tickValue) {
                if (type == 0 || type == 1){
                    return String.valueOf(tickValue);
                }else {
                    // For style 2 and above, ticks of 10 or more show a tenth with "K", e.g. 250
                    // gives "25K" and 750 gives "75K"; smaller ticks are multiplied by 100, e.g. 5
                    // gives "500" and 0 gives "0".
                    if (tickValue >= 10){
                        return (tickValue/10) + "K";
                    } else {
                        return String.valueOf(tickValue*100);
                    }

                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the test whatever grantResults contain, completing the path test() leaves when
        // the dialog does not start the test at once.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UIHelper.getIP();
        testSpeed();
    }
}
