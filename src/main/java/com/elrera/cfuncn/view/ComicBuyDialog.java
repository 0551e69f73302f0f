/*
 * Shows a purchase dialog for a comic, where the user pays either from the cfun balance or, for
 * chapter purchases where allowed, with reading cards. newInstance stores a ShareBuyInfo in the
 * arguments. initData fills the views from it and calls refresh, which compares the price with
 * both balances, styles the buttons through setState and picks the default payment type. Clicking
 * a payment row changes mCurOpType and mType, and btMyCfun opens a wallet screen for result;
 * returning from it reloads the balances from the server and refreshes again. The buy button hands
 * mType to the listener, so setOnItemClickListener must be called before any click or back press.
 */
package com.elrera.cfuncn.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.MyCfunWalletActivity;
import com.elrera.cfuncn.MyCfunWalletRechargeActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ShareBuyInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.io.Serializable;

import okhttp3.Call;

/**
 * 漫画
 */
public class ComicBuyDialog extends BaseDialogView implements View.OnClickListener {

    /**
     * Request code for the wallet screens opened from btMyCfun; onActivityResult matches it to
     * reload the balances.
     */
    private static final int REQUEST_CODE_RECHARGE = 100;

    /**
     * Values compared with info.buyWay; setState shows the reading-card row only for BY_CHAPTER
     * purchases.
     */
    public final static int BY_CHAPTER = 1000;
    public final static int BY_WHOLE = 2000;
    /**
     * 源石足够
     */
    public final static int BUY_CFUN_ENOUGH = 1;
    /**
     * 源石不足
     */
    public final static int BUY_CFUN_NOT_ENOUGH = 2;
    /**
     * 阅读卡足够
     */
    public final static int BUY_COMIC_CARD_ENOUGH = 3;
    /**
     * 阅读卡不足
     */
    public final static int BUY_COMIC_CARD_NOT_ENOUGH = 4;


    private ImageView mIvComicImg;
    private TextView mTvComicTitle;
    private TextView mTvComicBuyType;
    private ImageView mIvComicCfun;
    private TextView mTvComicCfunVal;

    private View mLayoutComicCfun;
    private ImageView mIvBuyComicCfun;

    private ImageView mIvComicCfunRemain;
    private TextView mTvComicCfunRemainVal;
    private Button mBtMyCfun;

    private View mLayoutComicCard;
    private View mLayoutCard;
    private ImageView mIvBuyComicCard;
    private TextView mTvComicCardRemain;

    //充值文字
    private TextView mTvCfunPay;
    private TextView mTvCardPay;
    private TextView mTvRemain;

    private Button mBtComicBuy;
    private View mLayoutClose;

    /**
     * Payment type passed to onConfirmClick. It is static, so every instance shares it, and it
     * keeps its last value when refresh finds neither balance sufficient.
     */
    public static int mType;

    /**
     * Selected payment row: 1 for cfun, 0 for reading card. setState styles the buttons from it.
     */
    private int mCurOpType;
    private ShareBuyInfo info;

    /**
     * Holds the most recently created dialog; each newInstance call replaces it.
     */
    protected static ComicBuyDialog mDialoag;

    /**
     * Stores the purchase info under the key that initData reads back, and sets the shared
     * animation type before building the dialog.
     */
    public static ComicBuyDialog newInstance(Serializable serializable) {
        mAniType = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", serializable);
        mDialoag = new ComicBuyDialog();
        mDialoag.setArguments(bundle);
        return mDialoag;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_comic_buy;
    }

    @Override
    public void initView(View view) {
        mIvComicImg = view.findViewById(R.id.ivComicImg);
        mTvComicTitle = view.findViewById(R.id.tvComicTitle);
        mTvComicBuyType = view.findViewById(R.id.tvComicBuyType);

        mIvComicCfun = view.findViewById(R.id.ivComicCfun);
        mTvComicCfunVal = view.findViewById(R.id.tvComicCfunVal);
        mLayoutComicCfun = view.findViewById(R.id.layoutComicCfun);
        mIvBuyComicCfun = view.findViewById(R.id.ivBuyComicCfun);

        mIvComicCfunRemain = view.findViewById(R.id.ivComicCfunRemain);
        mTvComicCfunRemainVal = view.findViewById(R.id.tvComicCfunRemainVal);
        mBtMyCfun = view.findViewById(R.id.btMyCfun);

        mLayoutComicCard = view.findViewById(R.id.layoutComicCard);
        mLayoutCard = view.findViewById(R.id.layoutCard);
        mIvBuyComicCard = view.findViewById(R.id.ivBuyComicCard);
        mTvComicCardRemain = view.findViewById(R.id.tvComicCardRemain);

        mTvCfunPay = view.findViewById(R.id.tvCfunPay);
        mTvCardPay = view.findViewById(R.id.tvCardPay);
        mTvRemain = view.findViewById(R.id.tvRemain);

        mBtComicBuy = view.findViewById(R.id.btComicBuy);
        mLayoutClose = view.findViewById(R.id.layoutClose);
    }

