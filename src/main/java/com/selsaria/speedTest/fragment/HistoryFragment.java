/*
 * Shows saved speed-test results in a list and lets the user erase them. The list is reloaded from
 * HistoryDAO on each resume and on each SpeedEvent, and an empty view takes its place when there
 * are no rows. A SpeedTypeEvent only redraws the existing rows, because a unit change needs no new
 * data. The action-bar button asks for confirmation, clears the store, and reloads after a
 * one-second delay.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.adapter.HistoryAdapter;
import com.selsaria.speedTest.bean.SpeedInfo;
import com.selsaria.speedTest.bean.eventbus.SpeedEvent;
import com.selsaria.speedTest.bean.eventbus.SpeedTypeEvent;
import com.selsaria.speedTest.db.HistoryDAO;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.speedTest.view.EmptyView;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    private HistoryAdapter adapter;
    private SwipeRecyclerView recyclerView;
    /**
     * The adapter shares this list object; it is refilled in place rather than reassigned, so the
     * adapter keeps the same reference.
     */
    private List<SpeedInfo> historyList = new ArrayList<>();
    private EmptyView emptyView;

    @Override
    protected void initUI(View view) {
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setText("暂无测速记录");
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new HistoryAdapter(activity, historyList, R.layout.item_history);
        recyclerView.setAdapter(adapter);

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
        return R.layout.fg_history;
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        // Clearing and re-adding keeps the same list object the adapter was built with.
        List<SpeedInfo> list = HistoryDAO.getInstance().getHistoryList();
        historyList.clear();
        historyList.addAll(list);
        adapter.notifyDataSetChanged();
        // Exactly one of the list and the empty view is visible: more than 0 rows shows the list,
        // 0 rows shows the empty view.
        recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSpeedEvent(SpeedEvent event) {
        super.onSpeedEvent(event);
        // Same reload as getData, run when a new result is announced.
        List<SpeedInfo> list = HistoryDAO.getInstance().getHistoryList();
        historyList.clear();
        historyList.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.actionbar_right_btn)
    public void onViewClicked() {
        UIHelper.showTowButtonDialog(activity, null, "确定清理测速历史？", "取消", "确定", null, new UIHelper.OnDialogClickListener() {
            @Override
            public void onClick() {
                showProgressDialog("清理中，请稍后");
                // The store is cleared at once. The spinner and toast follow after a fixed 1000
                // ms, and then the list reloads from the now empty store.
                HistoryDAO.getInstance().clean();
                LibAppUtils.runOnUIDelayed(() -> {
                    hideProgressDialog();
                    showToast("清理成功");
                    getData();
                }, 1000);
            }
        });
    }

    @Override
    public void onSpeedTypeEvent(SpeedTypeEvent event) {
        super.onSpeedTypeEvent(event);
        // Rows are only redrawn, presumably so the adapter can show the newly chosen unit.
        adapter.notifyDataSetChanged();
    }
}
