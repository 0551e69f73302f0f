/*
 * Lists castles in a paged pull-to-refresh list: either the castles the user has joined or the
 * general castle list, chosen by the intent's "action" extra. initData reads that extra, sets a
 * matching title and loads the first page. After that, getData sends each load to getMyCastle or
 * getCastleList. Both loaders follow the same paging rule used by the load-more listener: page 1
 * starts the list, later pages are added, and a failure steps curPage back. Tapping a castle opens
 * its info screen, and each onResume calls the list's refresh() again.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrera.cfuncn.adapter.MyCastleAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.CastleListInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CastleListCallback;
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

public class MyCastleActivity extends BaseActivity {

    //城堡列表
    private MyCastleAdapter mAdapter;
    private List<CastleListInfo.CastleInfo> mListData;//数据
    private EmptyView mEmptyView;               //空视图
    private LRecyclerView mRecyclerView;        //下拉刷新
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Set from the "action" extra in initData. With the default 0, neither loader runs.
     */
    private int mAction = 0;
    /**
     * These two are plain instance ints used as mode constants; they are compared with the value
     * read from the "action" extra.
     */
    private int ACTION_MY_CASTLE = 1;
    private int ACTION_CASTLE_LIST = 2;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_castle;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView view) {
        view.setTitle(ResUtil.getString(R.string.my_castle));
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setType(EmptyView.NO_MY_CASTLE);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        mListData = new ArrayList<>();
        mAdapter = new MyCastleAdapter(this, mListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1, whichever mode is active, so the response takes the
                // curPage == 1 branch.
                curPage = 1;
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //根据实际的返回值来判断是否还有更多了：20条则是返回更多数据
                if (mListData.size() == curPage * 20) {
                    // With curPage 1 and exactly 20 castles, page 2 is requested next; 19 castles
                    // means the last page was short and the list is marked as ended.
                    curPage++;
                    getData();
                } else {
                    //没有更多数据
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        mAdapter.setOnItemClickListener(new MyCastleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // Only ACT_ITEM clicks act here; other click types are ignored.
                if (type == MyCastleAdapter.ACT_ITEM) {
                    Intent intent = new Intent(mContext, CastleInfoActivity.class);
                    // The info screen receives both the castle's id and its name, taken from the
                    // row that was tapped.
                    intent.putExtra("castleId", mListData.get(position).id);
                    intent.putExtra("castleName", mListData.get(position).name);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra gives 0. Then neither title branch runs, the title from
        // setTitleBarDetail stays, and getData sends no request.
        mAction = getIntent().getIntExtra("action", 0);
        if (mAction == ACTION_MY_CASTLE) {
            getTitleBar().setTitle(ResUtil.getString(R.string.my_castle));
        }
        // The general list reuses the castle_name string as its title.
        if (mAction == ACTION_CASTLE_LIST) {
            getTitleBar().setTitle(ResUtil.getString(R.string.castle_name));
        }
        getData();
    }

    private void getData() {
        // The castle-list mode is checked first and returns at once, so at most one request is
        // sent per call.
        if (mAction == ACTION_CASTLE_LIST) {
            getCastleList();
            return;
        }
        if (mAction == ACTION_MY_CASTLE) {
            getMyCastle();
        }
    }

    private void getMyCastle() {
        // Fetches the user's joined castles for page curPage; the result is handled the same way
        // as in getCastleList.
        NetExecutor.castleMyJoin(curPage, new CastleListCallback() {
            @Override
            public void onResponse(CastleListInfo castleListInfo, int id) {
                if (castleListInfo.isSuccess()) {
                    LogUtil.d(MyCastleActivity.TAG, "我加入城堡" + castleListInfo.list.size());
                    // The first page becomes the adapter's list; later pages are appended to it,
                    // so the load-more check and click positions see every castle shown.
                    if (curPage == 1) {
                        mListData = castleListInfo.list;
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.addData(mListData);
                    } else {
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.setData(castleListInfo.list);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Stepping back on failure means the next load-more repeats the page that failed;
                // page 1 stays at 1.
                mRecyclerView.refreshComplete(curPage);
                if (curPage > 1) {
                    curPage--;
                }
            }
        });
    }

    private void getCastleList() {
        // Same paging and error handling as getMyCastle, but it fetches the general castle list.
        NetExecutor.castleList(curPage, new CastleListCallback() {
            @Override
            public void onResponse(CastleListInfo castleListInfo, int id) {
                if (castleListInfo.isSuccess()) {
                    LogUtil.d(MyCastleActivity.TAG, "城堡列表" + castleListInfo.list.size());
                    // Page 1 replaces mListData with the new list before handing it to the
                    // adapter; later pages go to the adapter only.
                    if (curPage == 1) {
                        mListData = castleListInfo.list;
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.addData(mListData);
                    } else {
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.setData(castleListInfo.list);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the counter is restored, as in getMyCastle.
                mRecyclerView.refreshComplete(curPage);
                if (curPage > 1) {
                    curPage--;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the first page, as a pull does, so a castle joined on another
        // screen shows up on return and no page is added twice. This runs in addition to the load
        // in initData.
        mRecyclerView.refresh();
    }
}
