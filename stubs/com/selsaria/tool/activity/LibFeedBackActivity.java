// Stand-in for the maker's feedback screen: a text box whose text is posted to <server>/feedback.
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selsaria.tool.connect.LibHttp;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TaskExecutor;

import java.io.IOException;

public class LibFeedBackActivity extends LibActivity {

    private EditText input;
    private Button send;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibFeedBackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        input = new EditText(this);
        input.setHint("请输入您的意见或建议");
        input.setGravity(Gravity.TOP);
        input.setMinLines(5);
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        send = new Button(this);
        send.setText("提交");
        layout.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initUI() {
        setActionTitle("意见反馈");
    }

    @Override
    protected void initListener() {
        send.setOnClickListener(v -> sendFeedback());
    }

    @Override
    protected void initData() {
    }

    private void sendFeedback() {
        String text = input.getText().toString().trim();
        if (StringUtil.isEmpty(text)) {
            showToast("请输入反馈内容");
            return;
        }
        showProgressDialog("提交中");
        TaskExecutor.executeTask(this, () -> {
            try {
                LibHttp.post(LibConfig.getServerUrl() + "/feedback", text);
                LibAppUtils.runOnUI(() -> {
                    hideProgressDialog();
                    showToast("感谢您的反馈");
                    finish();
                });
            } catch (IOException e) {
                LibAppUtils.runOnUI(() -> {
                    hideProgressDialog();
                    showToast("提交失败，请稍后重试");
                });
            }
        });
    }
}
