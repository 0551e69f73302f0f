/*
 * Shows a centered red packet card whose text and confirm label depend on the action passed to
 * newInstance. The card has a confirm button and a close icon. Arguments travel in the fragment
 * Bundle. The listener is held in a static field and replaced by each newInstance call. Confirm
 * maps to onConfirm and the close icon to onCancle, both after dismissing.
 */
package com.elrera.cfuncn.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.ResUtil;

/**
 * 红包：action 1 群红包可领取，2 非群成员看到的红包，3 注册红包（带金额）。
 */
public class GroupRedPacketDialog extends BaseDialogView {

    public static final int ACTION_GROUP = 1;
    public static final int ACTION_PASSER = 2;
    public static final int ACTION_REGISTER = 3;

    public interface OnClickListener {
        void onConfirm();

        void onCancle();
    }

    private static OnClickListener sListener;

    public static GroupRedPacketDialog newInstance(String title, int action, String amount, OnClickListener listener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("action", action);
        // The amount is read only in the register case; other actions ignore it.
        args.putString("amount", amount);
        GroupRedPacketDialog fragment = new GroupRedPacketDialog();
        fragment.setArguments(args);
        sListener = listener;
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_group_red_packet;
    }

    @Override
    protected void initView(View view) {
        TextView tvContent = view.findViewById(R.id.tvContent);
        Button btConfirm = view.findViewById(R.id.btConfirm);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        int action = getArguments().getInt("action");
        // Any action other than ACTION_REGISTER or ACTION_PASSER falls through to the group case
        // with the claim button label. This includes 0 when the argument is missing.
        if (action == ACTION_REGISTER) {
            // String.format fills the register string resource's placeholder with the amount text.
            tvContent.setText(String.format(ResUtil.getString(R.string.red_pack_register), getArguments().getString("amount")));
            btConfirm.setText(ResUtil.getString(R.string.bt_confirm));
        } else if (action == ACTION_PASSER) {
            tvContent.setText(ResUtil.getString(R.string.red_pack_passer));
            btConfirm.setText(ResUtil.getString(R.string.bt_confirm));
        } else {
            tvContent.setText(ResUtil.getString(R.string.red_pack_group));
            btConfirm.setText(ResUtil.getString(R.string.red_pack_get));
        }
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sListener != null) {
                    sListener.onConfirm();
                }
            }
        });
        // The close icon is the only route to onCancle.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sListener != null) {
                    sListener.onCancle();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDialogBack() {
    }

    @Override
    protected int getGravaty() {
        return Gravity.CENTER;
    }
}
