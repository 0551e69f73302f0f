/*
 * Shows the result after a comic purchase, with a share reward text and two actions.
 * setShareContent and setShareFriendGet store values that initView and the share button read, so
 * they should be called before the view is built. Continue reading logs an analytics event and
 * closes. Share logs its own event, notifies the optional listener, closes, and then opens the
 * share dialog with the stored title, image, description and link.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.AnalyticUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

public class CartoonBuyResDialog extends BaseInfoDialog {
    private String mTitle;
    private String mImgUrl;
    private String mDesc;
    private String mLink;
    /**
     * Text shown in tvFriendGet; it is read once, when the view is built.
     */
    private String mShareFriendsGet;
    private CartoonBuyResDialog.OnClickListener mOnClickListener;

    public CartoonBuyResDialog(Context context) {
        super(context);
    }

    public void setShareContent(String title, String imgUrl, String desc, String link) {
        this.mTitle = title;
        this.mImgUrl = imgUrl;
        this.mDesc = desc;
        this.mLink = link;
    }

    public void setShareFriendGet(String shareFriendsGet) {
        this.mShareFriendsGet = shareFriendsGet;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cartoon_buy_res, null);
        initView(view);
        return view;
    }


    private void initView(View view) {

        ImageView ivCfunValC = view.findViewById(R.id.ivCfunValC);
        ImageView ivCfunVal = view.findViewById(R.id.ivCfunVal);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        TextView tvFriendGet = view.findViewById(R.id.tvFriendGet);
        Button btReadGoon = view.findViewById(R.id.btCartoonReadGoon);
        Button btReadShare = view.findViewById(R.id.btCartoonReadShare);
        tvFriendGet.setText(mShareFriendsGet);

        // Each icon gets one of two drawables through LocalUtil.setMarket.
        LocalUtil.setMarket(ivCfunValC, R.mipmap.ic_yuanshi_green_circle, R.mipmap.ic_cfun_coin_circle);
        LocalUtil.setMarket(ivCfunVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);

        TextView tvConfirmPay = view.findViewById(R.id.tvConfirmPay);
        tvConfirmPay.setText(ResUtil.getString(R.string.confirm_pay));
        TextView tvReadShareInfo1 = view.findViewById(R.id.tvReadShareInfo1);
        tvReadShareInfo1.setText(ResUtil.getString(R.string.read_share_info1));
        TextView tvReadShareInfo2 = view.findViewById(R.id.tvReadShareInfo2);
        tvReadShareInfo2.setText(ResUtil.getString(R.string.read_share_info2));
        btReadGoon.setText(ResUtil.getString(R.string.read_goon));
        btReadShare.setText(ResUtil.getString(R.string.read_share));

        // Closing sends no analytics and does not call the listener.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btReadGoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticUtil.onActionComicSuccessBuyTipGoonRead(mContext);
                dismiss();
            }
        });

        btReadShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("卡通", "购买");
                AnalyticUtil.onActionComicSuccessBuyTipShareNow(mContext);
                // The listener is optional and runs before the dialog is dismissed.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                dismiss();
                // The share dialog is opened on mContext after this one is dismissed, using the
                // values from setShareContent.
                DialogUtil.showDialogShare(mContext, mTitle, mImgUrl, mDesc, mLink);
            }
        });
    }

    public void setOnClickListener(CartoonBuyResDialog.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public interface OnClickListener {
        public void onClick();
    }

}
