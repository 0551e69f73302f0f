/*
 * Lets the user pick one of two sides for a group topic and records that choice on the server. The
 * caller fills the fields through setContent, and creatMainView builds the screen from them, so
 * setContent has to run first. A tap on either button sets action_type and hands the registered
 * listener an Intent that describes the side. setCamp then posts the chosen argue id together with
 * the group id, and the dialog closes only when the response reports success.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
 * One onClick handles both side buttons, telling them apart by view id.
 */
public class CampChooseDialog extends BaseInfoDialog implements View.OnClickListener {
    private TextView mTvTopic;
    private String mTitle;
    private String mFreeNum;
    private CampChooseDialog.OnClickListener mOnClickListener;
    private TextView mTvLike;
    private TextView mTvUnLike;
    private TextView mTvFreeNum;
    private List<GroupInfo.ArgueInfo> mArgueList;
    /**
     * Holds -1 until a button is tapped; onClick sets it to ACTION_LIKE or ACTION_UNLIKE before
     * setCamp reads it.
     */
    private int action_type = -1;
    /**
     * ACTION_LIKE selects entry 0 of mArgueList and ACTION_UNLIKE selects entry 1, both in onClick
     * and in setCamp.
     */
    private int ACTION_LIKE = 1;
    private int ACTION_UNLIKE = 0;
    /**
     * Id of the last chosen entry, sent as the "argue" parameter; it stays empty until setCamp
     * runs with at least two entries.
     */
    String argueId = "";
    private String mShareFriendsGet;
    /**
     * Set from isSelect; in this class it is read only by the debug log in setCamp, which prints
     * its negation.
     */
    private boolean mClickable;
    private String mGroupId;

    public CampChooseDialog(Context context) {
        super(context);

    }

    /**
     * Only stores the values, so calling this after the view has been built changes nothing on
     * screen.
     */
    public void setContent(String topic, String group_id, String free_num, List<GroupInfo.ArgueInfo> argue_list, boolean isSelect) {
        this.mTitle = topic;
        this.mArgueList = argue_list;
        this.mFreeNum = free_num;
        this.mClickable = isSelect;
        this.mGroupId = group_id;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.em_choose_fashion_camp, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        View btLike = view.findViewById(R.id.btLike);
        View btUnLike = view.findViewById(R.id.btUnLike);

        mTvLike = view.findViewById(R.id.tvLike);
        mTvUnLike = view.findViewById(R.id.tvUnLike);
        mTvFreeNum = view.findViewById(R.id.tvFreeNum);

        btLike.setOnClickListener(this);
        btUnLike.setOnClickListener(this);
        mTvTopic = view.findViewById(R.id.tvTopic);
        // A null or empty topic shows a single space instead of no text.
        mTvTopic.setText(TextUtils.isEmpty(mTitle) ? " " : mTitle);
        mTvTopic.setVisibility(View.VISIBLE);
        // String concatenation turns a null mFreeNum into the text "null" between the two
        // resources.
        mTvFreeNum.setText(ResUtil.getString(R.string.free_group_chat1) + mFreeNum + ResUtil.getString(R.string.free_group_chat2));
        // Entries past the second are ignored; with zero or one entry both labels are blank.
        if (mArgueList != null && mArgueList.size() >= 2) {
            mTvLike.setText(mArgueList.get(0).title + "");
            mTvUnLike.setText(mArgueList.get(1).title + "");
        } else {
            mTvLike.setText("");
            mTvUnLike.setText("");
        }
    }

    public void setOnClickListener(CampChooseDialog.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btLike:
                action_type = ACTION_LIKE;
                intent.putExtra("supportCamp", action_type);
                // These extras need exactly two entries, while setCamp needs only two or more.
                // With three entries the Intent carries only supportCamp, yet the request is still
                // sent for entry 0 or 1.
                if (mArgueList != null && mArgueList.size() == 2) {
                    intent.putExtra("showLocation", mArgueList.get(0).show_location);
                    intent.putExtra("argueId", mArgueList.get(0).id);
                }
                // Called without a null check, so setOnClickListener must run before the user can
                // tap. The listener runs before the request is sent.
                mOnClickListener.onClick(intent);
                setCamp();
                break;
            case R.id.btUnLike:
                action_type = ACTION_UNLIKE;
                intent.putExtra("supportCamp", action_type);
                if (mArgueList != null && mArgueList.size() == 2) {
                    intent.putExtra("showLocation", mArgueList.get(1).show_location);
                    intent.putExtra("argueId", mArgueList.get(1).id);
                }
                mOnClickListener.onClick(intent);
                setCamp();
                break;
        }
    }

    private void setCamp() {
        // With fewer than two entries nothing is sent and the dialog stays open.
        if (mArgueList == null || mArgueList.size() < 2) {
            return;
        }
        // Example: tapping btUnLike sets action_type to 0, so argueId becomes
        // mArgueList.get(1).id.
        if (action_type == ACTION_LIKE) {
            argueId = mArgueList.get(0).id;
        } else if (action_type == ACTION_UNLIKE) {
            argueId = mArgueList.get(1).id;
        }

        LogUtil.d("CFun", "===观点===" + argueId + "，群组====" + mGroupId + ", 首次："+!mClickable);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("argue", argueId);
            paramsMap.put("g_id", mGroupId);
        NetExecutor.groupUserCamp( ParamUtil.getParamStr(paramsMap), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                // On a failed response or a network error the dialog stays open, so another tap
                // sends another request.
                if (response.isSuccess()) {
                    CampChooseDialog.this.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Receives the Intent built in onClick; supportCamp is 1 or 0, and the other extras are
     * present only with exactly two entries.
     */
    public interface OnClickListener {
        public void onClick(Intent intent);
    }
}
