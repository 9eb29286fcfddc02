/*
 * Shows one ranking of user speed results: the first three entries go into a header above a swipe
 * list, and the remaining entries fill the list. initUI reads the ranking type, builds the header
 * and attaches an adapter to the shared data list. initData first shows the rows cached under
 * "rank" plus the type, then asks RankEngine for fresh data. A successful reply is decrypted,
 * parsed, split into the three header fields and the rows, and the rows are cached again. The
 * cache holds only rows below the top three, so a start from cache fills the list but leaves the
 * header empty until the network answers.
 */
package com.selsaria.speedTest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.adapter.RankUserAdapter;
import com.selsaria.speedTest.bean.RankInfo;
import com.selsaria.speedTest.bean.RankInfoVo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.speedTest.bean.eventbus.SpeedTypeEvent;
import com.selsaria.speedTest.connect.GlideHelper;
import com.selsaria.speedTest.connect.HttpCallBack;
import com.selsaria.speedTest.connect.RankEngine;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.speedTest.util.AESUtils;
import com.selsaria.speedTest.util.RankUtil;
import com.selsaria.tool.util.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户测速排行
 *
 */
public class RankUserFragment extends BaseFragment {
    /**
     * Bundle key under which lunch stores the ranking type and initUI reads it back.
     */
    private static final String TYPE = "type";
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    /**
     * Header views for places one to three; each digit in the names matches rankInfo1 to
     * rankInfo3.
     */
    View first, second, third;
    TextView type1, speed1, name1, type2, speed2, name2, type3, speed3,
            name3, company1, company2, company3;
    CircleImageView avatar1, avatar2, avatar3;
    private RankUserAdapter adapter;
    /**
     * Shared with the adapter and only changed in place, so a notify call is enough to show new
     * rows; assigning a new list here would cut the adapter off from updates.
     */
    private List<RankInfo> data = new ArrayList<>();
    /**
     * Picks the ranking to request and the cache key, for example type 2 uses the key "rank2".
     */
    private int type = 0;

