/*
 * Shows a pay-or-share prompt on top of BaseInfoDialog, with buttons to close, to share, and to
 * buy. Callers store the share content, the reward text and a buy listener through the setters,
 * and creatMainView inflates the layout and wires the three buttons. initView copies mTextShareGet
 * into the view only when it runs, so that text must be set first. The share fields and the buy
 * listener are read only when a button is tapped, so they can be set any time before then.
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
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

/**
 * 分享页面
 */

public class CartoonShareDialog extends BaseInfoDialog {

    /**
     * Buy callback; when it is null, the buy button only dismisses the dialog.
     */
    private OnClickListener mOnClickListener;
    private String mTextShareGet;
    /**
     * Read only inside the share button's click handler and passed unchanged to
     * DialogUtil.showDialogShare, so they stay null if setShareContent was never called.
     */
    private String mTitle, mImgUrl, mDesc, mLink;

    public CartoonShareDialog(Context context) {
        super(context);
    }

    public void setShareContent(String title, String imgUrl, String desc, String link) {
        mTitle = title;
        mImgUrl = imgUrl;
        mDesc = desc;
        mLink = link;
    }

    /**
     * 设置分享后能获得的货币
     */
    public void setShareGetText(String textShareGet) {
        // Read once, when initView fills tvShareGet, so a value set after the main view is built
        // does not appear.
        mTextShareGet = textShareGet;

    }

    /**
     * 主界面区域
     */
    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cartoon_share, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView ivCfunCircleVal = view.findViewById(R.id.ivCfunCircleVal);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        Button btCartoonShare = view.findViewById(R.id.btCartoonShare);
        Button btCartoonBuy = view.findViewById(R.id.btCartoonBuy);
        TextView tvConfirmPay = view.findViewById(R.id.tvConfirmPay);
        tvConfirmPay.setText(ResUtil.getString(R.string.confirm_pay));
        btCartoonShare.setText(ResUtil.getString(R.string.cfun_after_share));
        btCartoonBuy.setText(ResUtil.getString(R.string.buy_fee));

        LinearLayout layoutShareTipContent = view.findViewById(R.id.layoutShareTipContent);
        View viewContent;
        // Korean builds get their own tip layout, and each of the two layouts must contain tvTip,
        // tvShareGet and ivCfunVal, because the lines below use those views without null checks.
        if (!LanguageUtil.isKr()) {
            viewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_share_tip_content_common, null);
        } else {
            viewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_share_tip_content_kr, null);
        }
        TextView tvTip = viewContent.findViewById(R.id.tvTip);
        tvTip.setText(ResUtil.getString(R.string.share_after_buy));
        TextView tvShareGet = viewContent.findViewById(R.id.tvShareGet);
        ImageView ivCfunVal = viewContent.findViewById(R.id.ivCfunVal);

        tvShareGet.setText(mTextShareGet);
        layoutShareTipContent.addView(viewContent);

        LocalUtil.setMarket(ivCfunCircleVal, R.mipmap.ic_yuanshi_green_circle, R.mipmap.ic_cfun_coin_circle);
        LocalUtil.setMarket(ivCfunVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btCartoonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes first, so only the share dialog stays on screen.
                dismiss();
                DialogUtil.showDialogShare(mContext, mTitle, mImgUrl, mDesc, mLink);
            }
        });
        btCartoonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("卡通", "购买");
                // The listener runs before dismiss, so its code still sees the dialog open.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                dismiss();
            }
        });
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
