package com.elrera.cfuncn;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.fragment.HomeFragment;
import com.elrera.cfuncn.fragment.MineFragmentNew;
import com.elrera.cfuncn.fragment.SquareFragment;
import com.elrera.cfuncn.im.ui.ConversationListFragment;
import com.elrera.cfuncn.view.CustomViewpager;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.Arrays;
import java.util.List;

/**
 * 主界面：首页、广场、消息、我的四个标签（我的在第 3 位）。
 */
public class HomeActivity extends BaseActivity {

    public CustomViewpager mViewPager;

    private View mLayoutBottomBar;
    private TextView[] mTabs;
    private View mIvMineDot;
    private List<Fragment> mFragments;

    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        // 各标签页有自己的标题栏
        titleBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mLayoutBottomBar = findViewById(R.id.layoutBottomBar);
        mIvMineDot = findViewById(R.id.ivMineDot);
        mTabs = new TextView[]{findViewById(R.id.tvTabHome), findViewById(R.id.tvTabSquare),
                findViewById(R.id.tvTabMessage), findViewById(R.id.tvTabMine)};
        mFragments = Arrays.asList(new HomeFragment(), new SquareFragment(), new ConversationListFragment(), new MineFragmentNew());
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragments.set(position, fragment);
                return fragment;
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index, false);
                    resetBottomBar();
                }
            });
        }
    }

    @Override
    protected void initData() {
        resetBottomBar();
    }

    /**
     * 显示底栏并标出当前标签
     */
    public void resetBottomBar() {
        mLayoutBottomBar.setVisibility(View.VISIBLE);
        for (int i = 0; i < mTabs.length; i++) {
            boolean selected = i == mViewPager.getCurrentItem();
            mTabs[i].setSelected(selected);
            mTabs[i].setTextColor(ContextCompat.getColor(this, selected ? R.color.green_44D : R.color.black_909));
        }
    }

    /**
     * 有新版本时在“我的”上显示红点
     */
    public void setMuserVer(boolean hasVersion) {
        mIvMineDot.setVisibility(hasVersion ? View.VISIBLE : View.GONE);
    }

    /**
     * 首页漫画入口的弹出菜单：首页在普通漫画和十八禁之间切换
     */
    public void showPop(View anchor) {
        View content = LayoutInflater.from(this).inflate(R.layout.pop_home_comic, null);
        final PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ((HomeFragment) mFragments.get(0)).changeContent(v.getId() == R.id.tvPopComicAdult
                        ? HomeFragment.TYPE_ADULT : HomeFragment.TYPE_NORMAL);
            }
        };
        content.findViewById(R.id.tvPopComicNormal).setOnClickListener(listener);
        content.findViewById(R.id.tvPopComicAdult).setOnClickListener(listener);
        pop.showAsDropDown(anchor);
    }
}