    /**
     * Puts the type in the fragment arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static RankUserFragment lunch(int type) {
        RankUserFragment fragment = new RankUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUI(View view) {
        // Falls back to 0 when the argument is absent.
        type = getArguments().getInt(TYPE, 0);
        // Inflated with no parent, so the root loses its layout params; the next line gives it
        // full width and wrapped height.
        View headView = LayoutInflater.from(activity).inflate(R.layout.view_rank_user_top, null);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        first = headView.findViewById(R.id.first);
        second = headView.findViewById(R.id.second);
        third = headView.findViewById(R.id.third);
        type2 = headView.findViewById(R.id.type2);
        speed2 = headView.findViewById(R.id.speed2);
        avatar2 = headView.findViewById(R.id.avatar2);
        name2 = headView.findViewById(R.id.name2);
        type1 = headView.findViewById(R.id.type1);
        speed1 = headView.findViewById(R.id.speed1);
        avatar1 = headView.findViewById(R.id.avatar1);
        name1 = headView.findViewById(R.id.name1);
        type3 = headView.findViewById(R.id.type3);
        speed3 = headView.findViewById(R.id.speed3);
        avatar3 = headView.findViewById(R.id.avatar3);
        name3 = headView.findViewById(R.id.name3);
        company1 = headView.findViewById(R.id.company1);
        company2 = headView.findViewById(R.id.company2);
        company3 = headView.findViewById(R.id.company3);
        recyclerView.addHeaderView(headView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter is built here, so initData, which calls notifyDataSetChanged, depends on
        // initUI having run first.
        adapter = new RankUserAdapter(activity, data, R.layout.item_rank_user);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Hawk returns null for a missing key; in that case, or when the list is empty, the list
        // starts empty and waits for the request.
        List<RankInfo> list = Hawk.get("rank" + type);
        if (list != null && list.size() > 0) {
            data.addAll(list);
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    /**
     * 拉取排行数据：前三名显示在头部，其余放入列表并缓存
     */
    private void getData() {
        RankEngine.getRankByType(type, new HttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject jsonObject, T t) {
                // The cast relies on RankEngine passing a RankInfoVo for this call.
                RankInfoVo vo = (RankInfoVo) t;
                // Only a usable reply replaces the rows; an empty payload or a failed decrypt
                // leaves the cached ones.
                if (StringUtil.isNotEmpty(vo.getData())) {
                    String json = AESUtils.decrypt(vo.getData());
                    if (json != null) {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds RankInfo objects instead of plain maps.
                        Type listType = new TypeToken<List<RankInfo>>() {
                        }.getType();
                        List<RankInfo> list = new Gson().fromJson(json, listType);
                        // Only a result with at least three entries fills the header and the
                        // cache. With fewer, the rows, header and cache keep their old content.
                        if (list != null && list.size() > 2) {
                            // Example: with entries A, B, C, D, E, the header gets A, B, C and the
                            // rows and cache become [D, E].
                            data.clear();
                            rankInfo1 = list.get(0);
                            rankInfo2 = list.get(1);
                            rankInfo3 = list.get(2);
                            list.remove(rankInfo1);
                            list.remove(rankInfo2);
                            list.remove(rankInfo3);
                            data.addAll(list);
                            Hawk.put("rank" + type, data);
                            setHeadInfo();
                        }
                    }
                }
                // Runs after every successful reply, even when the rows did not change.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Requires rankInfo1 to rankInfo3 to be set. Each speed becomes a value plus unit text through
     * SpeedUtil; place one is formatted with subZeroAndDot and places two and three with
     * formatDouble.
     */
    private void setHeadInfo() {
        SpeedResult speedResult1 = SpeedUtil.getSpeedResult(rankInfo1.getSpeed());
        speed1.setText(StringUtil.subZeroAndDot(Double.valueOf(speedResult1.getValue())) + speedResult1.getType());
        name1.setText(RankUtil.getUserName(rankInfo1));
        // An empty city hides the label with GONE, so it takes no space in the header.
        if (StringUtil.isNotEmpty(rankInfo1.getCity())) {
            type1.setText(rankInfo1.getCity());
            type1.setVisibility(View.VISIBLE);
        } else {
            type1.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(RankUtil.getCompany(rankInfo1))) {
            company1.setText(RankUtil.getCompany(rankInfo1));
            company1.setVisibility(View.VISIBLE);
        } else {
            company1.setVisibility(View.GONE);
        }
        // Without an avatar address, the default avatar is loaded so an earlier image is not left
        // in place.
        if (StringUtil.isNotEmpty(rankInfo1.getAvatar())) {
            GlideHelper.loadImage(avatar1, rankInfo1.getAvatar(), GlideHelper.ImageType.OVAL, true);
        } else {
            GlideHelper.loadDefaultAvatar(avatar1);
        }

        SpeedResult speedResult2 = SpeedUtil.getSpeedResult(rankInfo2.getSpeed());
        speed2.setText(StringUtil.formatDouble(Double.valueOf(speedResult2.getValue())) + speedResult2.getType());
        name2.setText(RankUtil.getUserName(rankInfo2));
        if (StringUtil.isNotEmpty(rankInfo2.getCity())) {
            type2.setText(rankInfo2.getCity());
            type2.setVisibility(View.VISIBLE);
        } else {
            type2.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(RankUtil.getCompany(rankInfo2))) {
            company2.setText(RankUtil.getCompany(rankInfo2));
            company2.setVisibility(View.VISIBLE);
        } else {
            company2.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(rankInfo2.getAvatar())) {
            GlideHelper.loadImage(avatar2, rankInfo2.getAvatar(), GlideHelper.ImageType.OVAL, true);
        } else {
            GlideHelper.loadDefaultAvatar(avatar2);
        }

        SpeedResult speedResult3 = SpeedUtil.getSpeedResult(rankInfo3.getSpeed());
        speed3.setText(StringUtil.formatDouble(Double.valueOf(speedResult3.getValue())) + speedResult3.getType());
        name3.setText(RankUtil.getUserName(rankInfo3));
        if (StringUtil.isNotEmpty(rankInfo3.getCity())) {
            type3.setText(rankInfo3.getCity());
            type3.setVisibility(View.VISIBLE);
        } else {
            type3.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(RankUtil.getCompany(rankInfo3))) {
            company3.setText(RankUtil.getCompany(rankInfo3));
            company3.setVisibility(View.VISIBLE);
        } else {
            company3.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(rankInfo3.getAvatar())) {
            GlideHelper.loadImage(avatar3, rankInfo3.getAvatar(), GlideHelper.ImageType.OVAL, true);
        } else {
            GlideHelper.loadDefaultAvatar(avatar3);
        }
    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected int setContentLayout() {
        return R.layout.fg_rank_item;
    }

    @Override
    public void onSpeedTypeEvent(SpeedTypeEvent ev) {
        super.onSpeedTypeEvent(ev);
        // 头部数据尚未加载时不刷新
        if (rankInfo1 != null) {
            setHeadInfo();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Null until the first reply with at least three entries, and then kept until the next such
     * reply replaces them.
     */
    private RankInfo rankInfo1, rankInfo2, rankInfo3;

}
