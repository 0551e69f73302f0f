/*
 * Sends the user's typed feedback to the server when the right-hand title bar button is tapped. On
 * success a confirmation toast appears and the screen closes. A server rejection shows its err
 * text and keeps the typed text, and a network error does nothing.
 */
package com.elrera.cfuncn;

import android.text.TextUtils;
import android.widget.EditText;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 意见反馈：内容为空不提交
 */
public class FeedbackActivity extends BaseActivity {

    private EditText mEtFeedback;

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.feedback));
        // This title bar button is the only way to submit; the layout supplies just the text
        // field.
        titleBarView.setRight(ResUtil.getString(R.string.feedback_submit), true);
        titleBarView.setRightColor(R.color.green_44D);
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                submit();
            }
        });
    }

    @Override
    protected void initView() {
        mEtFeedback = findViewById(R.id.etFeedback);
    }

    /**
     * Nothing to load or prefill; the screen starts with an empty field.
     */
    @Override
    protected void initData() {
    }

    private void submit() {
        String content = mEtFeedback.getText().toString().trim();
        // Whitespace-only content is dropped without any message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        NetExecutor.userFeedback(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    ToastUtil.show(FeedbackActivity.this, ResUtil.getString(R.string.feedback_success));
                    // The screen closes only after success, so the text is not lost when the
                    // server rejects it.
                    finish();
                } else {
                    ToastUtil.show(FeedbackActivity.this, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
