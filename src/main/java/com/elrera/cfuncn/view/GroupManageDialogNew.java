/*
 * Shows a bottom sheet listing string items plus a cancel button, built from arguments stored in
 * the fragment's Bundle. Two factory overloads choose the mode. With an operate listener, each
 * item's text is matched against string resources to call unban, ban or delete. With a click
 * listener, any item simply confirms. The listeners live in static fields, so the newest factory
 * call decides the callbacks for every instance. Every tap dismisses the sheet before calling
 * back.
 */
package com.elrera.cfuncn.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.ResUtil;

/**
 * 群管理操作列表：每项一行，末尾取消。群成员管理按项的文字回调对应操作，其余用法点任一项即确认。
 */
public class GroupManageDialogNew extends BaseDialogView {

    public interface OnGroupOperateClickListener {
        void onMemCancleBan();

        void onMemBanSendMsg();

        void onMemDelete();

        void onCancle();
    }

    public interface OnClickListener {
        void onConfirm();

        void onCancle();
    }

    /**
     * Each factory clears the other field, so at most one mode is active at a time.
     */
    private static OnGroupOperateClickListener sOperateListener;
    private static OnClickListener sClickListener;

    public static GroupManageDialogNew newInstance(String title, String cancel, String[] items,
                                                   OnGroupOperateClickListener listener) {
        sOperateListener = listener;
        sClickListener = null;
        return create(title, cancel, items);
    }

    public static GroupManageDialogNew newInstance(String title, String cancel, String[] items,
                                                   OnClickListener listener) {
        sClickListener = listener;
        sOperateListener = null;
        return create(title, cancel, items);
    }

    /**
     * The keys "title", "cancel" and "items" written here must match the ones read in initView.
     */
    private static GroupManageDialogNew create(String title, String cancel, String[] items) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cancel", cancel);
        args.putStringArray("items", items);
        GroupManageDialogNew fragment = new GroupManageDialogNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_group_list;
    }

    @Override
    protected void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        LinearLayout layoutItems = view.findViewById(R.id.layoutItems);
        Button btCancel = view.findViewById(R.id.btCancel);
        String title = getArguments().getString("title");
        tvTitle.setText(title);
        // An empty or null title hides the title row entirely.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        btCancel.setText(getArguments().getString("cancel"));
        for (final String item : getArguments().getStringArray("items")) {
            TextView tvItem = new TextView(getContext());
            tvItem.setText(item);
            tvItem.setGravity(Gravity.CENTER);
            // These padding values are raw pixels, not dp.
            tvItem.setPadding(0, 30, 0, 30);
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own item text, so the handler knows which entry was
                    // tapped.
                    dismiss();
                    onItem(item);
                }
            });
            layoutItems.addView(tvItem);
        }
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel prefers the operate listener. With neither listener set, it only
                // dismisses.
                if (sOperateListener != null) {
                    sOperateListener.onCancle();
                } else if (sClickListener != null) {
                    sClickListener.onCancle();
                }
            }
        });
    }

    /**
     * Matching is done on the displayed text. In operate mode, an item whose text equals none of
     * the three resources does nothing. In click mode, onConfirm is called with no indication of
     * which item was tapped.
     */
    private void onItem(String item) {
        if (sOperateListener != null) {
            if (item.equals(ResUtil.getString(R.string.group_manage_cancle_ban))) {
                sOperateListener.onMemCancleBan();
            } else if (item.equals(ResUtil.getString(R.string.group_manage_ban_talk))) {
                sOperateListener.onMemBanSendMsg();
            } else if (item.equals(ResUtil.getString(R.string.group_manage_delete))) {
                sOperateListener.onMemDelete();
            }
        } else if (sClickListener != null) {
            sClickListener.onConfirm();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDialogBack() {
    }

    @Override
    protected int getGravaty() {
        return Gravity.BOTTOM;
    }
}
