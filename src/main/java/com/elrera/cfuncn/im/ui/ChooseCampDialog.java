/*
 * An activity shown as a transparent, full-width panel where the user picks one of two viewpoints
 * on a group's topic. onCreate reads the group id, a clickable flag, a free-count string, a topic
 * title and a viewpoint list from the launching intent, then labels the two buttons from that
 * list. A button click records the side in action_type and sets a RESULT_OK intent. setCamp then
 * posts the choice to the server and closes the dialog only after a successful reply. A touch not
 * taken by the buttons, or a back press, closes the panel without sending anything.
 */
package com.elrera.cfuncn.im.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
public class ChooseCampDialog extends BaseActivity implements View.OnClickListener {
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * Starts at -1, meaning no side has been chosen yet. setCamp's branches match only 1 or 0, so
     * at -1 argueId would keep whatever value it already has.
     */
    private int action_type = -1;//1:喜欢  0:不喜欢
    private int ACTION_LIKE = 1;
    private int ACTION_UNLIKE = 0;
    private String mGroupId;
    private boolean mClickable;
    String argueId = "";
    /**
     * Index 0 feeds the left (like) button and index 1 the right (unlike) button. Entries after
     * the second are never read.
     */
    private List<GroupInfo.ArgueInfo> mArgueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait request is made only below Android O; on O and later the activity keeps its
        // default orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.em_choose_camp);
        mGroupId = getIntent().getStringExtra("groupId");
        mClickable = getIntent().getBooleanExtra("isClick", false);
        String regulation = getIntent().getStringExtra("freeNum");
        String mArgueTitle = getIntent().getStringExtra("argueTitle");
        // Unchecked cast of the serialized extra. The value is null when the caller sent no
        // "argueList", and the size checks below and in setCamp handle that case.
        mArgueList = (List<GroupInfo.ArgueInfo>) getIntent().getSerializableExtra("argueList");
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));

        Window window = getWindow();
        // Full width, height fitted to the layout, no dimming and a transparent background, so the
        // layout draws as a panel over the screen beneath.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(colorDrawable);

        Button btLike = findViewById(R.id.btLike);
        Button btUnLike = findViewById(R.id.btUnLike);
        TextView tvFreeNum = findViewById(R.id.tvFreeNum);
        TextView tvTopic = findViewById(R.id.tvTopic);
        tvTopic.setText(TextUtils.isEmpty(mArgueTitle) ? " " : mArgueTitle);
        tvTopic.setVisibility(TextUtils.isEmpty(mArgueTitle) ? View.VISIBLE : View.VISIBLE);
        // Builds the text as string resource + raw "freeNum" extra + string resource. A missing
        // extra is concatenated as the text null.
        tvFreeNum.setText(ResUtil.getString(R.string.free_group_chat1) + regulation + ResUtil.getString(R.string.free_group_chat2));
        btLike.setOnClickListener(this);
        btUnLike.setOnClickListener(this);

        // A list with fewer than two items leaves both buttons blank. Clicks still work, but
        // setCamp then returns before sending anything.
        if (mArgueList == null || mArgueList.size() < 2) {
            btLike.setText("");
            btUnLike.setText("");
        } else {
            btLike.setText(mArgueList.get(0).title + "");
            btUnLike.setText(mArgueList.get(1).title + "");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btLike://左
                action_type = ACTION_LIKE;
                intent.putExtra("supportCamp", action_type);
                // showLocation and argueId go into the result only when the list has exactly two
                // items. setCamp accepts two or more, so a list of three is still sent to the
                // server but returns no id here.
                if (mArgueList != null && mArgueList.size() == 2) {
                    intent.putExtra("showLocation", mArgueList.get(0).show_location);
                    intent.putExtra("argueId", mArgueList.get(0).id);
                }
                // The result is set before the request, so the caller receives the choice when
                // setCamp's success reply finishes the activity.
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
        if (mArgueList == null || mArgueList.size() < 2) {
            return;
        }
        // Left maps to index 0 and right to index 1, matching the labels set in onCreate.
        if (action_type == ACTION_LIKE) {//左
            argueId = mArgueList.get(0).id;
        } else if (action_type == ACTION_UNLIKE) {//右
            argueId = mArgueList.get(1).id;
        }
        // The log prints !mClickable as the first-time flag.
        LogUtil.d("CFun", "===观点===" + argueId + "，群组====" + mGroupId + ", 首次：" + !mClickable);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("argue", argueId);
        paramMap.put("g_id", mGroupId);
        // The map is turned into a parameter string by ParamUtil, and the request runs
        // asynchronously.
        NetExecutor.groupUserCamp(ParamUtil.getParamStr(paramMap), new CustomCallback() {

            @Override
            public void onResponse(BaseResponse response, int id) {
                // The dialog closes only on success. On a failed reply or an error it stays open,
                // so the user can pick again.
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
        // In clickable mode a stray touch closes the panel and notifies mOnButtonClickListener if
        // one is set. Returning false leaves the event unconsumed.
        if (mClickable) {
            finish();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirmClick();
            }
            return false;
        } else if (!mClickable) {
            // In non-clickable mode this result, carrying clickable=false, replaces any result a
            // button click set earlier, before the dialog finishes.
            Intent intent = new Intent();
            intent.putExtra("clickable", mClickable);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back press follows the same two branches as onTouchEvent.
        if (mClickable) {
            finish();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirmClick();
            }
        } else if (!mClickable) {
            Intent intent = new Intent();
            intent.putExtra("clickable", mClickable);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Callback fired when the panel is closed in clickable mode.
     */
    public interface OnButtonClickListener {
        void onConfirmClick();
    }
}
