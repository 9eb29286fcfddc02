package com.selsaria.speedTest.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.selsaria.speedTest.R;

/**
 * Bottom menu of the four main tabs, built in code. Item i stands for page i of the pager given to
 * setViewPager; the item of the current page is drawn in the theme colour.
 */
public class BottomMenuView extends LinearLayout {

    /**
     * TITLES and ICONS are paired by index and must stay the same length; item i also stands for
     * pager page i.
     */
    private static final String[] TITLES = {"测速", "历史", "排行", "发现"};
    private static final int[] ICONS = {android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_recent_history,
            android.R.drawable.ic_menu_sort_by_size, android.R.drawable.ic_menu_manage};

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Selected items take the theme colour, the others grey, for both text and icon.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.app_theme), Color.GRAY});
        // 4 dp in pixels, for the top and bottom padding of each item.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < TITLES.length; i++) {
            TextView item = new AppCompatTextView(context);
            item.setText(TITLES[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setTextColor(colors);
            item.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
            // The tint makes the icon follow the same selected or grey state as the text.
            TextViewCompat.setCompoundDrawableTintList(item, colors);
            // Width 0 with weight 1 gives each item an equal share of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Taps switch the pager's page at once; any page change moves the highlight.
     */
    public void setViewPager(ViewPager viewPager) {
        for (int i = 0; i < getChildCount(); i++) {
            // A fresh local so each lambda keeps its own index.
            int page = i;
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(page, false));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the current page now, since no page change event comes for it.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one item is selected; a position outside 0..3 clears them all.
            getChildAt(i).setSelected(i == position);
        }
    }
}
