/*
 * Builds a two-button prompt that either asks the user to go and log in or asks for a password,
 * depending on the action set before the view is built. In password mode the confirm button hands
 * the password field itself to a separate listener, and the caller reads the text from it.
 * Otherwise confirm fires a plain confirm callback. Both buttons dismiss the dialog before any
 * callback runs.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.ResUtil;

/**
 * 登录相关对话框。action 1：提示去登录；action 2：输入登录密码（导出私钥前校验）。
 */
public class CustomLoginDialog extends BaseInfoDialog {

    /**
     * Only 2 selects password mode. The default 0 and every other value give the go-to-login
     * prompt.
     */
    private int mAction;
    private OnClickListener mOnClickListener;
    private AddEditTextListener mEditTextListener;

    public CustomLoginDialog(Context context) {
        super(context);
    }

    public void setAction(int action) {
        mAction = action;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void addOnEditTextListener(AddEditTextListener listener) {
        mEditTextListener = listener;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_login, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        // Declared final so the confirm handler below can capture it and pass it out.
        final EditText etPwd = view.findViewById(R.id.etPwd);
        Button btCancle = view.findViewById(R.id.btCancle);
        Button btConfirm = view.findViewById(R.id.btConfirm);
        tvTitle.setText(ResUtil.getString(R.string.prompt));
        if (mAction == 2) {
            tvContent.setText(ResUtil.getString(R.string.input_pwd));
            etPwd.setVisibility(View.VISIBLE);
            btConfirm.setText(ResUtil.getString(R.string.bt_confirm));
        } else {
            tvContent.setText(ResUtil.getString(R.string.login_tip));
            etPwd.setVisibility(View.GONE);
            btConfirm.setText(ResUtil.getString(R.string.go_login));
        }
        btCancle.setText(ResUtil.getString(R.string.bt_cancle));
        // Cancel calls onCancleClick in either mode whenever a click listener is set.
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
                // In password mode with no edit listener, control falls through to onConfirmClick.
                // The caller then gets a confirm but is never handed the password field.
                if (mAction == 2 && mEditTextListener != null) {
                    mEditTextListener.onEditTextChange(etPwd);
                } else if (mOnClickListener != null) {
                    mOnClickListener.onConfirmClick();
                }
            }
        });
        return view;
    }

    public interface OnClickListener {
        void onConfirmClick();

        void onCancleClick();
    }

    public interface AddEditTextListener {
        void onEditTextChange(EditText editText);
    }
}
