/*
 * Shows a centered notice made of a title, one plain text row per item, and a close button,
 * reusing the group list layout. The listener is kept in a static field, so the last newInstance
 * call decides which listener every instance notifies.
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
 * 群公告：标题、公告内容，一个关闭按钮。
 */
public class GroupNoticeDialog extends BaseDialogView {

    public interface OnClickListener {
        void onCancle();
    }

    private static OnClickListener sListener;

    public static GroupNoticeDialog newInstance(String title, String cancel, String[] items, OnClickListener listener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cancel", cancel);
        args.putStringArray("items", items);
        GroupNoticeDialog fragment = new GroupNoticeDialog();
        fragment.setArguments(args);
        sListener = listener;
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
        // An empty or null title falls back to the group notice string instead of hiding the row.
        tvTitle.setText(TextUtils.isEmpty(title) ? ResUtil.getString(R.string.group_notice) : title);
        btCancel.setText(getArguments().getString("cancel"));
        // These rows get no click handler, so the items are display-only.
        for (String item : getArguments().getStringArray("items")) {
            TextView tvItem = new TextView(getContext());
            tvItem.setText(item);
            // Padding is in raw pixels.
            tvItem.setPadding(30, 20, 30, 20);
            layoutItems.addView(tvItem);
        }
        // Close dismisses first, then calls onCancle when a listener is set.
        btCancel.setOnClickListener(new View.OnClickListener() {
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
