/*
 * Binds a list of integers as bars: each row prints the number and sets its graphics view's height
 * from it, so larger values give taller bars.
 */
package com.selsaria.speedTest.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.speedTest.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public
@SuppressWarnings("ALL")
class DetectionSimAdapter extends SuperAdapter<Integer> {

    private Activity activity;

    public DetectionSimAdapter(Activity activity, List<Integer> items, int layoutResId) {
        super(activity, items, layoutResId);
        this.activity = activity;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Integer item) {
        TextView value = (TextView) holder.findViewById(R.id.value);
        View graphics = holder.findViewById(R.id.graphics);

        // Height in pixels is (item + 120) * 2.5, truncated; item -70 gives 50 * 2.5 = 125. The
        // cast needs graphics inside a LinearLayout, and requestLayout makes the in-place change
        // take effect.
        int height = (int) ((item + 120) * 2.5);
        ((LinearLayout.LayoutParams) graphics.getLayoutParams()).height = height;
        graphics.requestLayout();
        value.setText(String.valueOf(item));
    }

}
