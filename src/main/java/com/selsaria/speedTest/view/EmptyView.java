package com.selsaria.speedTest.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Empty-state message shown in place of a list; the caller sets the text.
 */
public class EmptyView extends AppCompatTextView {

    /**
     * This is the two-argument constructor, so the view can be inflated from a layout.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only gravity and colour are fixed here. The text comes from layout attributes or the
        // caller.
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
    }
}
