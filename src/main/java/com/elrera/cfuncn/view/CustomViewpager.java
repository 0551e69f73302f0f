/*
 * ViewPager with paging by touch switched off: while result is false, both touch methods return
 * false without calling ViewPager, so swipes are neither intercepted nor handled and go to child
 * or parent views instead.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewpager extends ViewPager {

    /**
     * Nothing in this class assigns it, so it stays false.
     */
    private boolean result = false;

    public CustomViewpager(@NonNull Context context) {
        super(context);
    }

    public CustomViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(result){
            return super.onInterceptTouchEvent(ev);
        }else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 只有 result 为 true 时才交给系统处理滑动
        if(result){
            return super.onTouchEvent(ev);
        }else {
            return false;
        }
    }


}
