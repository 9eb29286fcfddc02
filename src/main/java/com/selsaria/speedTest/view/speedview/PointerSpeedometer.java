package com.selsaria.speedTest.view.speedview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selsaria.speedTest.core.SpeedUtil;

/**
 * Speed dial: a circle with a 270 degree scale whose ticks are evenly spaced from 0 to maxSpeed,
 * a needle and the current speed with its unit. Speeds are placed on the uneven tick scale with
 * SpeedUtil.getShowSpeed. The circle, scale and labels are kept in a bitmap that
 * updateBackgroundBitmap redraws after the ticks or labels change.
 */
public class PointerSpeedometer extends View {

    /**
     * Gives the text shown for the tick at tickPosition (0-based) whose value is tickValue.
     */
    public interface OnPrintTickLabel {
        String onPrintTickLabel(int tickPosition, int tickValue);
    }

    /**
     * Canvas angles run clockwise from 3 o'clock. The arc starts at 135 (lower left) and ends at
     * 135 + 270 = 405 (lower right), so the bottom 90 degrees stay open.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    /**
     * One Paint is shared by every drawing step. Each step sets the style, width, colour and text
     * size it needs, since earlier steps leave them changed.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundCircleColor = Color.DKGRAY;
    private String unit = "";
    private float maxSpeed = 100;
    private int[] ticks = {};
    private OnPrintTickLabel onPrintTickLabel;
    private Bitmap backgroundBitmap;
    private double speed;
    /**
     * Needle position on the dial scale, 0..maxSpeed.
     */
    private float dialValue;
    private ValueAnimator animator;

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * This takes effect only at the next updateBackgroundBitmap, because the circle lives in the
     * cached bitmap.
     */
    public void setBackgroundCircleColor(int color) {
        backgroundCircleColor = color;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * speedTo clamps to this value and onDraw scales the sweep by it. Nothing is redrawn here.
     */
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * Tick positions depend on the index, not the value. The scale shows the change only after
     * updateBackgroundBitmap.
     */
    public void setTicks(int... ticks) {
        this.ticks = ticks;
    }

    /**
     * The labels are baked into the background bitmap, so they need updateBackgroundBitmap to
     * change.
     */
    public void setOnPrintTickLabel(OnPrintTickLabel onPrintTickLabel) {
        this.onPrintTickLabel = onPrintTickLabel;
    }

    /**
     * Moves the needle to a speed in Mbps, animated from where it is now.
     */
    public void speedTo(double speed) {
        this.speed = speed;
        // The target is clamped to 0..maxSpeed so the needle never passes either end. The raw
        // speed is kept for the text readout.
        float target = Math.max(0, Math.min(maxSpeed, SpeedUtil.getShowSpeed(speed)));
        // Cancelling first leaves dialValue where the old animation stopped, so the new one starts
        // from the needle's current spot.
        stop();
        animator = ValueAnimator.ofFloat(dialValue, target);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            dialValue = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Stops a running needle animation; the needle stays where it is.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Redraws the circle, scale, ticks and labels; does nothing before the view has a size.
     */
    public void updateBackgroundBitmap() {
        // Bitmap.createBitmap throws for a zero width or height. onSizeChanged calls this again
        // once the view has a size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        backgroundBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Sizes scale with the shorter side. For 300 px, stroke = 10 and r = 130, which keeps the
        // arc inside the 150 px circle.
        float stroke = size / 30;
        float r = size / 2 - stroke * 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundCircleColor);
        canvas.drawCircle(cx, cy, size / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        paint.setAlpha(60);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, START_ANGLE, SWEEP_ANGLE, false, paint);

        // The ticks and labels are opaque again after the faint track drawn at alpha 60.
        paint.setAlpha(255);
        paint.setTextSize(size / 16);
        for (int i = 0; i < ticks.length; i++) {
            // Ticks are evenly spaced by index: with 5 ticks each step is 270/4 = 67.5 degrees.
            // Math.max keeps a single tick from dividing by zero and places it at the start angle.
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / Math.max(1, ticks.length - 1));
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke / 3);
            // Each tick runs inward from r - stroke to r - 2*stroke, just inside the track.
            canvas.drawLine(cx + (r - stroke) * cos, cy + (r - stroke) * sin, cx + (r - stroke * 2) * cos, cy + (r - stroke * 2) * sin, paint);
            String label = onPrintTickLabel != null ? onPrintTickLabel.onPrintTickLabel(i, ticks[i]) : String.valueOf(ticks[i]);
            paint.setStyle(Paint.Style.FILL);
            float labelRadius = r - stroke * 4;
            // drawText positions the baseline, so adding a third of the text size roughly centres
            // the label on its point.
            canvas.drawText(label, cx + labelRadius * cos, cy + labelRadius * sin + paint.getTextSize() / 3, paint);
        }
        // The view is redrawn so onDraw copies the new bitmap.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackgroundBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first size change has built the background.
        if (backgroundBitmap == null) {
            return;
        }
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        // This geometry must match updateBackgroundBitmap, or the needle arc would not line up
        // with the scale.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 30;
        float r = size / 2 - stroke * 2;
        // A maxSpeed of 0 gives no sweep instead of a division by zero. dialValue == maxSpeed
        // gives the full 270 degrees.
        float sweep = maxSpeed > 0 ? SWEEP_ANGLE * dialValue / maxSpeed : 0;

        // setColor also resets the alpha to 255.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, START_ANGLE, sweep, false, paint);

        double angle = Math.toRadians(START_ANGLE + sweep);
        paint.setStrokeWidth(stroke / 2);
        canvas.drawLine(cx, cy, cx + r * 0.7f * (float) Math.cos(angle), cy + r * 0.7f * (float) Math.sin(angle), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, stroke, paint);

        // The value is shown in the unit chosen by speed_style, like the result labels.
        paint.setTextSize(size / 8);
        // The raw speed is shown, not dialValue, so speeds beyond the scale still read correctly.
        canvas.drawText(SpeedUtil.getSpeedResult(speed).getValue(), cx, cy + r * 0.55f, paint);
        paint.setTextSize(size / 16);
        canvas.drawText(unit, cx, cy + r * 0.75f, paint);
    }
}
