/*
 * Shows one ranking list, chosen by the type argument. Rows come first from a Hawk cache keyed
 * "rank" plus type. A RankEngine request then fetches a reply whose data is decrypted with
 * AESUtils and parsed by Gson into RankInfo rows; a usable result replaces both the shown rows and
 * the cache. A SpeedTypeEvent only redraws the rows.
 */
package com.selsaria.speedTest.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.adapter.RankCityAdapter;
import com.selsaria.speedTest.bean.RankInfo;
import com.selsaria.speedTest.bean.RankInfoVo;
import com.selsaria.speedTest.bean.eventbus.SpeedTypeEvent;
import com.selsaria.speedTest.connect.HttpCallBack;
import com.selsaria.speedTest.connect.RankEngine;
import com.selsaria.speedTest.util.AESUtils;
import com.selsaria.tool.util.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankCityFragment extends BaseFragment {

    private static final String TYPE = "type";
    private RankCityAdapter adapter;
    private List<RankInfo> data = new ArrayList<>();
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    public int type =0;

    /**
     * Factory that stores type in the fragment arguments, which Android keeps when it re-creates
     * the fragment. RankFragment passes 2 through 5.
     */
    public static RankCityFragment lunch(int type) {
        RankCityFragment fragment = new RankCityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUI(View view) {
        // getArguments() is null if the fragment was created without lunch, and this line would
        // then throw.
        type = getArguments().getInt(TYPE, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new RankCityAdapter(this, data, R.layout.item_rank_city);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener(View view) {
    }

    @Override
    protected void initData() {
        // Cache key example: type 3 reads "rank3". A missing or empty cache leaves the list empty
        // until the network replies.
        List<RankInfo> list = Hawk.get("rank" + type);
        if (list != null && list.size() > 0) {
            data.addAll(list);
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fg_rank_item;
    }

    private void getData() {
        // onError does nothing, so on failure the cached rows stay as they are.
        RankEngine.getRankByType(type, new HttpCallBack() {
            @Override
            public void onError() {

            }

            @Override
            public <T> void onSuccess(JSONObject json, T t) {
                // The callback is generic, so t is cast to the type this request returns.
                RankInfoVo rankInfoVo = (RankInfoVo) t;
                // Only a usable reply replaces the rows; otherwise the cached ones stay.
                if (StringUtil.isNotEmpty(rankInfoVo.getData())) {
                    String result = AESUtils.decrypt(rankInfoVo.getData());
                    if (result != null) {
                        List<RankInfo> list = new Gson().fromJson(result, new TypeToken<List<RankInfo>>() {
                        }.getType());
                        // A reply with fewer than three rows is ignored; for example, a list of 2
                        // keeps the cached rows.
                        if (list != null && list.size() > 2) {
                            data.clear();
                            data.addAll(list);
                            Hawk.put("rank" + type, data);
                        }
                    }
                }
                // Runs whether or not the rows changed.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onSpeedTypeEvent(SpeedTypeEvent event) {
        super.onSpeedTypeEvent(event);
        adapter.notifyDataSetChanged();
    }
}
