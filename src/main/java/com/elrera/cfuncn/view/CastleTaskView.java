/*
 * Shows a castle task card with two panels, one for a new task and one for progress on the current
 * task. Both panels start hidden, and setState chooses which one to show. setTaskProcess writes
 * the remaining-share label at once. It hands the bar its percent only after layout has given the
 * bar a width. setOnClickTaskInfo connects the new-task button and the whole progress panel to one
 * callback.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.ResUtil;

public class CastleTaskView extends RelativeLayout {
    private Context mContext;
    private View mView;
    private View mLayoutTaskNew;
    private View mLayoutTaskProcess;
    private Button mBtCastleNewTask;
    private CustomProgressBar mPbProcessNum;
    private TextView mTvTaskProcess;
    private OnClickListener mOnClickListener;
    private int mState;

    public interface OnClickListener{
        void onClickTaskInfo();
    }

    public CastleTaskView(Context context) {
        super(context);
        init(context);
    }

    public CastleTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CastleTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent, so the layout_ attributes on its root are not
        // applied, and addView attaches it with the RelativeLayout default parameters.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_castle_task_view,null);
        mLayoutTaskNew = mView.findViewById(R.id.layoutTaskNew);
        mLayoutTaskProcess = mView.findViewById(R.id.layoutTaskProcess);
        mPbProcessNum = mView.findViewById(R.id.pbProcessNum);
        mTvTaskProcess = mView.findViewById(R.id.tvCastleProcess);
        mTvTaskProcess.setText(ResUtil.getString(R.string.castle_new_task));

        TextView tvCastleNewTask = mView.findViewById(R.id.tvCastleNewTask);
        tvCastleNewTask.setText(ResUtil.getString(R.string.castle_new_task));

        TextView tvCastleNewTaskTip = mView.findViewById(R.id.tvCastleNewTaskTip);
        tvCastleNewTaskTip.setText(ResUtil.getString(R.string.castle_new_task_tip1));

        mBtCastleNewTask = mView.findViewById(R.id.btCastleNewTask);
        mBtCastleNewTask.setText(ResUtil.getString(R.string.castle_new_task_info));
        addView(mView);

        // Both panels stay hidden until setState is called, so the card shows no content before
        // then.
        mLayoutTaskProcess.setVisibility(GONE);
        mLayoutTaskNew.setVisibility(GONE);
    }

    /**
     * Only state 1 shows the progress panel. Every other value, including 0 and negative values,
     * shows the new-task panel.
     */
    public void setState(int state) {
        mState = state;

        switch (mState) {
            case 1:
                mLayoutTaskProcess.setVisibility(VISIBLE);
                mLayoutTaskNew.setVisibility(GONE);
                break;
            default:
                mLayoutTaskProcess.setVisibility(GONE);
                mLayoutTaskNew.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The label shows the remaining share, and the bar is set once its width is known. Example:
     * percent 0.375 gives "0.375", longer than 4 chars, so process is 0.37, 100 * (1 - 0.37) =
     * 63.0 and the label gets "63%"; a shorter one such as 0.5 is taken whole and gives "50%".
     */
    public void setTaskProcess(final float percent) {
        // When percent is 0, parsing is skipped and the label gets the literal "0" followed by
        // "%".
        float process = 0;

        if (percent != 0) {
            String tempPer = "" + percent;

            // BigDecimal.toPlainString expands exponent forms before truncation. For example,
            // 1.5E-5f prints as "1.5E-5", which becomes "0.000015", then "0.00", so process is 0
            // and the label shows 100%.
            if (String.valueOf(percent).length() > 4) {
                // substring(0, 4) truncates rather than rounds, keeping two decimals for values
                // below 1.
                process = Float.valueOf(new BigDecimal(tempPer).toPlainString().substring(0, 4));
            } else {
                process = percent;
            }
        }

        //剩余百分比，只取前两个字符
        String processText = ResUtil.getString(R.string.castle_task_process,
                (percent != 0 ?
                 ((int) (100.0f * (1 - process)) + "")
                           : "0") + "%");
        mTvTaskProcess.setText(processText);

        // Exactly 1 replaces the percentage label with the all-done text.
        if (percent == 1) {
            mTvTaskProcess.setText(ResUtil.getString(R.string.castle_task_process_all));
        }

        // The bar's width is 0 until it has been laid out, so setPercent is deferred to the first
        // global layout pass. The listener removes itself, so each call of setTaskProcess runs it
        // once.
        mPbProcessNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16. Older releases only offer the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    mPbProcessNum.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mPbProcessNum.getViewTreeObserver().removeGlobalOnLayoutListener(this);//旧版本接口，已过时
                }

                int width = mPbProcessNum.getWidth();
                mPbProcessNum.setPercent(percent, width);
                mPbProcessNum.startAnim();
            }
        });

    }

    /**
     * Delegates straight to the bar. Unlike setTaskProcess, it neither waits for layout nor
     * touches the label.
     */
    public void startAnim() {
        mPbProcessNum.startAnim();
    }

    /**
     * The handlers read mOnClickListener when a click happens. Passing null later silences both
     * targets, and calling this again replaces both handlers.
     */
    public void setOnClickTaskInfo(OnClickListener onClickTaskInfo) {
        mOnClickListener = onClickTaskInfo;

        mBtCastleNewTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickTaskInfo();
                }
            }
        });

        mLayoutTaskProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickTaskInfo();
                }
            }
        });
    }
}
