/*
 * Shows an event image, an optional line of text and a close icon. The image address is built from
 * the stored image name. setContent must run before the view is built, since both values are read
 * only then. Tapping the image dismisses and notifies the listener; the close icon only dismisses.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.util.ImageLoadUtil;

/**
 * 首页活动弹窗：一张活动图（title 传图片名），可带一行文字；点图回调 onClick，关闭按钮只关闭。
 */
public class HomeGroupEventDialog extends BaseInfoDialog {

    public interface OnClickListener {
        void onClick();
    }

    private String mImg;
    private String mContent;
    private OnClickListener mOnClickListener;

    public HomeGroupEventDialog(Context context) {
        super(context);
    }

    public void setContent(String img, String content) {
        mImg = img;
        mContent = content;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_event, null);
        ImageView ivEvent = view.findViewById(R.id.ivEvent);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(mContent);
        // Null or empty content hides the text line.
        tvContent.setVisibility(mContent == null || mContent.isEmpty() ? View.GONE : View.VISIBLE);
        // The stored name is turned into an address by APIConstants.getImageUrl before the image
        // is loaded.
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mImg), ivEvent);
        ivEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
            }
        });
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
