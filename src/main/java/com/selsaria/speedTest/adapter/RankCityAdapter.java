/*
 * Binds city or province ranking rows: each shows its one-based rank on a badge, the speed
 * converted to value and unit, and a place name. Whether the name is a city or a province depends
 * on the owning fragment's type field, read on every bind.
 */
package com.selsaria.speedTest.adapter;

import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.RankInfo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.speedTest.fragment.RankCityFragment;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public
@SuppressWarnings("ALL")
class RankCityAdapter extends SuperAdapter<RankInfo> {

    private BaseActivity activity;
    private RankCityFragment rankCityFragment;

    /**
     * Takes the fragment rather than an activity because onBind reads its type; the context comes
     * from the fragment's activity field at construction time.
     */
    public RankCityAdapter(RankCityFragment rankCityFragment, List<RankInfo> items, int layoutResId) {
        super(rankCityFragment.activity, items, layoutResId);
        this.rankCityFragment = rankCityFragment;
        this.activity = rankCityFragment.activity;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, RankInfo item) {
        TextView position = (TextView) holder.findViewById(R.id.position);
        TextView name = (TextView) holder.findViewById(R.id.name);
        TextView speed = (TextView) holder.findViewById(R.id.speed);

        // Ranks are one-based: layoutPosition 0 shows 1, layoutPosition 2 shows 3.
        position.setText(String.valueOf((layoutPosition + 1)));

        // Rows 0, 1 and 2 get the champion, second and third badges, and rows from the fourth on
        // reuse the third badge. Only the top badge gets 5 dp top padding, so every branch sets
        // padding and color again for recycled views.
        if (layoutPosition == 0) {
            position.setBackgroundResource(R.drawable.icon_rank_city_champion);
            position.setPadding(0, UIHelper.dipToPx(5), 0, 0);
            position.setTextColor(ActivityCompat.getColor(activity, R.color.white));
        } else if (layoutPosition == 1) {
            position.setBackgroundResource(R.drawable.icon_rank_city_second);
            position.setPadding(0, 0, 0, 0);
            position.setTextColor(ActivityCompat.getColor(activity, R.color.white));
        } else if (layoutPosition == 2) {
            position.setBackgroundResource(R.drawable.icon_rank_city_third);
            position.setPadding(0, 0, 0, 0);
            position.setTextColor(ActivityCompat.getColor(activity, R.color.white));
        } else {
            position.setBackgroundResource(R.drawable.icon_rank_city_third);
            position.setPadding(0, 0, 0, 0);
            position.setTextColor(ActivityCompat.getColor(activity, R.color.white));
        }

        SpeedResult speedResult = SpeedUtil.getSpeedResult(item.getSpeed());
        // The value goes through Double.valueOf and subZeroAndDot before the unit is appended.
        speed.setText(StringUtil.subZeroAndDot(Double.valueOf(speedResult.getValue())) + speedResult.getType());

        // Fragment types 2 and 3 show the city; any other type shows the province. An empty name
        // falls back to 未知城市 or 未知省份.
        if (rankCityFragment.type == 2 || rankCityFragment.type == 3) {
            if (StringUtil.isNotEmpty(item.getCity())) {
                name.setText(item.getCity());
            } else {
                name.setText("未知城市");
            }
        } else {
            if (StringUtil.isNotEmpty(item.getProvince())) {
                name.setText(item.getProvince());
            } else {
                name.setText("未知省份");
            }
        }
    }

}
