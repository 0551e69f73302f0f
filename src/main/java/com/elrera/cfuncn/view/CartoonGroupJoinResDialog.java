/*
 * Shows the outcome of a group action in one of two modes chosen by setAction: a join reward, or a
 * notice that the balance is too low. initView inflates a common tip layout into
 * layoutShareTipContent, then fills its text and sets button visibility by mode. Both buttons and
 * the close icon call the listener and then dismiss the dialog. setAction and setReward must be
 * called before the view is built, because initView reads them once. setOnClickListener must be
 * called before any tap, because the handlers call the listener without a null check.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.ResUtil;

public class CartoonGroupJoinResDialog extends BaseInfoDialog {
    private String mTitle;
    private String mImgUrl;
    private String mDesc;
    private String mLink;
    private String mTextShareGet;
    private CartoonGroupJoinResDialog.OnClickListener mOnClickListener;
    public static final int ACTION_GROUP_JOIN = 1;
    public static final int ACTION_GROUP_NO_CFUN = 2;
    private String mRewardCfun;
    /**
     * Defaults to 0, which matches neither mode, so the tip text and buttons keep their layout
     * defaults.
     */
    private int mAction;
    private Button mBtLeft;
    private Button mBtRight;

    public CartoonGroupJoinResDialog(Context context) {
        super(context);
    }

    public void setShareContent(String title, String imgUrl, String desc, String link) {
        mTitle = title;
        mImgUrl = imgUrl;
        mDesc = desc;
        mLink = link;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public void setReward(String rewardCfun) {
        mRewardCfun = rewardCfun;
    }


    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_group_join, null);
        initView(view);
        return view;
    }


    private void initView(View view) {

        ImageView ivCfunCircleVal = view.findViewById(R.id.ivCfunCircleVal);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        View viewDivide = view.findViewById(R.id.viewDivide);
        mBtLeft = view.findViewById(R.id.btLeft);
        mBtRight = view.findViewById(R.id.btRight);
        LinearLayout layoutShareTipContent = view.findViewById(R.id.layoutShareTipContent);

        // Inflated without a parent and attached to layoutShareTipContent further down. tvTip,
        // ivCfunIc and tvShareGet are looked up in this view, not in the dialog's own view.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_share_tip_content_common, null);

        ImageView ivCfunVal = v.findViewById(R.id.ivCfunVal);
        LocalUtil.setMarket(ivCfunVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);

        LocalUtil.setMarket(ivCfunCircleVal, R.mipmap.ic_yuanshi_green_circle, R.mipmap.ic_cfun_coin_circle);
        // Closing is reported as onRightClick, the same as the right button.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View formgroupview) {
                mOnClickListener.onRightClick();
                dismiss();
            }
        });

        TextView tvTip = v.findViewById(R.id.tvTip);
        ImageView ivCfunIc = v.findViewById(R.id.ivCfunIc);
        TextView tvShareGet = v.findViewById(R.id.tvShareGet);


        layoutShareTipContent.addView(v);
        // Join mode leaves a single button: the divider and left button are hidden, the right
        // button reads as confirm, and tvShareGet shows the reward amount.
        if (mAction == CartoonGroupJoinResDialog.ACTION_GROUP_JOIN) {
            tvTip.setText(ResUtil.getString(R.string.group_join_reward));
            tvShareGet.setText(mRewardCfun);

            viewDivide.setVisibility(View.GONE);
            mBtLeft.setVisibility(View.GONE);
            mBtRight.setText(ResUtil.getString(R.string.bt_confirm));

        } else if (mAction == CartoonGroupJoinResDialog.ACTION_GROUP_NO_CFUN) {
            tvTip.setText(ResUtil.getString(R.string.group_chat_no_cfun));

            ivCfunIc.setVisibility(View.GONE);
            tvShareGet.setVisibility(View.GONE);

            viewDivide.setVisibility(View.VISIBLE);
            mBtLeft.setVisibility(View.VISIBLE);
        }

        // Runs after mBtLeft and mBtRight are assigned above, since it sets their listeners.
        initListener();

    }

    private void initListener() {
        mBtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View formgroupview) {
                mOnClickListener.onLeftClick();
                dismiss();
            }
        });

        mBtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View formgroupview) {
                mOnClickListener.onRightClick();
                dismiss();
            }
        });
    }

    public void setOnClickListener(CartoonGroupJoinResDialog.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * onLeftClick can come only from modes where the left button is visible, so join mode never
     * triggers it. onRightClick comes from the right button and from the close icon.
     */
    public interface OnClickListener {
        public void onLeftClick();

        public void onRightClick();

    }
}
