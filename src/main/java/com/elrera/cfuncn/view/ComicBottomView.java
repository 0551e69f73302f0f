/*
 * Builds the bottom bar of a comic page from four panels: group reward, share reward, the
 * not-bought actions and the bought actions. All four panels start hidden. setInfo picks which
 * panels show from the purchase flag and isShare, then setData fills in prices and remaining group
 * members. setData also rearranges the action buttons based on whether a group chat id is present
 * and whether the first chapter is free. Click handlers are attached only when a non-null listener
 * is passed to setOnComicBottomViewClickListener. refresh switches the bar to the bought layout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ComicWorksInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

/**
 * 漫画底部链接分享赚康帕总布局
 */
public class ComicBottomView extends FrameLayout {
    private Context mContext;
    private View mView;
    private View mLayoutGroupReward;
    private View mLayoutShareReward;
    private View mLayoutNotBuy;
    private View mLayoutBuyAll;
    private TextView tvGroupRewardVal;
    private TextView tvGroupRemainMemberNum;
    private TextView tvShareHelpPrice;
    private TextView tvShareRewardVal;
    private TextView tvPrice;
    private TextView tvAllPrice;
    private ImageView ivCfunVal;
    private TextView tvNotBuyGetCfun;
    private TextView tvBuyAllGetCfun;

    private View layoutNotBuyReadTry;
    private View layoutNotBuyBuyNow;
    private View layoutNotBuyShareGetCfun;
    private View layoutBuyAllReadNow;
    private View layoutBuyAllShareGetCfun;
    private ImageView ivCfunValGroup;
    private OnComicBottomViewClickListener mComicBottomViewClickListener;

    public interface OnComicBottomViewClickListener{
        void onReadTry();
        void onGoBuy();
        void onGroupChat();
        void onReadNow();
    }

    public ComicBottomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ComicBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComicBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the parent attaches the layout directly, so mView is this view
        // itself.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_comic_bottom,this);

        mLayoutGroupReward = mView.findViewById(R.id.layoutGroupReward);
        mLayoutShareReward = mView.findViewById(R.id.layoutShareReward);
        mLayoutNotBuy = mView.findViewById(R.id.layoutNotBuy);
        mLayoutBuyAll = mView.findViewById(R.id.layoutBuyAll);

        // initView looks up children inside the four panels, so the panels must be found first.
        initView();

