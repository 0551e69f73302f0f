/*
 * Shows a selectable set of avatars, each in a circular frame whose stroke color marks the single
 * selected entry. An entry with both an empty id and an empty url acts as a local-photo slot: it
 * shows the file set through refreshAvatar, or an add-photo icon when no path is set. Tapping a
 * row first tells the listener, then may mark that row as the only checked one through setState,
 * which rebinds the whole list so the old selection loses its highlight.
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

import com.bumptech.glide.Glide;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.AvatarInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.gcssloop.widget.RCRelativeLayout;

import java.io.File;
import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {
    private Context mContext;
    private List<AvatarInfo.Avatar> mDataList;

    /**
     * Local file path for the photo slot; null or empty means no photo has been chosen yet.
     */
    private String mAvatarPath;

    public AvatarAdapter(Context context, List<AvatarInfo.Avatar> dataList) {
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
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_avatar, null);
        AvatarViewHolder viewHolder = new AvatarViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarViewHolder viewHolder, int position) {
        // The photo slot is recognised only by both fields being empty; an entry with just one of
        // them empty falls to the remote branch below.
        if (TextUtils.isEmpty(mDataList.get(position).id) && TextUtils.isEmpty(mDataList.get(position).url)) {
            if (!TextUtils.isEmpty(mAvatarPath)) {
                Glide.with(mContext)
                        .load(new File(mAvatarPath))
                        .into(viewHolder.ivAvatar);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.ic_add_photo)
                        .into(viewHolder.ivAvatar);
            }
        } else {
            // Every other entry goes through ImageLoadUtil with the server URL built from its url
            // field and the default avatar drawable passed in both extra arguments.
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).url), viewHolder.ivAvatar, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        }

        viewHolder.tvLevel.setText(ResUtil.getString(R.string.set_avatar_level) + mDataList.get(position).level);
        viewHolder.tvNo.setText(ResUtil.getString(R.string.set_avatar_no) + mDataList.get(position).sign);
        // The level and number texts are filled but hidden with INVISIBLE, which keeps their
        // layout space so rows stay the same size.
        viewHolder.tvLevel.setVisibility(View.INVISIBLE);
        viewHolder.tvNo.setVisibility(View.INVISIBLE);
        // Checked state drives three visuals together: the level badge background, the number text
        // color and the circle stroke, green when checked and gray otherwise, set on both branches
        // so a recycled holder never keeps another row's colors.
        if (mDataList.get(position).isCheck) {
            viewHolder.tvLevel.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.level_num_pressed));
            viewHolder.tvNo.setTextColor(ResUtil.getColor(R.color.green_44D));
            viewHolder.layoutCircle.setStrokeColor(ResUtil.getColor(R.color.green_44D));
        } else {
            viewHolder.tvLevel.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.level_num_unpressed));
            viewHolder.tvNo.setTextColor(ResUtil.getColor(R.color.gray_C0C));
            viewHolder.layoutCircle.setStrokeColor(ResUtil.getColor(R.color.gray_C0C));
        }
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, 0);

                    // Selection moves for a remote avatar with both id and url set or, once a
                    // local photo path exists, for any row; tapping the empty photo slot without a
                    // path only notifies the listener. Both steps sit inside the listener null
                    // check, so with no listener the selection never changes.
                    if (!TextUtils.isEmpty(mDataList.get(position).id) && !TextUtils.isEmpty(mDataList.get(position).url)) {
                        setState(position);
                    } else if (!TextUtils.isEmpty(mAvatarPath)) {
                        setState(position);
                    }
                }
            }
        });
    }

    /**
     * Keeps exactly one checked entry: e.g. with three entries and position 1, entry 1 becomes
     * true and entries 0 and 2 false, then all rows rebind to repaint.
     */
    private void setState(int position) {
        mDataList.get(position).isCheck = true;
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != position) {
                mDataList.get(i).isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        RecyclerView homeItemlRecyclerView;
        RCRelativeLayout layoutCircle;
        TextView tvLevel, tvNo;
        ImageView ivAvatar;
        View view;

        public AvatarViewHolder(View view) {
            super(view);
            this.view = view;
            layoutCircle = view.findViewById(R.id.layoutCircle);
            tvLevel = view.findViewById(R.id.tvLevel);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvNo = view.findViewById(R.id.tvNo);
        }
    }

    /**
     * Rebinding all rows lets the photo slot pick up the new file at once.
     */
    public void refreshAvatar(String path) {
        mAvatarPath = path;
        notifyDataSetChanged();
    }
}