    @Override
    public void initData() {
        // A missing info argument returns here before any listener is attached, so the dialog
        // keeps its layout defaults and ignores clicks.
        info = (ShareBuyInfo) getArguments().getSerializable("info");
        if (info == null) {
            return;
        }

        ImageLoadUtil.load(getActivity(), info.comicImg, mIvComicImg);
        mTvComicTitle.setText(info.comicTitle);
        // Both purchase ways show the label sent with the info; any other buyWay value leaves the
        // layout's default text.
        if (BY_WHOLE == info.buyWay) {
            mTvComicBuyType.setText(info.buyWayVal);
        } else if (BY_CHAPTER == info.buyWay) {
            mTvComicBuyType.setText(info.buyWayVal);
        }

        LocalUtil.setMarket(mIvComicCfun, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);

        mTvComicCfunVal.setText(info.curPrice);

        if (LocalUtil.isChinaVer()) {
            mTvCfunPay.setText(ResUtil.getString(R.string.comic_yuanshi_buy));
        } else {
            mTvCfunPay.setText(ResUtil.getString(R.string.cfun));
        }

        mTvCardPay.setText(ResUtil.getString(R.string.comic_card_buy));

        mTvRemain.setText(ResUtil.getString(R.string.comic_cfun_remain) + "：");
        LocalUtil.setMarket(mIvComicCfunRemain, R.mipmap.ic_yuanshi_black, R.mipmap.ic_cfun_coin_black);
        // The separators are added only to the displayed text; info.remainCfun is left as it is so
        // refresh can parse it.
        mTvComicCfunRemainVal.setText(AppUtil.addComma(info.remainCfun));
        mTvComicCardRemain.setText(ResUtil.getString(R.string.comic_card_remain, info.remainCard));

        if (LocalUtil.isChinaVer()) {
            mBtMyCfun.setText(ResUtil.getString(R.string.comic_cfun_my));
        } else {
            mBtMyCfun.setText(ResUtil.getString(R.string.cfun));
        }
        mBtComicBuy.setText(ResUtil.getString(R.string.buy_fee));


        // The card row stays hidden until setState decides it may appear.
        mLayoutCard.setVisibility(View.GONE);

        mBtMyCfun.setOnClickListener(this);
        mBtComicBuy.setOnClickListener(this);
        mLayoutClose.setOnClickListener(this);
        mLayoutComicCfun.setOnClickListener(this);
        mLayoutComicCard.setOnClickListener(this);
        // Starts with the cfun row selected, so the first setState call styles the buttons for
        // paying with cfun.
        mCurOpType = 1;

        refresh();
    }

    /**
     * Works out whether each balance covers the purchase and applies the result. Price and
     * balances are parsed with Float.valueOf, so they must be plain numeric strings; a
     * comma-formatted or empty value throws NumberFormatException.
     */
    private void refresh() {
        boolean enoughCfun;
        boolean enoughCard;

        float curPrice = Float.valueOf(info.curPrice);
        float curCfun = Float.valueOf(info.remainCfun);

        // Equal amounts count as enough: price 30 with balance 30 gives true, while price 30.5
        // with balance 30 gives false.
        if (curPrice > curCfun) {
            enoughCfun = false;
        } else {
            enoughCfun = true;
        }

        float card = Float.valueOf(info.remainCard);
        // A card balance below 1, such as 0 or 0.5, counts as not enough.
        if (card < 1) {
            enoughCard = false;
        } else {
            enoughCard = true;
        }
        boolean isShare = info.isShare;
        setState(enoughCfun, enoughCard);
        // Cfun is preferred when both balances suffice; when neither does, no branch assigns mType
        // and it keeps its earlier value.
        if (enoughCfun && !enoughCard) {
            mType = BUY_CFUN_ENOUGH;
        } else if (!enoughCfun && enoughCard) {
            mType = BUY_COMIC_CARD_ENOUGH;
        } else if (enoughCfun && enoughCard) {
            mType = BUY_CFUN_ENOUGH;
        }
    }

