/*
 * Shows a panel for a group airdrop reward: the cfun amount and how many more members are needed.
 * The layout is inflated into this FrameLayout and hidden when the view is created. setInfo shows
 * it only when group_info exists and open_airdrop is "1", then setData fills the texts and hides
 * the panel again once the current member count matches the airdrop target.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ComicWorksInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

public class ComicGroupReawardView extends FrameLayout {
    private Context mContext;
    private View mView;
    private View mLayoutGroupReward;

    private ImageView ivCfunValGroup;
    private TextView tvGroupRemainMemberNum;
    private TextView tvGroupRewardVal;

    public ComicGroupReawardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ComicGroupReawardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComicGroupReawardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here. initView must run after mLayoutGroupReward is found, because it
     * looks up its views inside that layout.
     */
    private void init(Context context) {
        mContext = context;
        // With this as the root, inflate attaches the layout to this view and returns this view
        // itself, so mView is the FrameLayout.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_group_reward, this);
        mLayoutGroupReward = mView.findViewById(R.id.layoutGroupReward);
        initView();
        mLayoutGroupReward.setVisibility(GONE);
    }

    private void initView() {
        tvGroupRewardVal = mLayoutGroupReward.findViewById(R.id.tvRewardVal);
        tvGroupRemainMemberNum = mLayoutGroupReward.findViewById(R.id.tvRemainMemberNum);
        ivCfunValGroup = mLayoutGroupReward.findViewById(R.id.ivCfunValGroup);

        ((TextView) mLayoutGroupReward.findViewById(R.id.tvGroupJoinReward)).setText(ResUtil.getString(R.string.group_join_reward));
        ((TextView) mLayoutGroupReward.findViewById(R.id.tvGroupJoinRemainMember)).setText(ResUtil.getString(R.string.group_join_remain_member));
    }

    /**
     * Fills the reward texts while the airdrop target is not yet reached. Blank counts are written
     * back into info.group_info as "0", which changes the caller's object. Counts must be integer
     * strings, or Integer.valueOf throws NumberFormatException.
     */
    private void setData(ComicWorksInfo info, boolean isHistory) {
        // Counts are compared as strings, so the panel hides only on an exact text match such as
        // "10" and "10"; an empty target always takes the fill branch.
        if (TextUtils.isEmpty(info.group_info.airdrop_member_num) || !info.group_info.airdrop_member_num.equals(info.group_info.curr_member_num)) {
            tvGroupRewardVal.setText(AppUtil.addComma(info.group_info.airdrop_cfun_num));
            if (TextUtils.isEmpty(info.group_info.airdrop_member_num)) {
                info.group_info.airdrop_member_num = "0";
            }
            if (TextUtils.isEmpty(info.group_info.curr_member_num)) {
                info.group_info.curr_member_num = "0";
            }
            int totalNum = Integer.valueOf(info.group_info.airdrop_member_num);
            int currNum = Integer.valueOf(info.group_info.curr_member_num);
            // Remaining members is target minus current: target "10" and current "7" show " 3". An
            // empty target becomes 0, so current "3" shows " -3".
            tvGroupRemainMemberNum.setText(" " + (totalNum - currNum));
        } else {
            mLayoutGroupReward.setVisibility(View.GONE);
        }

        LocalUtil.setMarket(ivCfunValGroup, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);
    }

    /**
     * A null info changes nothing, and a null group_info hides the panel.
     */
    public void setInfo(ComicWorksInfo info, boolean isHistory) {
        if (info != null) {
            if (info.group_info == null) {
                mLayoutGroupReward.setVisibility(View.GONE);
                return;
            }

            LogUtil.d("CFun", "===环信群信息===" + info.group_info.hx_id);
            LogUtil.d("CFun", "===环信群信息==空投开启=" + info.group_info.open_airdrop + ", 已投：" + info.group_info.curr_member_num);


            if (info.group_info != null
                    && "1".equals(info.group_info.open_airdrop)) {
                mLayoutGroupReward.setVisibility(View.VISIBLE);
            } else {
                mLayoutGroupReward.setVisibility(View.GONE);
            }
            // setData runs even when the panel was just hidden, so its texts are filled either
            // way.
            setData(info, isHistory);
        }
    }
}
