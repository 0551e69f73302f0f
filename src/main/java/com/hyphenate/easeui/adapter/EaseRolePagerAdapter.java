/*
 * Pager adapter whose pages are views built by the caller. Each page's view is added to the
 * container as it is and serves as its own key, so isViewFromObject is an identity check.
 * Replacing the list with setViews triggers a data change, and getItemPosition then decides which
 * existing pages stay.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EaseRolePagerAdapter extends PagerAdapter {

    private final Context mContext;

    public List<View> mViews;

    public EaseRolePagerAdapter(Context context, List<View> views) {
        this.mContext = context;
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: after setViews([b, a]), the old page a reports index 1 and moves there. A view
        // no longer in the list gives -1, which maps to POSITION_NONE, so the pager removes that
        // page.
        int index = mViews == null ? -1 : mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    public void setViews(List<View> views) {
        this.mViews = views;
        notifyDataSetChanged();
    }
}
