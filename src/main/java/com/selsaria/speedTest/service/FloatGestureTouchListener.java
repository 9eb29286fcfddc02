/*
 * Lets the user drag the floating speed window and tap it to open the main screen. Each drag is
 * measured from the finger position and window offset stored in onDown, not from the previous move
 * event.
 */
package com.selsaria.speedTest.service;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatGestureTouchListener implements GestureDetector.OnGestureListener {

    //悬浮球所在的Service
    private FloatingService floatingService;
    private View floatIcon;
    private WindowManager.LayoutParams params;
    //触屏监听
    private int lastX, lastY;
    private int paramX, paramY;

    public FloatGestureTouchListener(FloatingService floatingService) {
        this.floatingService = floatingService;
        this.floatIcon = floatingService.floatView;
        // Reads the params that addView gave the view, so this must be built after the view is
        // added; onScroll edits this same object and passes it back through updateViewLayout.
        this.params = (WindowManager.LayoutParams) floatIcon.getLayoutParams();
    }

    //用户按下屏幕时被调用
    @Override
    public boolean onDown(MotionEvent e) {
        //记录手指按下时的位置
        lastX = (int) e.getRawX();
        lastY = (int) e.getRawY();
        paramX = params.x;
        paramY = params.y;
        // True keeps the rest of the gesture coming to the detector and the view's touch listener.
        return true;
    }

    //短按，触屏后时间很短就放开
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        floatingService.onFloatIconClick();
        return true;
    }

    //当用户手指在屏幕上拖动时被调用
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //手指移动的距离：(event.getRawX()) - 按下的位置
        int dx = (int) e2.getRawX() - lastX;
        int dy = (int) e2.getRawY() - lastY;
        //根据手指移动的距离算出"要把悬浮窗放在什么地方"    原悬浮窗位置
        int x = paramX - dx;
        int y = paramY + dy;
        //设置悬浮窗移动的位置
        params.x = x;
        params.y = y;
        floatingService.windowManager.updateViewLayout(floatIcon, params);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }
}
