/*
 * Shows the members of a castle as circular avatar rows and marks the member whose role is "4"
 * with a crown decoration. Each bind loads the avatar from its server url or falls back to the
 * default avatar drawable, hides the level and number texts, and wires a tap that reports the
 * position with action 0. The holder caches every sub-view of item_castle_info_worker once, when
 * the view is inflated.
 */
package com.elrera.cfuncn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.CastleInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.gcssloop.widget.RCRelativeLayout;

import java.util.List;

public class CastleInfoWorkerAdapter extends RecyclerView.Adapter<CastleInfoWorkerAdapter.WorkerViewHolder> {
    private Context mContext;
    private List<CastleInfo.CastleWorker> mDataList;
    private String mAvatarPath;
    private String mUserRole;

    public CastleInfoWorkerAdapter(Context context, List<CastleInfo.CastleWorker> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public WorkerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_castle_info_worker, null);
        WorkerViewHolder viewHolder = new WorkerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull WorkerViewHolder viewHolder, int position) {
        // An empty url skips the loader and sets the default drawable directly, so a recycled
        // holder never keeps another member's picture.
        if (!TextUtils.isEmpty(mDataList.get(position).url)) {
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).url), viewHolder.ivAvatar, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        } else {
            viewHolder.ivAvatar.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_avatar_default));
        }
        String role  = mDataList.get(position).role;
        // GONE removes the level and number texts from the layout entirely, unlike the decoration
        // below.
        viewHolder.tvLevel.setVisibility(View.GONE);
        viewHolder.tvNo.setVisibility(View.GONE);
        // Role is compared as a string with equals called on the literal, so a null role simply
        // takes the else branch.
        if ("4".equals(role)) {         //king
            viewHolder.ivDec.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_castle_king));
            viewHolder.ivDec.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the decoration's space, so avatars line up whether
            // or not a row has it.
            viewHolder.ivDec.setVisibility(View.INVISIBLE);
        }
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // Action is always 0 here; the listener tells rows apart only by position.
                    mItemClickListener.onItemClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class WorkerViewHolder extends RecyclerView.ViewHolder {
        RCRelativeLayout layoutCircle;
        View layoutRoleMe;
        TextView tvLevel, tvNo;
        ImageView ivAvatar, ivDec, ivRoleMe;
        View view;

        public WorkerViewHolder(View view) {
            super(view);
            this.view = view;
            layoutCircle = view.findViewById(R.id.layoutCircle);
            layoutRoleMe = view.findViewById(R.id.layoutRoleMe);
            tvLevel = view.findViewById(R.id.tvLevel);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            ivDec = view.findViewById(R.id.ivDec);
            tvNo = view.findViewById(R.id.tvNo);
            ivRoleMe = view.findViewById(R.id.ivRoleMe);
        }
    }

    /**
     * Stores a path and rebinds every row.
     */
    public void refreshAvatar(String path) {
        mAvatarPath = path;
        notifyDataSetChanged();
    }

    /**
     * Only stores the role; it triggers no rebind.
     */
    public void setRole(String role) {
        mUserRole = role;
    }
}
