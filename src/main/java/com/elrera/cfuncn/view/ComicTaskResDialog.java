/*
 * Fills its inflated layout from the ComicTaskResInfo given by setTaskInfo.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.ComicTaskResInfo;
import com.elrera.cfuncn.util.ResUtil;

/**
 * 漫画任务完成后的奖励提示：任务名称和获得的矿力。
 */
public class ComicTaskResDialog extends BaseInfoDialog {

    private ComicTaskResInfo mTaskInfo;

    public ComicTaskResDialog(Context context) {
        super(context);
    }

    public void setTaskInfo(ComicTaskResInfo taskInfo) {
        mTaskInfo = taskInfo;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_comic_task_res, null);
        TextView tvTaskDesc = view.findViewById(R.id.tvTaskDesc);
        TextView tvTaskKl = view.findViewById(R.id.tvTaskKl);
        // mTaskInfo and its tlz must be set before the view is created, or this throws
        // NullPointerException.
        tvTaskDesc.setText(mTaskInfo.tlz.taskDesc);
        // Shows a plus sign, the curr value, a space and the R.string.kl text, so a curr of 5
        // gives "+5 " followed by that text.
        tvTaskKl.setText("+" + mTaskInfo.tlz.curr + " " + ResUtil.getString(R.string.kl));
        return view;
    }
}
