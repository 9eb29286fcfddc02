/*
 * Binds per-user ranking rows: the rank, the converted speed, the user name, an optional city and
 * company from RankUtil, and an avatar loaded through GlideHelper or a default one. A long press
 * opens a confirm dialog. On confirm it shows a progress dialog and calls RankEngine.delete with
 * the item's id. On success the row is removed and the list refreshed; the progress dialog is
 * hidden on success or error.
 */
package com.selsaria.speedTest.adapter;

import android.view.View;
import android.widget.TextView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.RankInfo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.speedTest.connect.GlideHelper;
import com.selsaria.speedTest.connect.HttpCallBack;
import com.selsaria.speedTest.connect.RankEngine;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.speedTest.util.RankUtil;
import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.json.JSONObject;

public
@SuppressWarnings("ALL")
class RankUserAdapter extends SuperAdapter<RankInfo> {

    private BaseActivity activity;

    public RankUserAdapter(BaseActivity activity, List<RankInfo> items, int layoutResId) {
        super(activity, items, layoutResId);
        this.activity = activity;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, RankInfo item) {
        TextView position = (TextView) holder.findViewById(R.id.position);
        TextView name = (TextView) holder.findViewById(R.id.name);
        TextView city = (TextView) holder.findViewById(R.id.city);
        TextView company = (TextView) holder.findViewById(R.id.company);
        TextView speed = (TextView) holder.findViewById(R.id.speed);
        CircleImageView avatar = (CircleImageView) holder.findViewById(R.id.avatar);

        SpeedResult speedResult = SpeedUtil.getSpeedResult(item.getSpeed());
        // Numbering starts at 4: layoutPosition 0 shows 4, and layoutPosition 1 shows 5.
        position.setText(String.valueOf((layoutPosition + 4)));
        speed.setText(StringUtil.subZeroAndDot(Double.valueOf(speedResult.getValue())) + speedResult.getType());
        name.setText(RankUtil.getUserName(item));
        String companyName = RankUtil.getCompany(item);

        // City and company are hidden when empty and set visible again otherwise, so a recycled
        // row never keeps an earlier GONE state.
        if (StringUtil.isNotEmpty(item.getCity())) {
            city.setText(item.getCity());
            city.setVisibility(View.VISIBLE);
        } else {
            city.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(companyName)) {
            company.setText(companyName);
            company.setVisibility(View.VISIBLE);
        } else {
            company.setVisibility(View.GONE);
        }

        // With no avatar URL the default avatar is loaded, which replaces any image left on a
        // recycled row.
        if (StringUtil.isNotEmpty(item.getAvatar())) {
            GlideHelper.loadImage(avatar, item.getAvatar(), GlideHelper.ImageType.OVAL, true);
        } else {
            GlideHelper.loadDefaultAvatar(avatar);
        }
        // The listener captures this bind's item and layoutPosition for the delete dialog.
        holder.itemView.setOnLongClickListener(v -> showDeleteDialog(item, layoutPosition, v));
    }

    /**
     * Always returns true, so the long press counts as handled whatever the user picks.
     */
    private boolean showDeleteDialog(RankInfo item, int layoutPosition, View view) {
        LibUIHelper.showTowButtonDialog(activity, null, "是否删除这条记录", "取消", "确定", null, new LibDialogClickListener() {
            @Override
            public void onClick() {
                // The progress dialog opens before the request and is hidden in both the success
                // and error callbacks.
                activity.showProgressDialog("删除中");
                RankEngine.delete(item.getId(), new HttpCallBack() {
                    @Override
                    public <T> void onSuccess(JSONObject data, T returnData) {
                        // Removes by the index captured at bind time, then redraws every row
                        // before the progress dialog is hidden.
                        getData().remove(layoutPosition);
                        notifyDataSetChanged();
                        activity.hideProgressDialog();
                    }

                    @Override
                    public void onError() {
                        activity.hideProgressDialog();
                    }
                });
            }
        });
        return true;
    }
}
