/*
 * Runs a one-shot network analysis screen. A tap on the test button offers a location permission
 * prompt once, makes sure the shared server list in MyApplication is loaded, fills in connection
 * details, then measures ping, download and upload in sequence. Each stage's success callback
 * starts the next stage. On any stage error, the shared hostPosition moves to the next server and
 * that stage is retried there, so a later stage continues from whatever server the earlier one
 * ended on. isAnalysis blocks overlapping runs until upload finishes, a 15-second timeout fires or
 * the server list runs out, and onDestroy stops all three testers and the timeout.
 */
package com.selsaria.speedTest.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaria.speedTest.Interface.SpeedDownloadCallBack;
import com.selsaria.speedTest.Interface.SpeedPingCallBack;
import com.selsaria.speedTest.Interface.SpeedUploadCallBack;
import com.selsaria.speedTest.MyApplication;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.bean.HostInfo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.speedTest.core.SpeedDownload;
import com.selsaria.speedTest.core.SpeedPing;
import com.selsaria.speedTest.core.SpeedUpload;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;

public class NetAnalysisActivity extends BaseActivity {
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.wifiName)
    TextView wifiName;
    @BindView(R.id.ip)
    TextView ip;
    @BindView(R.id.local_ip)
    TextView localIp;
    @BindView(R.id.signal)
    TextView signal;
    @BindView(R.id.test)
    Button test;
    @BindView(R.id.quality)
    TextView quality;
    @BindView(R.id.ping)
    TextView ping;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.pingDescription)
    TextView pingDescription;
    @BindView(R.id.downloadDescription)
    TextView downloadDescription;
    @BindView(R.id.band)
    TextView band;
    @BindView(R.id.upload)
    TextView upload;
    /**
     * Guards against starting a second run while one is in progress; cleared when upload
     * finishes, the 15 s handler fires or every host fails.
     */
    private boolean isAnalysis = false;
    //当前使用的服务器下标,出错时切换到下一个
    private int hostPosition = 0;
    /**
     * Current tester for each stage; each attempt creates a new instance, which is stopped on
     * finish, on error or in onDestroy.
     */
    private SpeedPing speedPing;
    private SpeedDownload speedDownload;
    private SpeedUpload speedUpload;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, NetAnalysisActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initUI() {
        setActionTitle("网络分析");
        setToolBar(R.color.app_theme, false);
        setStatusBar(R.color.app_theme, false);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        AdBigInterUtil.getJumpInter(this);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_net_analysis;
    }

    @OnClick(R.id.test)
    public void onViewClicked() {
        initTest();
    }

    private void initTest() {
        // The permission prompt is offered only once: the flag is stored before the prompt is
        // shown, so later taps go straight to the test. On that first tap, a run starts here only
        // if showPermissionDialog returns true; otherwise it starts from
        // onRequestPermissionsResult.
        boolean isShow = LibSPUtil.getInstance().getBoolean("locationPerm", false);
        if (!isShow) {
            LibSPUtil.getInstance().put("locationPerm", true);
            if (LibUIHelper.showPermissionDialog(this, UIHelper.getLocationPerm())) {
                UIHelper.getIP();
                test();
            }
        } else {
            UIHelper.getIP();
            test();
        }
    }

    private void test() {
        // A missing or empty server list is loaded first, and analysis runs from the load
        // callback; otherwise it runs at once.
        if (MyApplication.getInstance().host == null || MyApplication.getInstance().host.size() <= 0) {
            MyApplication.getInstance().initServer(activity, list -> analysis());
        } else {
            analysis();
        }
    }

    private void analysis() {
        // Repeated taps during a run are ignored.
        if (isAnalysis) {
            return;
        }
        isAnalysis = true;
        // Each run starts from the first server, whatever server the last run stopped on.
        hostPosition = 0;
        showProgressDialog("分析中,请稍等");
        int netType = NetworkUtils.getNetWorkStatus(activity);
        type.setText(NetworkUtils.getTypeName(netType));
        // Type 1 takes the Wi-Fi path, filling the name, IPs and signal from the Wi-Fi helpers;
        // any other value takes the SIM path.
        if (netType == 1) {
            wifiName.setText(NetworkUtils.getWifiName(activity));
            // The IP arrives in a callback, so these labels may fill in after the ping stage has
            // started; an empty result shows a placeholder.
            NetworkUtils.getWifiIp(activity, ip -> {
                this.ip.setText(StringUtil.isNotEmpty(ip) ? ip : "未知");
                localIp.setText(NetworkUtils.getWifiLocalIp(activity));
            });
            int level = NetworkUtils.getWifiLevel(activity);
            signal.setText(String.valueOf(level));
            quality.setText(NetworkUtils.getWifiQuality(level));
        } else {
            String company = NetworkUtils.getSimCompany(activity);
            wifiName.setText(StringUtil.isNotEmpty(company) ? company : "未知");
            localIp.setText("无");
            this.ip.setText(NetworkUtils.getLocalIp());
            NetworkUtils.getSimLevel(activity, signal -> {
                this.signal.setText(signal + "dBm");
                quality.setText(NetworkUtils.getSimQuality(signal));
            });
        }
        // Ping starts against the first server without waiting for the asynchronous details above.
        testPing(MyApplication.getInstance().host.get(hostPosition));
    }

    /**
     * 测试ping
     */
    private void testPing(final HostInfo hostInfo) {
        speedPing = new SpeedPing();
        speedPing.ping(activity, 1, hostInfo, new SpeedPingCallBack() {
            @Override
            public void onCurrent(int current) {

            }

            @Override
            public void onFinal(int current) {
                // A successful ping passes the same server on to the download stage.
                ping.setText(current + "ms");
                pingDescription.setText(SpeedUtil.getPingDescription(current));
                speedPing.stop();
                testDownload(hostInfo);
            }

            @Override
            public void onError() {
                speedPing.stop();
                //发生错误，则更换服务器
                hostPosition++;
                // Past the last host every host has failed, and the run ends.
                if (hostPosition >= MyApplication.getInstance().host.size()) {
                    analysisFailed();
                    return;
                }
                // Retries ping on the next server; for example, with three servers, failures on 0
                // and 1 retry on 2, and a third failure ends the run.
                testPing(MyApplication.getInstance().host.get(hostPosition));
            }
        });
    }

    /**
     * 测试下载
     */
    private void testDownload(final HostInfo hostInfo) {
        speedDownload = new SpeedDownload();
        speedDownload.download(activity, 5, hostInfo, new SpeedDownloadCallBack() {
            @Override
            public void onCurrent(double current) {
            }

            @Override
            public void onFinal(double averageSpeed, double maxSpeed) {
                // The display uses the peak speed rather than the average. The band label
                // truncates after adding one, so 7.4 gives 8M and 7.0 also gives 8M.
                SpeedResult result = SpeedUtil.getSpeedResult(maxSpeed);
                download.setText(result.getValue() + result.getType());
                band.setText((int) (maxSpeed + 1) + "M");
                downloadDescription.setText(SpeedUtil.getDownloadDescription(maxSpeed));
                // Upload starts before the download tester is stopped and before the timeout is
                // queued.
                testUpload(hostInfo);
                speedDownload.stop();
                // Queues the 15-second fallback that ends the run. Any upload progress or final
                // result removes it, so it only ends a run whose upload never reports back.
                mHandler.sendEmptyMessageDelayed(0, 15000);
            }

            @Override
            public void onError() {
                speedDownload.stop();
                // Download retries go on from the server ping ended on; for example, if ping
                // succeeds on server 1 of 3, only server 2 is left for a download retry.
                hostPosition++;
                if (hostPosition >= MyApplication.getInstance().host.size()) {
                    analysisFailed();
                    return;
                }
                testDownload(MyApplication.getInstance().host.get(hostPosition));
            }
        });
    }

    /**
     * 测试上传
     */
    private void testUpload(HostInfo info) {
        speedUpload = new SpeedUpload();
        speedUpload.upload(activity, info, 8, new SpeedUploadCallBack() {
            @Override
            public void onCurrent(double current) {
                // Any progress report cancels the pending timeout, so from then on only onFinal or
                // onError ends the upload stage.
                mHandler.removeMessages(0);
            }

            @Override
            public void onFinal(double averageSpeed, double maxSpeed) {
                mHandler.removeMessages(0);
                SpeedResult result = SpeedUtil.getSpeedResult(maxSpeed);
                upload.setText(result.getValue() + result.getType());
                hideProgressDialog();
                showToast("分析完成");
                // Clearing the flag lets the next tap start a new run.
                isAnalysis = false;
                speedUpload.stop();
            }

            @Override
            public void onError() {
                speedUpload.stop();
                //发生错误，则更换服务器
                hostPosition++;
                if (hostPosition >= MyApplication.getInstance().host.size()) {
                    analysisFailed();
                    return;
                }
                // The retry uses the server after the one that failed, sharing the counter with
                // the earlier stages.
                testUpload(MyApplication.getInstance().host.get(hostPosition));
            }
        });
    }

    /**
     * Every host has failed at one stage: the run ends, so a new one can start.
     */
    private void analysisFailed() {
        // Removing the timeout stops the handler from showing a completion toast after this
        // failure.
        mHandler.removeMessages(0);
        hideProgressDialog();
        showToast("分析失败,请检查网络");
        isAnalysis = false;
    }

    /**
     * Any message here ends the run as finished, keeping whatever results are shown, and stops the
     * upload. The only message sent is 0, queued after download.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            showToast("分析完成");
            isAnalysis = false;
            if (speedUpload != null) {
                speedUpload.stop();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UIHelper.getIP();
        test();
    }

    @Override
    protected void onDestroy() {
        // The run stops with the screen: no callback or timeout comes after this.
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
        super.onDestroy();
    }
}
