/*
 * Binds a list of castle worker records to rows that show an avatar, a name, a role label and a
 * "me" badge, and reports row taps through a listener. The list is held by reference: addData
 * swaps it for the caller's list and setData appends to it, and both redraw every row. setRole
 * must be called before rows bind for the "me" badge to appear, because setMe compares each row's
 * role with the stored role and each row's uid with the cached logged-in user's id.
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
import com.elrera.cfuncn.bean.CastleWorkerListInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.List;

public class CastleTransactorAdapter extends RecyclerView.Adapter<CastleTransactorAdapter.TransactorViewHolder> {
    private Context mContext;
    private List<CastleWorkerListInfo.WorkerInfo> mDataList;
    private OnItemClickListener mItemClickListener;
    private String mUserRole;

    /**
     * Passed as the type argument to the listener when a whole row is tapped.
     */
    public static final int ACT_ITEM = 3;

    public interface OnItemClickListener {
        void onItemClick(int pos, int type);
    }

    public CastleTransactorAdapter(Context context, List<CastleWorkerListInfo.WorkerInfo> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 重置数据
     *
     * @param list
     */
    public void addData(final List<CastleWorkerListInfo.WorkerInfo> list) {
        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // show up on the next bind.
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param list
     */
    public void setData(List<CastleWorkerListInfo.WorkerInfo> list) {
        // Appends after the current last element, so mDataList must already be non-null here,
        // unlike getItemCount, which accepts null.
        this.mDataList.addAll(mDataList.size(), list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TransactorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout params are not resolved
        // against the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_castle_transactor, null);
        TransactorViewHolder holder = new TransactorViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TransactorViewHolder holder, int position) {
        // A row with no image path gets the default avatar set directly; a row with a path loads
        // the full URL built by APIConstants, with the same default used as the placeholder and
        // error image.
        if (!TextUtils.isEmpty(mDataList.get(position).url)) {
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).url), holder.ivAvatar, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        } else {
            holder.ivAvatar.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_avatar_default));
        }
        holder.tvName.setText(mDataList.get(position).name);
        setMe(mUserRole, mDataList.get(position).role, mDataList.get(position).uid, holder.tvMe);
        setAllRole(mDataList.get(position).role, holder.tvLevel);
        //item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListener) {
                    // The index reported is the one this row had when it was bound; both data
                    // setters redraw all rows, which rebinds it.
                    mItemClickListener.onItemClick(position, ACT_ITEM);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mDataList ? 0 : mDataList.size();
    }

    public void setRole(String role) {
        mUserRole = role;
    }

    //本人级别
    private void setMe(String myRole, String role, String uid, TextView tv) {
        // The badge shows only on the row whose role equals mUserRole and whose uid equals the
        // cached user's id. Roles "4" to "1" pick the owner, star, author and translator colours,
        // so a user with role "2" gets author-coloured text. Any other role leaves the badge
        // invisible with transparent colours.
        int colorId;
        if (role.equals(myRole) && uid.equals(UserCache.getUserInfo().info.id)) {
            tv.setVisibility(View.VISIBLE);
            if ("4".equals(myRole)) {
                colorId = R.color.colorCastleOwner;
            } else if ("3".equals(myRole)) {
                colorId = R.color.colorCastleStar;
            } else if ("2".equals(myRole)) {
                colorId = R.color.colorCastleAuthor;
            } else if ("1".equals(myRole)) {
                colorId = R.color.colorCastleTrans;
            } else {
                tv.setVisibility(View.INVISIBLE);
                colorId = R.color.transparent;
            }
            tv.setText(ResUtil.getString(R.string.me));
            tv.setTextColor(ResUtil.getColor(colorId));
            // The text colour and the drawable both come from colorId, so an unmatched role stays
            // transparent throughout.
            tv.setBackgroundDrawable(AppUtil.getDrawable(ResUtil.getColor(R.color.transparent), ResUtil.getColor(colorId), 1, 50));
        } else {
            // The badge is hidden here; a recycled view is shown again when a later row
            // matches.
            tv.setVisibility(View.INVISIBLE);
        }
    }

    //全部级别
    private void setAllRole(String role, TextView tv) {
        // Starts as transparent, so a role outside "1" to "4" gets a transparent background; text
        // is set only for those four values, so such a row keeps whatever text the view had
        // before.
        int colorId = R.color.transparent;
        if ("4".equals(role)) {
            tv.setText(ResUtil.getString(R.string.castle_owner));
            colorId = R.color.colorCastleOwner;
        }
        if ("3".equals(role)) {
            tv.setText(ResUtil.getString(R.string.castle_star));
            colorId = R.color.colorCastleStar;
        }
        if ("2".equals(role)) {
            tv.setText(ResUtil.getString(R.string.castle_author));
            colorId = R.color.colorCastleAuthor;
        }
        if ("1".equals(role)) {
            tv.setText(ResUtil.getString(R.string.castle_translator));
            colorId = R.color.colorCastleTrans;
        }
        tv.setBackgroundDrawable(AppUtil.getDrawable(ResUtil.getColor(colorId), ResUtil.getColor(colorId), 1, 12));
    }

    public static class TransactorViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName, tvMe, tvLevel;

        public TransactorViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvMe = itemView.findViewById(R.id.tvMe);
            // tvLevel is bound to the tvRole view id and receives the label set by setAllRole.
            tvLevel = itemView.findViewById(R.id.tvRole);
        }
    }
}
