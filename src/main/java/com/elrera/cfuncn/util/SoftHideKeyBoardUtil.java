/*
 * Keeps an activity's content view above the soft keyboard by resizing it on every global layout
 * pass. The constructor takes the first child of the window's content frame and registers a layout
 * listener on it. Each callback reads the bottom of the visible window area. When that value
 * changes, the child's height is set either to the visible area or to the full root height, and a
 * layout is requested. The listener holds the instance, so assistActivity needs to keep no
 * reference to it.
 */
package com.elrera.cfuncn.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Describe:解决软键盘挡住输入内容
 */
public class SoftHideKeyBoardUtil {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private SoftHideKeyBoardUtil(Activity activity) {

        FrameLayout content = activity.findViewById(android.R.id.content);

        if (content != null) {
            mChildOfContent = content.getChildAt(0);
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {

        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int heightFull = mChildOfContent.getRootView().getHeight();
            int heightDifference = heightFull - usableHeightNow;
            // A gap above 100 px is read as a keyboard. For example, a root of 1920 with a visible
            // bottom of 1200 gives a gap of 720, so the child gets height 1200; a gap of 60
            // restores 1920.
            if (heightDifference > 100) {
                // keyboard probably just became visible
                frameLayoutParams.height = heightFull - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = heightFull;
            }
            mChildOfContent.requestLayout();
            // Remembering the bottom means later passes with the same value skip the resize and
            // the extra layout request.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom);
    }

    /**
     * 使用：在界面onCreate后调用即可
     * @param activity
     */
    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }
}
