/*
 * Binds stored speed-test records: each row shows average ping, peak download and upload converted
 * to value plus unit, the formatted time and a name. Tapping a row opens SpeedResultActivity for
 * that record. A long press asks for confirmation, then deletes the record from HistoryDAO and
 * from the list held here and redraws.
 */
package com.selsaria.speedTest.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.SpeedResultActivity;
import com.selsaria.speedTest.bean.SpeedInfo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.speedTest.db.HistoryDAO;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public @SuppressWarnings("ALL") class HistoryAdapter extends SuperAdapter<SpeedInfo> {

    private Activity activity;
    /**
     * The list given at construction, kept so the delete handler can remove the record from it.
     */
    List<SpeedInfo>  data;

    public HistoryAdapter(Activity activity, List<SpeedInfo> items, int layoutResId) {
        super(activity, items, layoutResId);
        this.activity = activity;
        this.data = items;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, SpeedInfo item) {

        TextView name = holder.itemView.findViewById(R.id.name);
        TextView ping = holder.itemView.findViewById(R.id.ping);
        TextView download = holder.itemView.findViewById(R.id.download);
        TextView upload = holder.itemView.findViewById(R.id.upload);
        TextView time = holder.itemView.findViewById(R.id.time);
        // Ping passes the average through subZeroAndDot and adds a fixed MS suffix.
        ping.setText(StringUtil.subZeroAndDot(item.getPingAverSpeed()) + "MS");

        // Download and upload show maximum speeds, each split by SpeedUtil into a value and a unit
        // string joined with no space.
        SpeedResult speedResult = SpeedUtil.getSpeedResult(item.getDownloadMaxSpeed());
        download.setText(speedResult.getValue() + speedResult.getType());

        speedResult = SpeedUtil.getSpeedResult(item.getUploadMaxSpeed());
        upload.setText(speedResult.getValue() + speedResult.getType());
        time.setText(StringUtil.formatTime(item.getTime()));
        holder.itemView.findViewById(R.id.content).setOnClickListener(v -> {
            SpeedResultActivity.lunch(activity, item, true);
        });

        holder.itemView.findViewById(R.id.content).setOnLongClickListener(v -> {
            UIHelper.showTowButtonDialog(activity,
                    null,
                    "确定删除这条记录？",
                    "取消",
                    "确定", null,
                    new UIHelper.OnDialogClickListener() {
                @Override
                public void onClick() {
                    // Order: the database row goes first, then the list entry, then
                    // notifyDataSetChanged rebinds every row.
                    HistoryDAO.getInstance().delete(item);
                    data.remove(item);
                    notifyDataSetChanged();
                }
            });
            // Returning true marks the long press handled, so the click listener does not also
            // fire.
            return true;
        });

        // Type 1 shows the stored name as is; other types show the type name plus 网络 when no name
        // is stored, or the name followed by the type name.
        if (item.getType() == 1) {
            name.setText(item.getName());
        } else {
            if (StringUtil.isEmpty(item.getName())) {
                name.setText(NetworkUtils.getTypeName(item.getType()) + "网络");
            } else {
                name.setText(item.getName() + NetworkUtils.getTypeName(item.getType()));
            }
        }
    }

}
