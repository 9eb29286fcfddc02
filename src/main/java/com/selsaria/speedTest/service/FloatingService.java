/*
 * Background service that shows a floating window with the device's download speed, refreshed
 * every second. onStartCommand inflates the view once and checks overlay permission. With
 * permission and the "speed_float" preference set, it calls createFloatView; without permission,
 * it clears that preference. createFloatView adds the view, attaches the drag and tap handler, and
 * starts a timer. The timer thread measures received bytes and posts the text to a main-thread
 * handler that updates the label.
 */
package com.selsaria.speedTest.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.selsaria.speedTest.MyApplication;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.MainActivity;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.tool.util.LibSPUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingService extends Service {

    /**
     * Set in onCreate; getInstance returns null until the service has been created.
     */
    private static FloatingService instance;

    //WindowManager实例
    public WindowManager windowManager;
    //获取屏幕宽度
    public int screenWidth;
    //获取屏幕高度
    public int screenHeight;
    //定义浮动窗口布局
    public View floatView;
    public TextView tvSpeed;
    public GestureDetector mGestureDetector;
    public int screenDensity;
    /**
     * True while createFloatView's view is added, so a second call does not add the same view
     * again.
     */
    private boolean createFloat = false;
    private Timer timer;
    /**
     * Total received bytes at the previous tick; 0 means no sample has been taken yet.
     */
    private long preBytes = 0;

    public static FloatingService getInstance() {
        return instance;
    }

    public static void lunch(Context context) {
        context.startService(new Intent(context, FloatingService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        screenWidth = UIHelper.getScreenPixWidth(this);
        screenHeight = UIHelper.getScreenPixHeight(this);
        screenDensity = UIHelper.getScreenDensity();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A later start keeps the view it made first, which may be showing.
        if (floatView == null) {
            floatView = LayoutInflater.from(this).inflate(R.layout.view_float, null);
            tvSpeed = floatView.findViewById(R.id.speed);
        }
        PermissionUtil.checkFloatPermission(permission -> {
            if (permission) {
                if (LibSPUtil.getInstance().getBoolean("speed_float", false)) {
                    createFloatView();
                }
            } else {
                LibSPUtil.getInstance().put("speed_float", false);
            }
        });
        // Asks the system to restart the service if it is killed; the intent, which may then be
        // null, is not read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so no new samples are taken; removeView throws if the view
        // was never added, so the try lets destruction finish.
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (floatView != null) {
                windowManager.removeView(floatView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建浮框
     */
    public void createFloatView() {
        if (createFloat) {
            return;
        }
        // Defaults to true here, unlike in onStartCommand, so a direct call proceeds while the
        // preference is still unset.
        if (!LibSPUtil.getInstance().getBoolean("speed_float", true)) {
            return;
        }
        try {
            // 悬浮窗参数设置
            final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, MyApplication.getInstance().windowsType,
                    LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // With RIGHT and CENTER_VERTICAL gravity, x is measured from the right edge and y from
            // the vertical center, so y 100 places the window 100 px below center.
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            // 设置悬浮窗口位置
            params.x = 0;
            params.y = 100;
            // 将悬浮窗控件添加到WindowManager
            windowManager.addView(floatView, params);
            mGestureDetector = new GestureDetector(getApplicationContext(), new FloatGestureTouchListener(this));
            floatView.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));
            createFloat = true;
            startTiming();
        } catch (Exception e) {
            createFloat = false;
            e.printStackTrace();
        }

    }

    //移除浮动窗口
    public void destroyFloatView() {
        try {
            // The view is removed only when speed_float is already false, so callers clear the
            // preference first; the flag is reset in every case.
            if (createFloat && floatView != null) {
                if (!LibSPUtil.getInstance().getBoolean("speed_float", false)) {
                    windowManager.removeView(floatView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        createFloat = false;
    }

    public void onFloatIconClick() {
        // An activity started from a service context has no calling task, which is why
        // FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = new Intent();
        // 注意下面这行代码，必须要有，不然就崩了
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(instance, MainActivity.class);
        instance.startActivity(intent);

    }

    private void startTiming() {
        // Cancelling any earlier timer keeps only one sampler running; the first sample comes
        // after one second, then one per second on the timer thread.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getNetSpeed();
            }
        }, 1000, 1000);
    }

    /**
     * Handler() binds to the looper of the thread that creates the service, the main thread, so
     * setText runs there while samples arrive from the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            tvSpeed.setText(data);
        }
    };

    /**
     * 获取网速
     */
    public void getNetSpeed() {
        // Samples are about one second apart, so the byte difference is roughly bytes per second;
        // the first call only stores the total and shows 0kb/s.
        long nowTotalRxBytes = TrafficStats.getTotalRxBytes();
        if (preBytes == 0) {
            preBytes = nowTotalRxBytes;
        }
        long bytes = nowTotalRxBytes - preBytes;
        preBytes = nowTotalRxBytes;
        long kb = 1024;
        // bytes / kb is long division, so adding 0.5 and flooring keeps the whole quotient:
        // 3,000,000 bytes give 2929, which is above 1024 and becomes 2929 / 1024 = 2, shown as
        // 2mb/s; 1,500 bytes give 1kb/s.
        int speedValue = (int) Math.floor(bytes / kb + 0.5);
        if (speedValue > kb) {
            int mb = 1024;
            int speed = (int) Math.floor(speedValue / mb + 0.5);
            Message message = Message.obtain();
            message.obj = (speed) + "mb/s";
            mHandler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.obj = (speedValue) + "kb/s";
            mHandler.sendMessage(message);
        }

    }

}
