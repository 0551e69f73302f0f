/*
 * A dialog that shows a group's roles in a four-column grid and lets the user join or leave the
 * queue for a role. newInstance stores title, cid, gid and an optional role list in the arguments;
 * initView builds the grid and its adapter, and initData then either fills the adapter from those
 * arguments or fetches roles from the server. The queue and leave actions post cid, gid and the
 * role id, and reload the roles on success. The listener passed to newInstance is kept in a static
 * field, so each call replaces the one before it.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.adapter.GroupCastAdapter;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.GroupInfoList;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.GroupRoleInfoCallback;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupCastDialog extends BaseDialogView {
    public static final int ACTION_RECHARGE = 1;
    public static final int ACTION_LIVE = 2;
    private static final String TAG = "GroupCastDialog";
    /**
     * Static, so every instance shares the listener from the latest newInstance call.
     */
    private static OnClickListener mOnClickListener;
    private String[] items;
    private String mTitle;
    private String mCancel;
    private long mDelayTime = 1500;
    private Context mContext;
    private int mAction;
    private GroupCastAdapter mGroupCastAdapter;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<GroupInfoList.GroupRole> mData;
    private String mCId;
    private String mGId;

    public static GroupCastDialog newInstance(String title, String cId, String gId, List<GroupInfoList.GroupRole> data, OnClickListener listener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cId", cId);
        args.putString("gId", gId);
        // The cast needs a Serializable list such as ArrayList; null passes through and makes
        // initData fetch the roles instead.
        args.putSerializable("roles", (Serializable) data);
        GroupCastDialog fragment = new GroupCastDialog();
        fragment.setArguments(args);
        setClickListener(listener);
        return fragment;
    }

    private static void setClickListener(OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_group_cast;

    }

    @Override
    protected void initView(View view) {
        ImageView mIv = view.findViewById(R.id.ivClose);
        mIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Four columns; items without their own params get wrap_content in both directions instead
        // of filling the cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mData = new ArrayList<>();
        mGroupCastAdapter = new GroupCastAdapter(getActivity(), mData);
        mGroupCastAdapter.setOnItemClickListener(new GroupCastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                // position indexes the adapter's data list, which each branch below reads again to
                // get the role id.
                LogUtil.d("==选择角色==" + mGroupCastAdapter.getData().get(position).name + "，截止：" + mGroupCastAdapter.getData().get(position).play_time);
                if (action == GroupCastAdapter.ACT_ROLE_QUEUE) {
                    LogUtil.d("==选择角色==排队==" + mGroupCastAdapter.getData().get(position).id + "，" + mGroupCastAdapter.getData().get(position).id);
                    roleQueuePlay(mGroupCastAdapter.getData().get(position).id);
                }
                if (action == GroupCastAdapter.ACT_ROLE_QUEUE_LEAVE) {
                    LogUtil.d("==选择角色==不玩了==" + mGroupCastAdapter.getData().get(position).id);
                    roleQueueCancle(mGroupCastAdapter.getData().get(position).id);
                }
            }
        });

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mGroupCastAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh is off; the list refreshes only after a queue or leave request succeeds.
        mRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        // Reads the arguments set in newInstance; initData relies on initView having already
        // created mGroupCastAdapter.
        mCId = getArguments().getString("cId");
        mGId = getArguments().getString("gId");
        List<GroupInfoList.GroupRole> data = (List<GroupInfoList.GroupRole>) getArguments().getSerializable("roles");
        if (data == null) {
            getRoles();
        } else {
            mGroupCastAdapter.addData(data);
        }
    }

    private void getRoles() {
        Map<String, String> params = new HashMap<>();
        // cid and gid come from the arguments and may be null if newInstance was given null.
        params.put("cid", mCId);
        params.put("gid", mGId);
        NetExecutor.groupRoles(1, params, new GroupRoleInfoCallback() {
            @Override
            public void onResponse(GroupInfoList response, int id) {
                // Results reach the grid only on success; onError does nothing, so a failed
                // request leaves the grid as it is.
                if (response.isSuccess()) {
                    mGroupCastAdapter.addData(response.list);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void roleQueuePlay(String rId) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", mCId);
        params.put("gid", mGId);
        params.put("rid", rId);
        // Unlike getRoles, the parameters go through ParamUtil.getParamStr as one string.
        NetExecutor.groupRoleQueuePlay(ParamUtil.getParamStr(params), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    // Reloads the roles so the grid shows the role's new queue state.
                    getRoles();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void roleQueueCancle(String rId) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", mCId);
        params.put("gid", mGId);
        params.put("rid", rId);
        // Same request shape as roleQueuePlay with a different endpoint; success also reloads the
        // roles.
        NetExecutor.groupRoleQueueCancle(ParamUtil.getParamStr(params), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    getRoles();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    protected int getGravaty() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimationType() {
        return 2;
    }

    @Override
    protected void onDialogBack() {

    }

    /**
     * Callback type stored through newInstance in mOnClickListener.
     */
    public interface OnClickListener {
        //确认选择
        void onConfirm(boolean isTip);

        //关闭
        void onCancle();
    }
}
