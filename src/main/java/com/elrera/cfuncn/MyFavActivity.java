/*
 * Shows the signed-in user's liked comics in a paged list with pull-to-refresh and load-more.
 * getData requests page curPage, which comes from BaseActivity. Page 1 clears mFavList, and later
 * pages are appended to it, so mFavList holds every loaded page and click positions index into it.
 * When a load fails, curPage is stepped back so the same page is asked for again. A click either
 * toggles the like and drops that row, or opens the comic's detail or comment screen. onResume
 * then redraws the clicked row.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrera.cfuncn.adapter.MyFavAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CartoonCallback;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.EmptyView;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyFavActivity extends BaseActivity {
    private EmptyView mEmptyView;
    private LRecyclerView mRecyclerView;
    /**
     * Holds only the most recent page. Its size decides whether load-more asks for another page.
     */
    private List<ComicInfo.Cartoon> mListData;
    /**
     * Collects every loaded page in order. The adapter is given this list, and clicks look up
     * their items here.
     */
    private List<ComicInfo.Cartoon> mFavList = new ArrayList<>();
    private MyFavAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * The position of the last clicked row, redrawn in onResume. It stays 0 until the first click.
     */
    private int mPosition;

    @Override
    protected void setTitleBarDetail(TitleBarView barView) {
        barView.setTitle(ResUtil.getString(R.string.my_fav));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_fav;
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setType(EmptyView.NO_MY_FOND);
        mRecyclerView = ((LRecyclerView) findViewById(R.id.recyclerView));
        // The override gives rows full width and their content's height.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // 控制item宽高
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        mListData = new ArrayList<>();
        mAdapter = new MyFavAdapter(this, mListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D,
                R.color.gray_C0C,
                R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading),
                ResUtil.getString(R.string.no_more), "no network");
        // Kept hidden so it does not show before the first response arrives.
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onResponse clear mFavList before adding the new data.
                curPage = 1;
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A page of exactly 20 items counts as full. For example, 20 items lead to a
                // request for the next page, while 13 items end paging with setNoMore.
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
        mAdapter.setOnItemClickListener(new MyFavAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, int action) {
                mPosition = position;
                if (action == MyFavAdapter.ACT_FOND) {
                    // On failure nothing changes, because onError is empty and the row stays.
                    NetExecutor.userCartoonFond(mFavList.get(position).id, "{}", new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, "喜欢漫画：" + response);
                            // The like state is flipped and fond_num is kept as a string count.
                            // For example, "12" becomes "13" on like and "11" on unlike.
                            // Integer.valueOf throws if fond_num is not numeric.
                            mFavList.get(position).like = !mFavList.get(position).like;
                            if (mFavList.get(position).like) {
                                int num = Integer.valueOf(mFavList.get(position).fond_num);
                                mFavList.get(position).fond_num = (1 + num) + "";
                            } else {
                                int num = Integer.valueOf(mFavList.get(position).fond_num);
                                mFavList.get(position).fond_num = (num - 1) + "";
                            }
                            // The entry is removed whatever the new like state is.
                            mFavList.remove(position);
                            // notifyItemRemoved runs first so the row animates out. addData then
                            // hands the shortened list back to the adapter.
                            mAdapter.notifyItemRemoved(position);
                            mAdapter.addData(mFavList);
                            // Once the last liked comic is removed, the empty view is attached
                            // again.
                            if (mFavList.size() == 0) {
                                mRecyclerView.setEmptyView(mEmptyView);
                            }
                        }
                    });
                } else if (action == MyFavAdapter.ACT_ITEM) {
                    Intent intent = new Intent(mContext, ComicWorksDetailNewActivity.class);
                    intent.putExtra("worksId", mFavList.get(position).id);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(MyFavActivity.this, ComicCommentActivity.class);
                    intent.putExtra("worksId", mFavList.get(position).id);
                    intent.putExtra("worksChapterId", "0");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load needs mRecyclerView from initView, because both callbacks call
        // refreshComplete on it.
        getData();
    }

    private void getData() {
        NetExecutor.myFond(curPage, new CartoonCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The refresh or load indicator is ended, then the page is rolled back without
                // going below 1. For example, if page 3 fails, curPage becomes 2, and the next
                // load-more asks for 3 again.
                mRecyclerView.refreshComplete(curPage);
                if (curPage > 1) {
                    curPage--;
                }
            }

            @Override
            public void onResponse(ComicInfo response, int id) {
                LogUtil.d(TAG, "我喜欢的" + response.list.size());
                // The field is swapped for the response list, which leaves the list the adapter
                // was built with in initView; position lookups in the click handler use the
                // list of all loaded pages.
                mListData = response.list;
                if (curPage == 1) {
                    mFavList.clear();
                }
                mFavList.addAll(mListData);
                // The adapter shows mFavList itself: page 1 hands it over through addData, and
                // later pages are already in it.
                if (curPage == 1) {
                    mRecyclerView.refreshComplete(curPage);
                    mAdapter.addData(mFavList);
                } else {
                    mRecyclerView.refreshComplete(curPage);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mPosition);
        }
    }
}
