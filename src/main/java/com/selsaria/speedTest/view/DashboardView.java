package com.selsaria.speedTest.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Signal dashboard shared by the SIM and Wi-Fi screens: a white arc filled up to the current dBm
 * value between min and max, with the value and its quality word in the middle.
 */
abstract class DashboardView extends View {

    /**
     * Background colours for weak, fair and good signal; the weak one is the screens' start colour.
     */
    private static final int COLOR_WEAK = 0xFFFF5722;
    private static final int COLOR_FAIR = 0xFFFF9800;
    private static final int COLOR_GOOD = 0xFF4CAF50;
    /**
     * Degrees clockwise from 3 o'clock: the arc runs from 150 through the top to 30, leaving a
     * 120-degree gap at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;
    private static final int TICKS = 5;

    private final int min;
    private final int max;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    /**
     * Fraction of the arc drawn now; the animator moves it towards fraction(value).
     */
    private float shownFraction;
    private int color = COLOR_WEAK;
    private ValueAnimator animator;

    DashboardView(Context context, AttributeSet attrs, int min, int max) {
        super(context, attrs);
        this.min = min;
        this.max = max;
        this.value = min;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    protected abstract String getQuality(int level);

    /**
     * Shows a new reading in dBm; the arc moves to it in an animation.
     */
    public void setSesameValues(int level) {
        value = level;
        // A running animation is cancelled and the new one starts from the fraction shown now, so
        // the arc never jumps.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shownFraction, fraction(level));
        animator.setDuration(800);
        animator.addUpdateListener(a -> {
            shownFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Returns {previous colour, colour for this level} for an ARGB background animation, and
     * remembers the new colour as the start of the next one.
     */
    public int[] getColors(int level) {
        float f = fraction(level);
        // E.g. -70 dBm on -120..-50 gives 50/70 ≈ 0.71, which counts as good.
        int to = f >= 0.6f ? COLOR_GOOD : f >= 0.3f ? COLOR_FAIR : COLOR_WEAK;
        int[] colors = {color, to};
        color = to;
        return colors;
    }

    private float fraction(int level) {
        // Clamped to 0..1, e.g. -85 dBm on -120..-50 is 35/70 = 0.5; a reading outside the range
        // pins the arc to one end.
        return Math.max(0f, Math.min(1f, (level - min) / (float) (max - min)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Nothing is drawn until layout gives the view a size.
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 20;
        // The stroke is subtracted so the thick arc stays inside the view.
        float r = size / 2 - stroke;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        paint.setAlpha(80);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setAlpha(255);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, START_ANGLE, SWEEP_ANGLE * shownFraction, false, paint);

        // Tick labels from min to max, just inside the arc.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 18);
        float labelRadius = r - stroke * 2;
        for (int i = 0; i < TICKS; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / (TICKS - 1));
            // Integer division truncates: on -120..-50 the second tick is -120 + 17 = -103.
            int tick = min + (max - min) * i / (TICKS - 1);
            canvas.drawText(String.valueOf(tick), cx + (float) (labelRadius * Math.cos(angle)),
                    cy + (float) (labelRadius * Math.sin(angle)) + paint.getTextSize() / 3, paint);
        }

        paint.setTextSize(size / 5);
        canvas.drawText(String.valueOf(value), cx, cy, paint);
        paint.setTextSize(size / 14);
        canvas.drawText("dBm", cx, cy + size / 10, paint);
        // Text shows the quality of the target value, not of the animated arc position.
        canvas.drawText(getQuality(value), cx, cy + size / 4, paint);
    }
}
