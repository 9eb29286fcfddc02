/*
 * Binds MacInfo devices, showing the IP, a custom label colored by whether the device is known,
 * and a company name and icon. A missing company is fetched by MAC through JsoupRequest, saved on
 * the item and through MacUtil, and drawn only if the row still shows the same item. Tapping opens
 * RouterDetailActivity.
 */
package com.selsaria.speedTest.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.RouterDetailActivity;
import com.selsaria.speedTest.bean.MacInfo;
import com.selsaria.speedTest.connect.JsoupRequest;
import com.selsaria.speedTest.core.MacUtil;
import com.selsaria.speedTest.util.CompanyUtil;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public
@SuppressWarnings("ALL")
class MacAdapter extends SuperAdapter<MacInfo> {

    private Activity activity;

    public MacAdapter(Activity activity, List<MacInfo> items, int layoutResId) {
        super(activity, items, layoutResId);

        this.activity = activity;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MacInfo item) {
        ImageView icon = holder.itemView.findViewById(R.id.icon);
        TextView company = holder.itemView.findViewById(R.id.company);
        TextView state = holder.itemView.findViewById(R.id.sate);
        TextView ip = holder.itemView.findViewById(R.id.ip);
        // Known devices get blue label text, others white.
        state.setTextColor(activity.getResources().getColor(item.isKnown() ? R.color.bg_color_blue : R.color.white));
        // An empty IP shows IP:未知.
        ip.setText(StringUtil.isNotEmpty(item.getIp()) ? "IP:" + item.getIp() : "IP:未知");

        state.setText(item.getCustom());

        // Tagging the row with its item lets an async lookup tell whether the row was rebound
        // meanwhile.
        holder.itemView.setTag(item);
        if (StringUtil.isNotEmpty(item.getCompany())) {
            company.setText(CompanyUtil.getCompanyName(item.getCompany()));
            icon.setImageResource(CompanyUtil.getCompanyIcon(item.getCompany()));
        } else {
            JsoupRequest.getCompanyByMac(activity, item.getMac(), (foundCompany) -> {
                item.setCompany(foundCompany);
                // Saving the company means later binds take the first branch and skip the lookup.
                MacUtil.updateMac(item);

                // Identity check against the tag: if the holder has since been rebound to another
                // item, only the item and store change, not the views.
                if (holder.itemView.getTag() == item) {
                    company.setText(CompanyUtil.getCompanyName(item.getCompany()));
                    icon.setImageResource(CompanyUtil.getCompanyIcon(item.getCompany()));
                }
            });
        }

        holder.itemView.setOnClickListener((v) -> RouterDetailActivity.lunch(activity, item));
    }
}
