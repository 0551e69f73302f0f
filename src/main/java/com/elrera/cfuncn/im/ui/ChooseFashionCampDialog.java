/*
 * An activity that lets the user pick one of two viewpoints on a group's topic, using a different
 * layout from the plain camp dialog. The two click targets are generic views, and their labels are
 * separate TextViews. A click stores the side, sets a RESULT_OK intent and calls setCamp, which
 * posts the choice and finishes only on a successful reply. In non-clickable mode, a touch not
 * taken by the targets or a back press only sets a result with clickable=false, and the dialog
 * stays open.
 */
package com.elrera.cfuncn.im.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择阵营
 */
public class ChooseFashionCampDialog extends BaseActivity implements View.OnClickListener {
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * -1 means no side chosen yet. Only 1 and 0 are matched in setCamp.
     */
    private int action_type = -1;//1:喜欢  0:不喜欢
    private int ACTION_LIKE = 1;
    private int ACTION_UNLIKE = 0;
    private String mGroupId;
    private boolean mClickable;
    String argueId = "";
    /**
     * Index 0 labels the left target and index 1 the right. Extra entries are ignored.
     */
    private List<GroupInfo.ArgueInfo> mArgueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.em_choose_fashion_camp);
        mGroupId = getIntent().getStringExtra("groupId");
        mClickable = getIntent().getBooleanExtra("isClick", false);
        String regulation = getIntent().getStringExtra("freeNum");
        String mArgueTitle = getIntent().getStringExtra("argueTitle");
        // Unchecked cast; the value is null when the "argueList" extra is absent, and later size
        // checks handle that.
        mArgueList = (List<GroupInfo.ArgueInfo>) getIntent().getSerializableExtra("argueList");

        // These ids are the clickable containers, while tvLike and tvUnLike hold the text, so
        // onClick switches on the container ids.
        View viewLeft = findViewById(R.id.btLike);
        View viewRight = findViewById(R.id.btUnLike);
        TextView tvLike = findViewById(R.id.tvLike);
        TextView tvUnLike = findViewById(R.id.tvUnLike);
        TextView tvFreeNum = findViewById(R.id.tvFreeNum);
        TextView tvTopic = findViewById(R.id.tvTopic);
        tvTopic.setText(TextUtils.isEmpty(mArgueTitle) ? " " : mArgueTitle);
        tvTopic.setVisibility(TextUtils.isEmpty(mArgueTitle) ? View.VISIBLE : View.VISIBLE);
        // A missing "freeNum" extra is concatenated as the text null.
        tvFreeNum.setText(ResUtil.getString(R.string.free_group_chat1) + regulation + ResUtil.getString(R.string.free_group_chat2));
        viewLeft.setOnClickListener(this);
        viewRight.setOnClickListener(this);

        // Fewer than two items blanks both labels, and setCamp will then send nothing.
        if (mArgueList == null || mArgueList.size() < 2) {
            tvLike.setText("");
            tvUnLike.setText("");
        } else {
            tvLike.setText(mArgueList.get(0).title + "");
            tvUnLike.setText(mArgueList.get(1).title + "");
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btLike://左
                action_type = ACTION_LIKE;
                intent.putExtra("supportCamp", action_type);
                // Location and id are added only for a list of exactly two, while setCamp sends
                // for two or more.
                if (mArgueList != null && mArgueList.size() == 2) {
                    intent.putExtra("showLocation", mArgueList.get(0).show_location);
                    intent.putExtra("argueId", mArgueList.get(0).id);
                }
                // The result is set before the request so it is in place when the success callback
                // finishes the activity.
                setResult(RESULT_OK, intent);
                setCamp();
                break;
            case R.id.btUnLike://右
                action_type = ACTION_UNLIKE;
                intent.putExtra("supportCamp", action_type);
                if (mArgueList != null && mArgueList.size() == 2) {
                    intent.putExtra("showLocation", mArgueList.get(1).show_location);
                    intent.putExtra("argueId", mArgueList.get(1).id);
                }
                setResult(RESULT_OK, intent);
                setCamp();
                break;
        }
    }

    /**
     * 确定阵营
     */
    private void setCamp() {
        // Guard for a missing or short list; no request is made.
        if (mArgueList == null || mArgueList.size() < 2) {
            return;
        }
        if (action_type == ACTION_LIKE) {//左
            argueId = mArgueList.get(0).id;
        } else if (action_type == ACTION_UNLIKE) {//右
            argueId = mArgueList.get(1).id;
        }
        LogUtil.d("CFun", "===观点===" + argueId + "，群组====" + mGroupId + ", 首次：" + !mClickable);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("argue", argueId);
        paramMap.put("g_id", mGroupId);
        // Asynchronous request with the parameters "argue" and "g_id".
        NetExecutor.groupUserCamp(ParamUtil.getParamStr(paramMap), new CustomCallback() {

            @Override
            public void onResponse(BaseResponse response, int id) {
                // Only success closes the dialog. Errors are ignored and the dialog stays open for
                // another pick.
                if (response.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clickable mode closes the dialog and calls the listener if set; false leaves the event
        // unconsumed.
        if (mClickable) {
            finish();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirmClick();
            }
            return false;
        } else if (!mClickable) {
            // Non-clickable mode only replaces the result with clickable=false. No finish is
            // called, so the dialog stays visible.
            Intent intent = new Intent();
            intent.putExtra("clickable", mClickable);
            setResult(RESULT_OK, intent);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same two branches as onTouchEvent. The non-clickable branch does not call super, so the
        // back press does not close the activity.
        if (mClickable) {
            finish();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirmClick();
            }
        } else if (!mClickable) {
            Intent intent = new Intent();
            intent.putExtra("clickable", mClickable);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Listener called when a clickable-mode dialog is dismissed.
     */
    public interface OnButtonClickListener {
        void onConfirmClick();
    }
}
