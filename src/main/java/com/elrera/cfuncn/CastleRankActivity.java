package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.view.View;

import com.elrera.cfuncn.adapter.CastleRankAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.EmptyView;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Castle ranking list, loaded through pull-to-refresh with paging. Empty results show an
 * EmptyView.
 */
public class CastleRankActivity extends BaseActivity {

    private int mPosition;

    private EmptyView mEmptyView;

    private LRecyclerView mRecyclerView;
    private CastleRankAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private List<ComicInfo.Cartoon> mListData;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.castle_name));
    }

    @Override
    protected void initView() {

        mEmptyView = findViewById(R.id.emptyView);
        // EmptyView is given type 1007 and starts out GONE until the list decides whether to show
        // it.
        mEmptyView.setType(1007);

        mRecyclerView = findViewById(R.id.recyclerView);

        // Vertical list. Default item params use MATCH_PARENT width so each row spans the screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setEmptyView(mEmptyView);

        mListData = new ArrayList<>();
        mAdapter = new CastleRankAdapter(this, mListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // 设置分页加载控件颜色，状态
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");

        mEmptyView.setVisibility(View.GONE);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1.
                curPage = 1;
                getData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging continues only while the list holds exactly 20 items. Any other size
                // switches the footer to the no-more state.
                if (mListData.size() == 20) {
                    curPage += 1;
                    getData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        mAdapter.setOnItemClickListener(new CastleRankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // Only clicks with type 3 open the works detail page. Other click types do
                // nothing.
                if (type == CastleRankAdapter.ACT_ITEM) {
                    Intent intent = new Intent(mContext, ComicWorksDetailNewActivity.class);
                    intent.putExtra("worksId", mListData.get(position).id);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The first load is triggered through refresh(), so the refresh listener sets curPage to 1
        // before getData is called.
        mRecyclerView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPosition is never assigned here, so this rebinds the item at index 0.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mPosition);
        }
    }

    /**
     * Currently empty, so a refresh or load-more does not fill mListData.
     */
    private void getData() {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_castle_rank;
    }

}
