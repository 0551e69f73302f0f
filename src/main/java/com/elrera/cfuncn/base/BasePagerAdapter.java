package com.elrera.cfuncn.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组现成 View 为页面的 PagerAdapter，列表由调用方持有并增减，再 notifyDataSetChanged。
 */
public class BasePagerAdapter extends PagerAdapter {

    protected Context mContext;
    protected List<View> mViews;

    public BasePagerAdapter(Context context, List<View> views) {
        mContext = context;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 页面列表可能被整体改过，让 ViewPager 重新取位置
        int index = mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
