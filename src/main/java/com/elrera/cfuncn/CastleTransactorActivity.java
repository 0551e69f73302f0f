/*
 * Shows the workers of one castle in a list with pull to refresh and load more. initView wires the
 * list, its footer and the two listeners. initData then reads the castle id and user role from the
 * launching Intent and calls refresh(). The refresh listener resets curPage to 1 and calls
 * getData, which sends mCastleId with the page number. Each successful response replaces mListData
 * with the page just received and hands the role and that page to the adapter. Load more asks for
 * the next page only when that last page held exactly 20 workers.
 */
package com.elrera.cfuncn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrera.cfuncn.adapter.CastleTransactorAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.CastleWorkerListInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CastleWorkerListCallback;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.EmptyView;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description:城堡经营人列表
 */

public class CastleTransactorActivity extends BaseActivity {

    private int mPosition;
    private LRecyclerView mRecyclerView;
    private CastleTransactorAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private EmptyView mEmptyView;
    /**
     * The adapter is built with this list, but getData reassigns the field to each response's
     * list, so after the first reply it holds only the most recent page.
     */
    private List<CastleWorkerListInfo.WorkerInfo> mListData;
    /**
     * Both values are read from the Intent in initData, so they are null until then.
     */
    private String mCastleId;
    private String mUserRole;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        titleBar.setTitle(ResUtil.getString(R.string.castle_transactor));
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setType(EmptyView.NO_CASTLE_WORKER);
        mRecyclerView = findViewById(R.id.recyclerView);
        // 设置布局管理器,让layout能够铺满一整行
        RecyclerView.LayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(
                this) {
            // Rows that have no layout params of their own get the full list width and their
            // content height.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
        ((android.support.v7.widget.LinearLayoutManager) layoutManager).setOrientation(android.support.v7.widget.LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        mListData = new ArrayList<>();
        mAdapter = new CastleTransactorAdapter(this, mListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        // The list is given the wrapper, not mAdapter itself, while data changes still go through
        // mAdapter.
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        mEmptyView.setVisibility(View.GONE);
        //添加下拉刷新监听器
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from the first page.
                curPage = 1;
                getData();
            }
        });
        //添加上拉加载更多监听器
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mListData holds only the last page, so a size of exactly 20 means that page was
                // full and another may follow; 19 or fewer, or 21, ends paging through setNoMore.
                if (mListData.size() == 20) {
                    curPage++;
                    getData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mAdapter.setOnItemClickListener(new CastleTransactorAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, int action) {

            }
        });
    }

    @Override
    protected void initData() {
        mCastleId = getIntent().getStringExtra("castleId");
        mUserRole = getIntent().getStringExtra("userRole");
        // Runs only after the extras are read, since the load it starts sends mCastleId.
        mRecyclerView.refresh();
    }

    /**
     * Requests one page of workers for mCastleId at curPage; a failed response leaves the list and
     * the refresh indicator unchanged, a network error closes the indicator and steps back a page.
     */
    private void getData() {
        NetExecutor.castleWorkers(mCastleId, curPage, new CastleWorkerListCallback() {
            @Override
            public void onResponse(CastleWorkerListInfo response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d(TAG, "经营人列表："+ response.list.size());
                    mListData = response.list;
                    // The role is set before the rows change, so the new rows are bound with it.
                    mAdapter.setRole(mUserRole);
                    if (curPage == 1) {
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.addData(mListData);
                    } else {
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.setData(mListData);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerView.refreshComplete(curPage);
                // This undoes the step made by load more, so the next pull up asks for the same
                // page again; page 1 is never taken below 1.
                if (curPage > 1) {
                    curPage--;
                }
            }

        });
    }

    @Override
    protected int setContentView() {
        // The layout must provide the emptyView and recyclerView ids that initView looks up.
        return R.layout.activity_castle_transactor;
    }
}
