/*
 * Lets the user report either a comment or a group with a reason picked from a server list.
 * setTitleBarDetail decides the mode from which id extra is present and stores it in the static
 * ACT_TYPE. initView then uses ACT_TYPE to show the comment's author and text only for comments,
 * so it depends on setTitleBarDetail having run first. initData loads the reasons, checks the
 * first one and reveals the report button. A click sends the checked reason through the same
 * report request for both modes; a group report adds type "2".
 */
package com.elrera.cfuncn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.adapter.ReportAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.ReportInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.ReasonInfoCallback;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 举报页面
 */

public class ReportActivity extends BaseActivity {


    private RecyclerView mReyReport;
    private Button mBtReport;
    /**
     * Reasons from the server, with the adapter's checked index pointing into it.
     */
    private List<ReportInfo.ReportReason> mInfoList;
    private ReportAdapter mReportAdapter;
    private TextView mTvUsertName;
    private TextView mTvContent;
    private String mCommentId;
    private String mGroupId;
    private TextView mTvTip;
    private LinearLayout mLayoutReportUserInfo;

    /**
     * Static, so the mode outlives this screen. If both ids or neither id arrive,
     * setTitleBarDetail leaves the previous value in place, 0 on first use, and no branch in the
     * click handler runs.
     */
    private static int ACT_TYPE = 0;
    private static final int ACT_REPORT_COMMENT = 1;//评论区
    private static final int ACT_REPORT_GROUP = 2;//编外队伍

    @Override
    protected int setContentView() {
        return R.layout.activity_report;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView view) {
        mCommentId = getIntent().getStringExtra("commentId");
        mGroupId = getIntent().getStringExtra("groupId");
        // Exactly one of the two extras must be present to pick a mode; the id of that mode is
        // then sent in the request.
        if (mCommentId != null && mGroupId == null) {
            ACT_TYPE = ACT_REPORT_COMMENT;
            view.setTitle(ResUtil.getString(R.string.cartoon_works));
        }
        if (mCommentId == null && mGroupId != null) {
            ACT_TYPE = ACT_REPORT_GROUP;
            view.setTitle(ResUtil.getString(R.string.group_data));
        }
        super.setTitleBarDetail(view);
    }

    @Override
    protected void initView() {
        String commentNickName = getIntent().getStringExtra("commentNickName");
        String commentComment = getIntent().getStringExtra("commentComment");
        mLayoutReportUserInfo = findViewById(R.id.layoutReportUserInfo);
        mTvUsertName = findViewById(R.id.tvUsertName);
        mTvContent = findViewById(R.id.tvCommentContent);
        mReyReport = findViewById(R.id.reyReport);
        mBtReport = findViewById(R.id.btReport);
        mTvTip = findViewById(R.id.tvTip);
        mTvUsertName.setText(commentNickName);
        mTvContent.setText(commentComment);
        mBtReport.setText(ResUtil.getString(R.string.comment_report));
        mTvTip.setText(ResUtil.getString(R.string.comment_report_deal));
        // Comment reports show the reported user's nickname and comment, taken from the extras;
        // group reports hide that block.
        if (ACT_TYPE == ACT_REPORT_COMMENT) {
            mLayoutReportUserInfo.setVisibility(View.VISIBLE);
        }
        if (ACT_TYPE == ACT_REPORT_GROUP) {
            mLayoutReportUserInfo.setVisibility(View.GONE);
        }
        // Tip and button stay hidden until reasons arrive.
        mTvTip.setVisibility(View.GONE);
        mBtReport.setVisibility(View.GONE);
        mBtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ACT_TYPE == ACT_REPORT_COMMENT) {//评论举报
                    reportComment();
                    return;
                }
                if (ACT_TYPE == ACT_REPORT_GROUP) {//编外队伍举报
                    reportGroup();
                    return;
                }

            }
        });
    }

    /**
     * 编外队伍
     */
    private void reportGroup() {
        // Reads the reason at the adapter's checked index; the first reason is checked when the
        // list loads.
        String reason = mInfoList.get(mReportAdapter.getCheckIndex()).reason;
        Map<String, String> map = new HashMap<>();
        map.put("id", mGroupId);
        // Type "2" marks a group report on the shared comicCommentReport request; a comment report
        // sends no type.
        map.put("type", "2");
        map.put("reason", reason);
        NetExecutor.comicCommentReport(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    ToastUtil.show(ReportActivity.this, ResUtil.getString(R.string.comment_report_success));
                    // The screen closes only on success; failures and network errors leave it open
                    // with no message.
                    ReportActivity.this.finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 评论举报
     */
    private void reportComment() {
        String reason = mInfoList.get(mReportAdapter.getCheckIndex()).reason;
        Map<String, String> map = new HashMap<>();
        map.put("id", mCommentId);
        map.put("reason", reason);
        NetExecutor.comicCommentReport(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    ToastUtil.show(ReportActivity.this, ResUtil.getString(R.string.comment_report_success));
                    ReportActivity.this.finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mReyReport.setLayoutManager(manager);
        // Until the reasons arrive the list is empty, and the button stays hidden.
        mInfoList = new ArrayList<>();
        NetExecutor.reportReason(new ReasonInfoCallback() {
            @Override
            public void onResponse(ReportInfo response, int id) {
                if (response.isSuccess()) {
                    mInfoList = response.list;
                    if (mInfoList != null && mInfoList.size() != 0) {
                        // The first reason starts checked, so a click always has a reason to send.
                        mInfoList.get(0).isCheck = true;
                    }
                    mReportAdapter = new ReportAdapter(mContext, mInfoList);
                    mReyReport.setAdapter(mReportAdapter);
                    // The button is shown only when the list has reasons, so a click always
                    // indexes a loaded reason.
                    if (mInfoList != null && mInfoList.size() != 0) {
                        mTvTip.setVisibility(View.VISIBLE);
                        mBtReport.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
