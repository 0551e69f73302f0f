/*
 * Shows a comment action sheet and turns a tap into one action code for a single listener. The
 * second row is either delete or report, depending on the tag. Callers set the tag and listener,
 * then show the dialog. The tag is read only while the view is built, so it must be set before
 * that. Every row dismisses the sheet before the listener is told, and cancel reports nothing.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.ResUtil;

/**
 * 评论操作菜单：回复；自己的评论可删除（TAG_MINE），别人的评论可举报（TAG_OTHER）。
 */
public class CommentOperateDialog extends BaseInfoDialog implements View.OnClickListener {

    public static final int TAG_MINE = 1;
    public static final int TAG_OTHER = 2;

    public static final int ACTION_REPLY = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_REPORT = 3;

    /**
     * Defaults to the report variant. Any value other than TAG_MINE, not only TAG_OTHER, shows
     * report and hides delete.
     */
    private int mTag = TAG_OTHER;
    private OnItemClickListener mOnItemClickListener;

    public CommentOperateDialog(Context context) {
        super(context);
    }

    public void setTag(int tag) {
        mTag = tag;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Exactly one of delete and report stays visible, so the sheet always has three rows: reply,
     * delete or report, and cancel.
     */
    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment_operate, null);
        TextView tvReply = view.findViewById(R.id.tvCommentReply);
        TextView tvDelete = view.findViewById(R.id.tvCommentDelete);
        TextView tvReport = view.findViewById(R.id.tvCommentReport);
        TextView tvCancle = view.findViewById(R.id.tvCommentCancle);
        tvReply.setText(ResUtil.getString(R.string.comment_reply));
        tvDelete.setText(ResUtil.getString(R.string.comment_delete));
        tvReport.setText(ResUtil.getString(R.string.comment_report));
        tvCancle.setText(ResUtil.getString(R.string.bt_cancle));
        tvDelete.setVisibility(mTag == TAG_MINE ? View.VISIBLE : View.GONE);
        tvReport.setVisibility(mTag == TAG_MINE ? View.GONE : View.VISIBLE);
        tvReply.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        return view;
    }

    /**
     * Dismissal happens first, even when no listener is set. The cancel row falls into the default
     * branch, so it closes the sheet without a callback. A listener never receives any code other
     * than the three ACTION constants.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (mOnItemClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvCommentReply:
                mOnItemClickListener.onItemClick(ACTION_REPLY);
                break;
            case R.id.tvCommentDelete:
                mOnItemClickListener.onItemClick(ACTION_DELETE);
                break;
            case R.id.tvCommentReport:
                mOnItemClickListener.onItemClick(ACTION_REPORT);
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int action);
    }
}