    /**
     * Balances are evaluated again on every click instead of being stored, so values updated by
     * getCfunNum take effect at once.
     */
    @Override
    public void onClick(View v) {
        boolean haveCard;
        boolean haveCfun;
        float card = Float.valueOf(info.remainCard);
        if (card < 1) {
            haveCard = false;
        } else {
            haveCard = true;
        }

        if (Float.valueOf(info.curPrice) > Float.valueOf(info.remainCfun)) {
            haveCfun = false;
        } else {
            haveCfun = true;
        }

        switch (v.getId()) {
            case R.id.layoutClose:
                // The listener is called without a null check, so it must be set before the dialog
                // is shown.
                mItemClickListener.onCancle();
                dismiss();
                break;

            case R.id.layoutComicCfun:
                if (haveCfun) {
                    mType = BUY_CFUN_ENOUGH;
                } else {
                    mType = BUY_CFUN_NOT_ENOUGH;
                }
                // Selecting a row only records the choice and restyles the buttons; the purchase
                // itself is reported through btComicBuy.
                mCurOpType = 1;
                setState(haveCfun, haveCard);
                mIvBuyComicCfun.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_comic_dot_selected));
                mIvBuyComicCard.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_comic_dot_unselected));
                break;

            case R.id.layoutComicCard:
                if (haveCard) {
                    mType = BUY_COMIC_CARD_ENOUGH;
                } else {
                    mType = BUY_COMIC_CARD_NOT_ENOUGH;
                }
                mCurOpType = 0;
                setState(haveCfun, haveCard);
                mIvBuyComicCfun.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_comic_dot_unselected));
                mIvBuyComicCard.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_comic_dot_selected));
                break;
            // Both markets open a wallet screen for result; coming back from it triggers a balance
            // reload in onActivityResult.
            case R.id.btMyCfun:
                //充值
                LogUtil.d("打开我的源石");
                if (LocalUtil.isChinaVer()) {
                    startActivityForResult(new Intent(getActivity(), MyCfunWalletRechargeActivity.class), REQUEST_CODE_RECHARGE);
                } else {
                    startActivityForResult(new Intent(getActivity(), MyCfunWalletActivity.class), REQUEST_CODE_RECHARGE);
                }
                break;
            case R.id.btComicBuy:
                // Passes the current mType, which holds one of the BUY_ constants once refresh or
                // a row click has set it.
                mItemClickListener.onConfirmClick(mType);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Styles the buttons for the selected payment row. In cfun mode, a short balance shows a
     * recharge button and greys out buy. In card mode only the buy button changes, and btMyCfun
     * keeps its previous state.
     */
    private void setState(boolean haveCfun, boolean haveCard) {
        //当前显示源石
        if (mCurOpType == 1) {
            if (haveCfun) {
                mBtMyCfun.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_my_cfun_info));
                mBtMyCfun.setTextColor(ResUtil.getColor(R.color.green_44D));
                if (LocalUtil.isChinaVer()) {
                    mBtMyCfun.setText(ResUtil.getString(R.string.comic_cfun_my));
                } else {
                    mBtMyCfun.setText(ResUtil.getString(R.string.cfun));
                }
                mBtComicBuy.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_selector));
                mBtMyCfun.setVisibility(View.GONE);
                // The setClickable(false) calls in the other branches are what stop the grey buy
                // button from reacting to taps, since initData already made it clickable by
                // attaching the listener.
                mBtComicBuy.setClickable(true);
            } else {
                mBtMyCfun.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_my_cfun_recharge));
                mBtMyCfun.setTextColor(ResUtil.getColor(R.color.white));
                mBtMyCfun.setText(ResUtil.getString(R.string.charge_now));
                mBtMyCfun.setVisibility(View.VISIBLE);
                mBtComicBuy.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_gray));
                mBtComicBuy.setClickable(false);
            }
        } else {//当前显示阅读卡
            if (haveCard) {
                mBtComicBuy.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_selector));
                mBtComicBuy.setClickable(true);
            } else {
                mBtComicBuy.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.btn_buy_gray));
                mBtComicBuy.setClickable(false);
            }
        }
        //按章节购买才显示阅读卡
        if (BY_CHAPTER == info.buyWay) {
            if (haveCard && info.cardSupport) {
                mLayoutCard.setVisibility(View.VISIBLE);
            } else {
                mLayoutCard.setVisibility(View.GONE);
            }
        } else {
            mLayoutCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取源石数量
        if (requestCode == REQUEST_CODE_RECHARGE) {
            getCfunNum();
        }
    }

    /**
     * Fetches the current user from the server, copies the new cfun and card balances into info
     * and then calls refresh. Errors are ignored, so the old balances stay on screen.
     */
    private void getCfunNum() {
        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int mReqType) {

            }

            @Override
            public void onResponse(UserInfo response, int mReqType) {
                LogUtil.d("======刷新数据======");
                // The cached user gets a comma-formatted cfun count, or "0" when the server sends
                // none.
                UserCache.saveUserInfo(response, 2);
                String integerNum = "0";
                if (!TextUtils.isEmpty(response.info.cfun_num)) {
                    integerNum = AppUtil.addComma(response.info.cfun_num);
                }
                UserCache.getUserInfo().info.cfun_num = integerNum;
                // info receives the raw server values so refresh can parse them; an empty cfun_num
                // here makes refresh throw NumberFormatException.
                info.remainCfun = response.info.cfun_num;
                info.remainCard = response.info.read_card;

                mTvComicCfunRemainVal.setText(AppUtil.addComma(info.remainCfun));
                mTvComicCardRemain.setText(ResUtil.getString(R.string.comic_card_remain, info.remainCard));
                // refresh sets mType from the balances alone, whichever payment row is selected at
                // that moment.
                refresh();
            }
        });

    }

    @Override
    protected void onDialogBack() {
        mItemClickListener.onCancle();
    }

    private OnClickListener mItemClickListener;


    public void setOnItemClickListener(OnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    /**
     * Reports the dialog's outcome: onConfirmClick receives the chosen mType, and onCancle is
     * called on close or back press.
     */
    public interface OnClickListener {

        void onConfirmClick(int type);

        void onCancle();
    }

}
