// Stand-in for com.wang.avi AVLoadingIndicatorView: a spinning arc shown while the view is visible.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Ignores indicatorName and indicatorColor and always draws a white arc; the library draws the
     * indicator named.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2 - stroke;
        // One turn per second, driven by the clock so a skipped frame does not slow it down.
        float start = SystemClock.uptimeMillis() % 1000 * 0.36f;
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, 270, false, paint);
        // Only a shown indicator asks for the next frame, so a hidden one costs nothing.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
