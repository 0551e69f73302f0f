/*
 * Shows castle cards as pages of a ViewPager, together with an optional page indicator. setData
 * builds the pages, appends them to mViews, which both constructors give to a BasePagerAdapter,
 * and then notifies the adapter. Each page change is forwarded to the indicator, so indicator
 * should be called after setData, because it sizes itself from the page count at that moment. The
 * worker page opens CastleTransactorActivity, and the card page opens either the login screen or
 * the comic card screen.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.CastleTransactorActivity;
import com.elrera.cfuncn.LoginActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.adapter.CastleInfoWorkerAdapter;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.base.BasePagerAdapter;
import com.elrera.cfuncn.bean.CastleInfo;
import com.elrera.cfuncn.rn.util.RUIHelper;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城堡卡片页
 */
public class CastleCardView extends ViewPager {

    /**
     * Pages in display order; addChildView appends to this list, and setData then calls
     * notifyDataSetChanged so the pager picks up the new pages.
     */
    public List<View> mViews;
    private BasePagerAdapter mAdapter;
    private Context mContext;
    private CastleCardIndicatorView mIndicator;
    private OnCardClickListener mOnCardClickListener;

    public CastleCardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CastleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this before any page exists, so the adapter always starts with an
     * empty list.
     */
    private void init(Context context) {
        mViews = new ArrayList<>();
        mContext = context;
        mAdapter = new BasePagerAdapter(mContext, mViews);
        setAdapter(mAdapter);

        setOnPageChange();
    }

    private void setOnPageChange() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before indicator has been called there is no indicator, so page changes are
                // simply ignored.
                if (null != mIndicator) {
                    mIndicator.selectTo(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public int size() {
        return mViews.size();
    }

    public void addChildView(View v) {
        if (null == mViews) {
            return;
        }
        mViews.add(v);
    }

    public void indicator(CastleCardIndicatorView indicator) {
        mIndicator = indicator;
        // With a single page the indicator is initialised with 0 and nothing is selected; with
        // three pages it gets init(3) and selectTo(0).
        if (size() == 1) {
            mIndicator.init(0);
        } else {
            mIndicator.init(size());
            mIndicator.selectTo(0);
        }
    }

    private View getCastleWorkerView(final CastleInfo castleInfo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_castle_card_view1, null);
        TextView tvCastleDesc = view.findViewById(R.id.tvCastleDesc);
        TextView tvCastleWorkerNum = view.findViewById(R.id.tvCastleWorkerNum);
        RecyclerView recyCastleWorkers = view.findViewById(R.id.recyCastleWorkers);
        ImageView ivCastleWorkerAll = view.findViewById(R.id.ivCastleWorkerAll);
        ivCastleWorkerAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CastleTransactorActivity.class);
                // CastleTransactorActivity receives the castle id and the user's role under these
                // two keys.
                intent.putExtra("castleId", castleInfo.info.id);
                intent.putExtra("userRole", castleInfo.info.user_role);
                mContext.startActivity(intent);
            }
        });

        // Items get WRAP_CONTENT for both width and height in place of the manager's default
        // layout params.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyCastleWorkers.setLayoutManager(layoutManager);

        // A null or empty manage_num is shown as "0" followed by the castle_transactor2 string.
        String manageNum = TextUtils.isEmpty(castleInfo.info.manage_num) ? "0" : castleInfo.info.manage_num;
        tvCastleDesc.setText(castleInfo.info.desc);
        tvCastleWorkerNum.setText(manageNum + ResUtil.getString(R.string.castle_transactor2));
        List<CastleInfo.CastleWorker> members = castleInfo.info.members;
        final CastleInfoWorkerAdapter adapter = new CastleInfoWorkerAdapter(mContext, members);
        recyCastleWorkers.setAdapter(adapter);
        adapter.setOnItemClickListener(new CastleInfoWorkerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int viewType) {
                LogUtil.d("经营人详情");
            }
        });
        // The role is set after the adapter is attached, and the role value is the same one sent
        // to CastleTransactorActivity.
        adapter.setRole(castleInfo.info.user_role);

        return view;
    }

    private View getCastleCardView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_castle_card_view2, null);
        Button btCastleCardExchange = view.findViewById(R.id.btCastleCardExchange);
        btCastleCardExchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("立即兑换-喜阅卡");
                // A signed-out user is sent to LoginActivity, and the card screen does not open by
                // itself after login.
                if (!LoginHelper.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    RUIHelper.startComicCard(mContext);
                }

            }
        });

        return view;
    }

    public void setData(CastleInfo castleInfo) {
        // Only a read_card of exactly "1" adds the exchange page, and it goes before the worker
        // page, giving two pages; any other value gives one page. Calling setData again appends
        // pages instead of replacing them.
        if (!TextUtils.isEmpty(castleInfo.info.read_card) && "1".equals(castleInfo.info.read_card)) {
            addChildView(getCastleCardView());
        }
        addChildView(getCastleWorkerView(castleInfo));
        mAdapter.notifyDataSetChanged();
    }

    public void setOnClickListener(OnCardClickListener listener) {
        mOnCardClickListener = listener;
    }

    public interface OnCardClickListener {
        void onClick();
    }
}
