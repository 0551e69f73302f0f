/*
 * Shows a purchase confirmation for a comic, choosing between a plain layout and a share-discount
 * layout. setInfo supplies a ShareBuyInfo before the view is built. initView compares the current
 * price with the remaining balance and combines that with the share flag into one of four BUY_
 * tags. The tag decides which rows are visible, whether prices are struck through and which label
 * the buy button shows. The buy button reports the tag to the listener, while the close icon and
 * the back key report onCancle; all three dismiss the dialog.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ShareBuyInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

public class CartoonBuyDialog extends BaseInfoDialog {
    private OnItemClickListener mOnItemClickListener;
    private ShareBuyInfo mShareInfo;
    /**
     * Static, so one value is shared by every instance; it holds the tag computed by the most
     * recent initView that had a ShareBuyInfo.
     */
    private static int mTag;
    /**
     * These four tags are passed to onItemClick: 1 and 2 when nothing was shared, 3 and 4 with a
     * share. The odd values mean the balance covers the price.
     */
    public static int BUY_DIRECT_ENOUGH = 1;
    public static int BUY_DIRECT_NOT_ENOUGH = 2;
    public static int BUY_SHARE_ENOUGH = 3;
    public static int BUY_SHARE_NOT_ENOUGH = 4;

    public CartoonBuyDialog(Context context) {
        super(context);
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cartoon_buy, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tvDirectBuy = view.findViewById(R.id.tvDirectBuy);
        LinearLayout layoutShareBuy = view.findViewById(R.id.layoutShareBuy);
        TextView tvShareNick = view.findViewById(R.id.tvShareNick);
        TextView tvSharePrice = view.findViewById(R.id.tvSharePrice);
        TextView tvCurPrice = view.findViewById(R.id.tvCurPrice);
        TextView tvRemainCfun = view.findViewById(R.id.tvRemainCfun);
        TextView tvRemain = view.findViewById(R.id.tvRemain);
        TextView tvSo = view.findViewById(R.id.tvSo);


        TextView tvShareBeacause = view.findViewById(R.id.tvShareBeacause);
        tvShareBeacause.setText(ResUtil.getString(R.string.share_because));
        TextView tvShareFriendGive = view.findViewById(R.id.tvShareFriendGive);
        tvShareFriendGive.setText(ResUtil.getString(R.string.share_friend_give));
        TextView tvShareFriendGiveUse = view.findViewById(R.id.tvShareFriendGiveUse);
        tvShareFriendGiveUse.setText(ResUtil.getString(R.string.share_friend_give_use));

        TextView tvConfirmPay = view.findViewById(R.id.tvConfirmPay);
        tvConfirmPay.setText(ResUtil.getString(R.string.confirm_pay));
        tvDirectBuy.setText(ResUtil.getString(R.string.true_love));


        tvRemain.setText(ResUtil.getString(R.string.remain_cfun));
        LinearLayout layoutOriginalPrice = view.findViewById(R.id.layoutOriginalPrice);
        // Hidden by default; only the two share tags make this row visible again.
        layoutOriginalPrice.setVisibility(View.GONE);
        TextView tvOriginalPrice = view.findViewById(R.id.tvOriginalPrice);
        TextView tvNormalPrice = view.findViewById(R.id.tvNormalPrice);

        ImageView ivClose = view.findViewById(R.id.ivClose);
        Button btCartoonBuy = view.findViewById(R.id.btCartoonBuy);

        ImageView ivCfunVal1 = view.findViewById(R.id.ivCfunVal1);
        ImageView ivCfunVal2 = view.findViewById(R.id.ivCfunVal2);
        ImageView ivCfunVal3 = view.findViewById(R.id.ivCfunVal3);

        // Each of the three coin icons gets one of the two drawables through LocalUtil.setMarket.
        LocalUtil.setMarket(ivCfunVal1, R.mipmap.ic_yuanshi_black, R.mipmap.ic_cfun_coin_black);
        LocalUtil.setMarket(ivCfunVal2, R.mipmap.ic_yuanshi_black, R.mipmap.ic_cfun_coin_black);
        LocalUtil.setMarket(ivCfunVal3, R.mipmap.ic_yuanshi_black, R.mipmap.ic_cfun_coin_black);

        if (mShareInfo != null) {
            // Null or empty strings are replaced with "0" inside the caller's ShareBuyInfo itself,
            // so the object stays changed after the dialog is gone.
            if (TextUtils.isEmpty(mShareInfo.curPrice)) {
                mShareInfo.curPrice = "0";
            }
            if (TextUtils.isEmpty(mShareInfo.remainCfun)) {
                mShareInfo.remainCfun = "0";
            }
            Boolean isCfunEnough;//余额是否足够
            // Both strings are parsed as floats, and an equal balance counts as enough. For
            // example, price "10" with balance "10" is enough, but price "12" with balance "" (now
            // "0") is not. A string that is not a number makes Float.valueOf throw
            // NumberFormatException.
            if (Float.valueOf(mShareInfo.curPrice) > Float.valueOf(mShareInfo.remainCfun)) {
                isCfunEnough = false;
            } else {
                isCfunEnough = true;
            }
            Boolean isShareFriend = mShareInfo.isShare; //是否有分享好友
            // These checks cover all four combinations, so mTag is always set here. Enough without
            // a share gives 1, short without a share gives 2, enough with a share gives 3 and
            // short with a share gives 4.
            if (isCfunEnough && !isShareFriend) {
                mTag = BUY_DIRECT_ENOUGH;
            }
            if (!isCfunEnough && !isShareFriend) {
                mTag = BUY_DIRECT_NOT_ENOUGH;
            }
            if (!isCfunEnough && isShareFriend) {
                mTag = BUY_SHARE_NOT_ENOUGH;
            }
            if (isCfunEnough && isShareFriend) {
                mTag = BUY_SHARE_ENOUGH;
            }
            if (!isCfunEnough && isShareFriend) {
                mTag = BUY_SHARE_NOT_ENOUGH;
            }
            // The direct tags keep the share row hidden. The button label depends only on the
            // balance: share_buy_now when it is enough, share_buy_coin when it is short.
            if (mTag == BUY_DIRECT_ENOUGH) {
                tvDirectBuy.setVisibility(View.VISIBLE);
                layoutShareBuy.setVisibility(View.GONE);
                btCartoonBuy.setText(ResUtil.getString(R.string.share_buy_now));
            }
            if (mTag == BUY_DIRECT_NOT_ENOUGH) {
                tvDirectBuy.setVisibility(View.VISIBLE);
                layoutShareBuy.setVisibility(View.GONE);
                btCartoonBuy.setText(ResUtil.getString(R.string.share_buy_coin));
            }
            // The share tags show the share row and the original price row, hide tvDirectBuy and
            // tvSo, and strike through both price views. The two share tags differ only in the
            // button label.
            if (mTag == BUY_SHARE_ENOUGH) {
                layoutShareBuy.setVisibility(View.VISIBLE);
                layoutOriginalPrice.setVisibility(View.VISIBLE);
                tvDirectBuy.setVisibility(View.GONE);
                btCartoonBuy.setText(ResUtil.getString(R.string.share_buy_now));

                tvNormalPrice.getPaint().setAntiAlias(true);//抗锯齿
                tvNormalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                tvSo.setVisibility(View.GONE);
                tvShareNick.setText(mShareInfo.shareNick);
                // The share reduction and the original price pass through AppUtil.addComma, as the
                // remaining balance does below, while tvCurPrice gets the raw string.
                tvSharePrice.setText(AppUtil.addComma(mShareInfo.shareReduce));
                tvOriginalPrice.setText(AppUtil.addComma(mShareInfo.originalPrice));
            }
            if (mTag == BUY_SHARE_NOT_ENOUGH) {
                layoutShareBuy.setVisibility(View.VISIBLE);
                layoutOriginalPrice.setVisibility(View.VISIBLE);
                tvDirectBuy.setVisibility(View.GONE);
                tvSo.setVisibility(View.GONE);
                btCartoonBuy.setText(ResUtil.getString(R.string.share_buy_coin));

                tvNormalPrice.getPaint().setAntiAlias(true);//抗锯齿
                tvNormalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvShareNick.setText(mShareInfo.shareNick);
                tvSharePrice.setText(AppUtil.addComma(mShareInfo.shareReduce));
                tvOriginalPrice.setText(AppUtil.addComma(mShareInfo.originalPrice));
            }

            // These lines run for every tag, after the tag-specific setup.
            LogUtil.d("剩余的cfun", mShareInfo.remainCfun);
            tvCurPrice.setText(mShareInfo.curPrice);
            tvRemainCfun.setText(AppUtil.addComma(mShareInfo.remainCfun));
        }

        // Closing counts as a cancel: the listener hears onCancle before the dialog is dismissed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCancle();
                }
                dismiss();
            }
        });
        // Passes the tag computed in initView to the listener; the dialog is dismissed even when
        // no listener is set.
        btCartoonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("卡通", "购买");
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mTag);
                }
                dismiss();
            }
        });
    }

    /**
     * The back key gives the same onCancle notice as the close icon, then the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onCancle();
        }
        super.onBackPressed();
    }

    public void setOnItemClickListener(CartoonBuyDialog.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Must be called before the view is built, because initView reads this object and may rewrite
     * its price fields.
     */
    public void setInfo(ShareBuyInfo shareBuyInfo) {
        this.mShareInfo = shareBuyInfo;
    }

    /**
     * onItemClick receives one of the BUY_ constants; onCancle covers the close icon and the back
     * key.
     */
    public interface OnItemClickListener {
        public void onItemClick(int tag);

        public void onCancle();
    }

}
