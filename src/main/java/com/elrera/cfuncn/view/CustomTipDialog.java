/*
 * Confirm/cancel prompt dialog with three display modes chosen by flags that must be set before
 * the base dialog builds its view: the normal tip layout, an invisible empty view where any tap
 * confirms, or a small loading box whose text the caller fills via getContentTextView. In the
 * normal layout, setAction picks between titled text and the validation image, and the
 * noCancle/noConfirm flags decide which buttons show. Cancel, confirm, outside tap and back press
 * report through CustomTipDialog.OnClickListener, with outside tap and back honoured only when
 * mOutSideCancle is true.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

public class CustomTipDialog extends BaseInfoDialog {
    public static int ACTION_VALIDATE_MAN = 1;

    private String mTitle, mContent;
    private CustomTipDialog.OnClickListener mOnClickListener;
    private boolean mNoCancle = false;
    private boolean mNoConfirm = false;
    private int mCancleColor;
    /**
     * 0 shows title and content; ACTION_VALIDATE_MAN (1) hides the title and shows the validation
     * image; any other value sets no title or content text, leaving whatever the layout defines.
     */
    private int ACTION_TYPE;
    private boolean mEmpty;  //是否是空交互
    private boolean mLoading; //是否是加载交互
    private TextView mTvContent;

    public CustomTipDialog(Context context) {
        super(context);
    }

    /**
     * 初始化数据_带标题和内容
     *
     * @param title
     * @param content
     */
    public void setShareContent(String title, String content) {
        // Defaults to noCancle true and noConfirm false, so only the confirm button is shown.
        setShareContent(title, content, true, false);
    }

    /**
     * 初始化需要分享的内容
     *
     * @param title
     * @param content
     */
    public void setShareContent(String title, String content, boolean noCancle, boolean noConfirm) {
        mTitle = title;
        mContent = content;
        mNoCancle = noCancle;
        mNoConfirm = noConfirm;
    }

    /**
     * 初始化需要的操作类型
     *
     * @param action 0标题 内容+提示    1 没有标题直接提示
     */
    public void setAction(int action) {
        ACTION_TYPE = action;
    }

    /**
     * 设置取消字体的颜色
     *
     * @param color
     */
    public void setCancleTextColor(@ColorRes int color) {
        // Expects a color resource id, which initView resolves through ResUtil.getColor; it is
        // used only when noConfirm is set.
        mCancleColor = color;
    }


    @Override
    protected View creatMainView() {
        // mEmpty and mLoading are read here, so setEmpty and setLoading must be called before this
        // view is created.
        if (!mEmpty) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_tip, null);
            initView(view);
            return view;
        } else {
            mTvContent = new TextView(mContext);
            if (!mLoading) {
                // Zero size keeps the empty mode invisible, and the whole dialog view becomes the
                // tap target, dismissing and calling onConfirmClick without a null check, so a
                // listener is required in this mode. setDismiss also sets a click listener on the
                // same view and a View keeps only one, so whichever runs last decides what the tap
                // does.
                mTvContent.setWidth(0);
                mTvContent.setHeight(0);
                getDialogView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        mOnClickListener.onConfirmClick();
                    }
                });
            } else {
                mTvContent.setBackgroundColor(ResUtil.getColor(R.color.blue_light));
                mTvContent.setWidth(AppUtil.dip2px(mContext, 100));
                mTvContent.setHeight(AppUtil.dip2px(mContext, 45));
                mTvContent.setTextSize(12f);
                mTvContent.setGravity(Gravity.CENTER);
                mTvContent.setTextColor(ResUtil.getColor(R.color.white));
                // Starts empty; callers put the loading text in through getContentTextView.
                mTvContent.setText("");
            }
            return mTvContent;
        }
    }

    private void initView(View view) {
        ImageView ivImage = view.findViewById(R.id.ivImage);
        ImageView ivCancle = view.findViewById(R.id.ivClose);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        Button btCancle = view.findViewById(R.id.btCancle);
        Button btConfirm = view.findViewById(R.id.btConfirm);
        final View viewVertical = view.findViewById(R.id.viewVertical);

        if (ACTION_TYPE == 0) {
            // When no title is given, the default prompt title is shown with the content.
            if (TextUtils.isEmpty(mTitle)) //无标题
            {
                tvTitle.setText(ResUtil.getString(R.string.prompt));
                tvContent.setText(mContent);
            } else {
                tvTitle.setText(mTitle);
                tvContent.setText(mContent);
            }
        } else if (ACTION_TYPE == CustomTipDialog.ACTION_VALIDATE_MAN) {
            tvTitle.setVisibility(View.INVISIBLE);
            ivImage.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_user_valide));
            ivImage.setVisibility(View.VISIBLE);
            tvContent.setText(mContent);
        }
        btCancle.setText(ResUtil.getString(R.string.bt_cancle));
        btConfirm.setText(ResUtil.getString(R.string.bt_confirm));

        // The three blocks run in order: with both flags true the noCancle block runs last,
        // leaving only confirm visible; with neither flag set both buttons show.
        if (mNoConfirm) {
            btConfirm.setVisibility(View.GONE);
            btCancle.setVisibility(View.VISIBLE);
            btCancle.setTextColor(ResUtil.getColor(mCancleColor));
            viewVertical.setVisibility(View.GONE);
        }
        if (mNoCancle) {
            btConfirm.setVisibility(View.VISIBLE);
            btCancle.setVisibility(View.GONE);
            viewVertical.setVisibility(View.GONE);
        }
        if (!mNoCancle && !mNoConfirm) {
            btCancle.setVisibility(View.VISIBLE);
            btConfirm.setVisibility(View.VISIBLE);
        }

        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses without notifying the listener.
                dismiss();
            }
        });
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onCancleClick();
                }
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirmClick();
                }
            }
        });
    }

    @Override
    protected void setDismiss() {
        LogUtil.d("外部点击===" + mOutSideCancle);
        if (mOutSideCancle) {
            getDialogView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.onCancleClick();
                    }
                }
            });
        } else
        {
            // With outside cancelling off, this empty listener still consumes taps on the dialog
            // view, so they do nothing.
            getDialogView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When mOutSideCancle is false the back key is ignored entirely and the dialog stays open.
        if (mOutSideCancle) {
            super.onBackPressed();
            if (mOnClickListener != null) {
                mOnClickListener.onCancleClick();
            }
        }
    }

    public void setOnClickListener(CustomTipDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirmClick();

        void onCancleClick();
    }

    public void setEmpty(boolean empty) {
        this.mEmpty = empty;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }


    /**
     * Null unless the dialog was built in empty mode; in loading mode it is the box to write
     * status text into.
     */
    public TextView getContentTextView() {
        return mTvContent;
    }
}