        // Everything stays hidden until setInfo decides what to show.
        mLayoutGroupReward.setVisibility(GONE);
        mLayoutShareReward.setVisibility(GONE);
        mLayoutNotBuy.setVisibility(GONE);
        mLayoutBuyAll.setVisibility(GONE);
    }

    private void initView() {
        tvGroupRewardVal = mLayoutGroupReward.findViewById(R.id.tvRewardVal);
        tvGroupRemainMemberNum = mLayoutGroupReward.findViewById(R.id.tvRemainMemberNum);
        ivCfunValGroup = mLayoutGroupReward.findViewById(R.id.ivCfunValGroup);

        tvShareHelpPrice = mLayoutShareReward.findViewById(R.id.tvShareHelpPrice);
        tvShareRewardVal = mLayoutShareReward.findViewById(R.id.tvShareRewardVal);
        tvPrice = mLayoutShareReward.findViewById(R.id.tvPrice);

        layoutNotBuyReadTry = mLayoutNotBuy.findViewById(R.id.layoutNotBuyReadTry);
        layoutNotBuyBuyNow = mLayoutNotBuy.findViewById(R.id.layoutBuyNow);
        tvAllPrice = mLayoutNotBuy.findViewById(R.id.tvAllPrice);
        ivCfunVal = mLayoutNotBuy.findViewById(R.id.ivCfunVal);
        layoutNotBuyShareGetCfun = mLayoutNotBuy.findViewById(R.id.layoutShareGetCfunNotBuy);
        tvNotBuyGetCfun = mLayoutNotBuy.findViewById(R.id.tvNotBuyGetCfun);

        layoutBuyAllReadNow = mLayoutBuyAll.findViewById(R.id.layoutBuyAllReadNow);
        layoutBuyAllShareGetCfun = mLayoutBuyAll.findViewById(R.id.layoutBuyAllShareGetCfun);
        tvBuyAllGetCfun = mLayoutBuyAll.findViewById(R.id.tvBuyAllGetCfun);

        TextView btnBuyNow = mLayoutNotBuy.findViewById(R.id.tvBuyNow);
        btnBuyNow.setText(ResUtil.getString(R.string.share_buy_now));

        TextView btnTry = mLayoutNotBuy.findViewById(R.id.tvReadTry);
        btnTry.setText(ResUtil.getString(R.string.read_free));

        TextView btnReadAll = mLayoutBuyAll.findViewById(R.id.tvReadNow);
        btnReadAll.setText(ResUtil.getString(R.string.read_now));

        TextView tvGroupJoinReward = mLayoutGroupReward.findViewById(R.id.tvGroupJoinReward);
        tvGroupJoinReward.setText(ResUtil.getString(R.string.group_join_reward));

        TextView tvGroupJoinRemainMember = mLayoutGroupReward.findViewById(R.id.tvGroupJoinRemainMember);
        tvGroupJoinRemainMember.setText(ResUtil.getString(R.string.group_join_remain_member));

        TextView tvFriendHelp = mLayoutShareReward.findViewById(R.id.tvFriendHelp);
        tvFriendHelp.setText(ResUtil.getString(R.string.friend_help));

        TextView tvNormalPrice = mLayoutShareReward.findViewById(R.id.tvNormalPrice);
        tvNormalPrice.setText(ResUtil.getString(R.string.price_normal));
    }

    /**
     * Both share-chat areas, in the not-bought panel and the bought panel, route to onGroupChat.
     * The handlers call the listener field without checking it at click time.
     */
    private void initListener() {
        layoutNotBuyReadTry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mComicBottomViewClickListener.onReadTry();
            }
        });

        layoutNotBuyBuyNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mComicBottomViewClickListener.onGoBuy();
            }
        });

        layoutNotBuyShareGetCfun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mComicBottomViewClickListener.onGroupChat();
            }
        });

        layoutBuyAllReadNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mComicBottomViewClickListener.onReadNow();
            }
        });

        layoutBuyAllShareGetCfun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mComicBottomViewClickListener.onGroupChat();
            }
        });
    }

    /**
     * group_info must be non-null. The passed object is also changed: empty member counts become
     * "0". When isShare is true, price is overwritten with the discounted value, so each such call
     * subtracts discounts from whatever price the object holds at that moment.
     */
    private void setData(ComicWorksInfo comicWorksInfo, boolean isShare) {
        // Equal target and current counts mean no places remain, so the count is left hidden.
        // Otherwise the reward is shown and the remaining places are computed. For example, target
        // "10" and current "7" give " 3".
        if (!TextUtils.isEmpty(comicWorksInfo.group_info.airdrop_member_num)
                && comicWorksInfo.group_info.airdrop_member_num.equals(comicWorksInfo.group_info.curr_member_num)) {
            mLayoutGroupReward.setVisibility(GONE);
        } else {
            tvGroupRewardVal.setText(AppUtil.addComma(comicWorksInfo.group_info.airdrop_cfun_num));

            if (TextUtils.isEmpty(comicWorksInfo.group_info.airdrop_member_num)) {
                comicWorksInfo.group_info.airdrop_member_num = "0";
            }

            if (TextUtils.isEmpty(comicWorksInfo.group_info.curr_member_num)) {
                comicWorksInfo.group_info.curr_member_num = "0";
            }

            // Empty counts were set to "0" just above, so a missing current count with a target of
            // "10" shows 10 remaining. A non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            int total = Integer.valueOf(comicWorksInfo.group_info.airdrop_member_num);
            int join = Integer.valueOf(comicWorksInfo.group_info.curr_member_num);
            tvGroupRemainMemberNum.setText(" " + (total - join));
        }

        // The undiscounted price is taken before it is overwritten, so tvPrice keeps the original
        // price. For example, price "100" with discounts "20" gives new_price 80.0: the help price
        // and tvAllPrice show "80.0" passed through addComma, while tvPrice still shows "100".
        String normal_price = comicWorksInfo.price;
        if (isShare) {
            /*根据优惠券计算现在底部的价格*/
            float new_price = Float.valueOf(comicWorksInfo.price) - Float.valueOf(comicWorksInfo.discounts);
            comicWorksInfo.price = String.valueOf(new_price);
            tvShareHelpPrice.setText(AppUtil.addComma(String.valueOf(new_price)));
            tvShareRewardVal.setText(AppUtil.addComma(comicWorksInfo.discounts));
        }

        tvPrice.setText(AppUtil.addComma(normal_price));
        tvAllPrice.setText(AppUtil.addComma(comicWorksInfo.price));
        LocalUtil.setMarket(ivCfunVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);
        LocalUtil.setMarket(ivCfunValGroup, R.mipmap.ic_yuanshi_white, R.mipmap.ic_cfun_coin_white);

        tvNotBuyGetCfun.setText(ResUtil.getString(R.string.happy_group_chat));
        tvBuyAllGetCfun.setText(ResUtil.getString(R.string.happy_group_chat));

        LogUtil.d("漫画详情页面环信id：" + comicWorksInfo.group_info.hx_id);
        // A non-empty group chat id shows the share-chat button in both action panels. Button
        // layout then depends on the chapter list.
        if (!TextUtils.isEmpty(comicWorksInfo.group_info.hx_id)) {
            //有环信id显示分享群聊
            layoutNotBuyShareGetCfun.setVisibility(VISIBLE);
            layoutBuyAllShareGetCfun.setVisibility(VISIBLE);

            // A null or empty chapter list hides both read buttons. The share buttons get side
            // margins of a tenth of the screen width, for example 108 px on a 1080 px wide screen,
            // and each panel's weight sum drops to 1.
            if (comicWorksInfo.chapters == null || comicWorksInfo.chapters.size() == 0) {
                //无章节免费阅读按钮隐藏并重新排布
                layoutNotBuyReadTry.setVisibility(GONE);
                layoutBuyAllReadNow.setVisibility(GONE);

                //设置分享群聊按钮距离（左右）
                int MARGIN = AppUtil.getScreenWidth(mContext) / 10;
                LinearLayout.LayoutParams paHelp = (LinearLayout.LayoutParams) layoutNotBuyShareGetCfun.getLayoutParams();
                paHelp.leftMargin = MARGIN;
                paHelp.rightMargin = MARGIN;
                layoutNotBuyShareGetCfun.setLayoutParams(paHelp);
                ((LinearLayout)mLayoutNotBuy).setWeightSum(1);

                LinearLayout.LayoutParams paRead = (LinearLayout.LayoutParams) layoutBuyAllShareGetCfun.getLayoutParams();
                paRead.leftMargin = MARGIN;
                paRead.rightMargin = MARGIN;
                layoutBuyAllShareGetCfun.setLayoutParams(paRead);
                ((LinearLayout)mLayoutBuyAll).setWeightSum(1);
            } else {
                // Only a non-empty is_free other than "1" counts as not free. Empty or "1" leaves
                // the free-read button as it is.
                if (!TextUtils.isEmpty(comicWorksInfo.chapters.get(0).is_free)
                        && !"1".equals(comicWorksInfo.chapters.get(0).is_free)) {
                    //不能免费阅读
                    layoutNotBuyReadTry.setVisibility(GONE);
                    ((LinearLayout)mLayoutNotBuy).setWeightSum(2);
                }
            }
        } else {
            //没有环信id隐藏分享群聊
            layoutNotBuyShareGetCfun.setVisibility(GONE);
            // Without a chat id, both share buttons are hidden and both panels get a weight sum of
            // 2 before the chapter checks.
            layoutBuyAllShareGetCfun.setVisibility(GONE);
            ((LinearLayout)mLayoutNotBuy).setWeightSum(2);
            ((LinearLayout)mLayoutBuyAll).setWeightSum(2);

            // With no chapters, the read buttons are hidden. Margins of a tenth of the screen
            // width go on the buy-now button, as well as on the share buttons even though those
            // are hidden, and both weight sums become 1.
            if (comicWorksInfo.chapters == null || comicWorksInfo.chapters.size() == 0) {
                //无章节免费阅读按钮隐藏并重新排布
                layoutNotBuyReadTry.setVisibility(GONE);
                layoutBuyAllReadNow.setVisibility(GONE);

                //设置底部按钮距离（左右）
                int MARGIN = AppUtil.getScreenWidth(mContext) / 10;
                LinearLayout.LayoutParams paHelp = (LinearLayout.LayoutParams) layoutNotBuyShareGetCfun.getLayoutParams();
                paHelp.leftMargin = MARGIN;
                paHelp.rightMargin = MARGIN;
                layoutNotBuyShareGetCfun.setLayoutParams(paHelp);

                LinearLayout.LayoutParams paRead = (LinearLayout.LayoutParams) layoutBuyAllShareGetCfun.getLayoutParams();
                paRead.leftMargin = MARGIN;
                paRead.rightMargin = MARGIN;
                layoutBuyAllShareGetCfun.setLayoutParams(paRead);

                LinearLayout.LayoutParams paBayNow = (LinearLayout.LayoutParams) layoutNotBuyBuyNow.getLayoutParams();
                paBayNow.leftMargin = MARGIN;
                paBayNow.rightMargin = MARGIN;
                layoutNotBuyBuyNow.setLayoutParams(paBayNow);
                ((LinearLayout)mLayoutNotBuy).setWeightSum(1);
                ((LinearLayout)mLayoutBuyAll).setWeightSum(1);
            } else {
                //免费阅读按钮显示并重新排布
                if (!"1".equals(comicWorksInfo.is_buy)) {
                    //马上购买
                    layoutNotBuyBuyNow.setVisibility(VISIBLE);
                    // This branch runs with chapters present and is_buy not "1": buy-now is shown.
                    // If the first chapter's is_free is empty or "1", the free-read button stays
                    // beside it with weight sum 2. Otherwise free-read is hidden and buy-now gets
                    // side margins with weight sum 1.
                    if (TextUtils.isEmpty(comicWorksInfo.chapters.get(0).is_free)
                            || "1".equals(comicWorksInfo.chapters.get(0).is_free)) {
                        layoutNotBuyReadTry.setVisibility(VISIBLE);
                        ((LinearLayout)mLayoutNotBuy).setWeightSum(2);
                    } else {
                        //不能免费阅读
                        layoutNotBuyReadTry.setVisibility(GONE);
                        //隐藏免费阅读按钮设置底部按钮距离（左右）
                        int MARGIN = AppUtil.getScreenWidth(mContext) / 10;
                        LinearLayout.LayoutParams paBayNow = (LinearLayout.LayoutParams) layoutNotBuyBuyNow.getLayoutParams();
                        paBayNow.leftMargin = MARGIN;
                        paBayNow.rightMargin = MARGIN;
                        layoutNotBuyBuyNow.setLayoutParams(paBayNow);

                        ((LinearLayout)mLayoutNotBuy).setWeightSum(1);
                    }
                } else {
                    //立即阅读
                    layoutBuyAllReadNow.setVisibility(VISIBLE);
                    //设置立即阅读按钮距离（左右）
                    int MARGIN = AppUtil.getScreenWidth(mContext) / 10;
                    // This branch handles is_buy "1": read-now is shown alone in the bought panel,
                    // with a tenth of the screen width on each side and weight sum 1.
                    LinearLayout.LayoutParams paBayNow = (LinearLayout.LayoutParams) layoutBuyAllReadNow.getLayoutParams();
                    paBayNow.leftMargin = MARGIN;
                    paBayNow.rightMargin = MARGIN;
                    layoutBuyAllReadNow.setLayoutParams(paBayNow);

                    ((LinearLayout)mLayoutBuyAll).setWeightSum(1);
                }
            }
        }
    }

    /**
     * 设置数据
     * @param comicWorksInfo
     */
    public void setInfo(ComicWorksInfo comicWorksInfo, boolean isShare) {
        if (comicWorksInfo != null) {
            LogUtil.d("CFun","===环信群信息===" + comicWorksInfo.group_info.hx_id);
            LogUtil.d("CFun","===环信群信息==空投开启=" + comicWorksInfo.group_info.open_airdrop
                    + ", 已投：" + comicWorksInfo.group_info.curr_member_num);
            if (comicWorksInfo.group_info == null || !"1".equals(comicWorksInfo.group_info.open_airdrop)) {
                mLayoutGroupReward.setVisibility(GONE);
            } else {
                mLayoutGroupReward.setVisibility(GONE);
            }

            // is_buy "1" selects the bought panel, and any other value selects the not-bought
            // panel. The share reward panel is only ever made visible here, when isShare is set
            // and the comic is not bought.
            if ("1".equals(comicWorksInfo.is_buy)) {
                mLayoutBuyAll.setVisibility(VISIBLE);
                mLayoutNotBuy.setVisibility(GONE);
            } else {
                if (isShare) {
                    mLayoutShareReward.setVisibility(VISIBLE);
                }
                mLayoutNotBuy.setVisibility(VISIBLE);
                mLayoutBuyAll.setVisibility(GONE);
            }
            // setData runs after the panel choice because it only hides or rearranges buttons
            // inside the panels chosen above.
            setData(comicWorksInfo, isShare);
        }
    }

    /**
     * 更新漫画信息
     */
    public void refresh() {
        // Switches to the bought panel without rereading data. The share reward is hidden and both
        // chat labels are rewritten, while buttons inside the bought panel keep the visibility
        // setData last gave them.
        mLayoutBuyAll.setVisibility(VISIBLE);
        mLayoutNotBuy.setVisibility(GONE);
        mLayoutShareReward.setVisibility(GONE);
        tvNotBuyGetCfun.setText(ResUtil.getString(R.string.happy_group_chat));
        tvBuyAllGetCfun.setText(ResUtil.getString(R.string.happy_group_chat));
    }

    /**
     * Handlers are attached only for a non-null listener. Calling this again with another listener
     * attaches fresh handlers that read the new field.
     */
    public void setOnComicBottomViewClickListener(OnComicBottomViewClickListener onComicBottomViewClickListener) {
        mComicBottomViewClickListener = onComicBottomViewClickListener;
        if (mComicBottomViewClickListener != null) {
            initListener();
        }
    }
}
