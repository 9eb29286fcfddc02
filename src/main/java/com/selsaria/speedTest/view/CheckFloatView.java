package com.selsaria.speedTest.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.selsaria.speedTest.service.CheckFloatListener;

/**
 * Zero-size probe window for releases without Settings.canDrawOverlays: once the window manager
 * has really attached it, the overlay permission is there. It reports true once and removes
 * itself.
 */
public class CheckFloatView extends View {

    /**
     * The manager the view was added with; it is also the one that removes it.
     */
    private final WindowManager windowManager;
    private final CheckFloatListener checkFloatListener;
    /**
     * Set here on the first attach or by the caller after a failed addView, so the listener hears
     * only once.
     */
    private boolean hasCallBack;

    public CheckFloatView(Context context, WindowManager windowManager, CheckFloatListener checkFloatListener) {
        super(context);
        this.windowManager = windowManager;
        this.checkFloatListener = checkFloatListener;
    }

    /**
     * Marks the result as already reported (the caller reported false after a failed addView).
     */
    public void setHasCallBack(boolean hasCallBack) {
        this.hasCallBack = hasCallBack;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A false already reported by the caller is never followed by true.
        if (!hasCallBack) {
            hasCallBack = true;
            checkFloatListener.getPermission(true);
        }
        // Removed after the attach pass finishes; removing from inside it is not allowed.
        post(() -> windowManager.removeView(this));
    }
}
