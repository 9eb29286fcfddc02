/*
 * Hosts the ranking screen: six tabs over a pager, with the first two pages backed by
 * RankUserFragment and the other four by RankCityFragment, plus a banner helper attached to the
 * view.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.adapter.ViewPagerAdapter;
import com.selsaria.speedTest.view.MySlidingTabLayout;
import com.selsaria.tool.util.ad.AdBannerUtil;

import java.util.ArrayList;

public class RankFragment extends BaseFragment {
    @BindView(R.id.slidingTabLayout)
    MySlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Title i labels page i, and each page's type argument equals its index, so types 0 to 5 line
     * up with these titles.
     */
    private final String[] mTitles = {"宽带榜", "流量榜", "市宽带榜", "市流量榜", "省宽带榜", "省流量榜"};

    @Override
    protected void initUI(View view) {
        mFragments.add(RankUserFragment.lunch(0));
        mFragments.add(RankUserFragment.lunch(1));
        mFragments.add(RankCityFragment.lunch(2));
        mFragments.add(RankCityFragment.lunch(3));
        mFragments.add(RankCityFragment.lunch(4));
        mFragments.add(RankCityFragment.lunch(5));
        adapter = new ViewPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        // A limit of 6 keeps every page alive, so pages are not destroyed and rebuilt when the
        // user swipes away from them.
        viewPager.setOffscreenPageLimit(mFragments.size());
        slidingTabLayout.setViewPager(viewPager, mTitles);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, view);
    }

    @Override
    protected void initListener(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fg_rank;
    }

}
