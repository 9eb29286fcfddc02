// Stand-in for the maker's library base fragment: layout, ButterKnife, EventBus, toasts and progress dialog.
package com.selsaria.tool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.util.ad.AdBannerUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * onCreateView inflates setContentLayout(), binds ButterKnife, registers on EventBus (the
 * subclass must have a @Subscribe method), then calls initUI, initListener and initData; all is
 * undone in onDestroyView.
 */
public abstract class LibFragment extends Fragment {

    protected AdBannerUtil adBannerUtil;

    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initUI(view);
        initListener(view);
        initData();
        return view;
    }

    protected abstract int setContentLayout();

    protected abstract void initUI(View view);

    protected abstract void initListener(View view);

    protected abstract void initData();

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the hosting LibActivity's progress dialog.
     */
    public void showProgressDialog(String msg) {
        if (getActivity() instanceof LibActivity) {
            ((LibActivity) getActivity()).showProgressDialog(msg);
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof LibActivity) {
            ((LibActivity) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }
}
