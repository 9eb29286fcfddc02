/*
 * Placeholder page that only inflates the fg_empty layout and leaves every setup hook empty;
 * FindFragment uses three of them as pager pages.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;

import com.selsaria.speedTest.R;

public class EmptyFragment extends BaseFragment {
    @Override
    protected void initUI(View view) {

    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentLayout() {
        return R.layout.fg_empty;
    }

}
