/*
 * Shows the user's purchased comics in a pull-to-refresh list that loads more pages on demand.
 * initData starts loading by calling the list's refresh(). The refresh listener resets curPage to
 * 1 and calls getData, and the response either starts the list (page 1) or adds a later page. The
 * load-more listener asks for the next page only while the list size equals curPage times 20;
 * otherwise it marks the end. Tapping an item either toggles its favourite on the server and
 * updates the row locally, or opens the work's detail or comment screen with its id.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrera.cfuncn.adapter.MyBuyAdapter;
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

/**
 * 我的购买
 */
public class MyBuyActivity extends BaseActivity {

    //作品列表
    private MyBuyAdapter mAdapter;
    /**
     * Holds every item loaded so far, in the order the adapter shows them, and item clicks index
     * into it.
     */
    private List<ComicInfo.Cartoon> mListData;//数据
    private EmptyView mEmptyView;               //空视图
    private LRecyclerView mRecyclerView;        //下拉刷新
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Row of the last favourite toggle the server answered; onResume redraws this row, and it
     * stays 0 until a toggle response arrives.
     */
    private int mPosition;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_buy;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView view) {
        view.setTitle(ResUtil.getString(R.string.my_buy));
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setType(EmptyView.NO_MY_BUY);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Default params give every row full width and content height, for rows created without
        // params of their own.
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
        mAdapter = new MyBuyAdapter(this, mListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at page 1, so the response in getData takes the curPage
                // == 1 branch and starts the list afresh.
                curPage = 1;
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 20 is treated as the page size, so a full multiple means another page may exist.
                // With curPage 2 and 40 items, page 3 is requested; with 35 items the last page
                // came back short, so no further request is made.
                if (mListData.size() == curPage * 20) {
                    curPage++;
                    getData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        mAdapter.setOnItemClickListener(new MyBuyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, int type) {
                // ACT_FOND toggles the favourite and ACT_ITEM opens the detail screen; every other
                // type opens the comment screen.
                if (type == MyBuyAdapter.ACT_FOND) {
                    /*收藏*/
                    NetExecutor.userCartoonFond(mListData.get(position).id, "{}", new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // The local state changes only in the success callback, so the row
                            // reflects the server's acceptance of the toggle.
                            LogUtil.d(TAG, "喜欢漫画：" + response);
                            mPosition = position;
                            // Any is_fond other than "0", including null, becomes "0".
                            if ("0".equals(mListData.get(position).is_fond)) {
                                mListData.get(position).is_fond = "1";
                            } else {
                                mListData.get(position).is_fond = "0";
                            }
                            // like is derived from the new is_fond, and it decides whether the
                            // count goes up or down.
                            mListData.get(position).like = "1".equals(mListData.get(position).is_fond);
                            if (mListData.get(position).like) {
                                // fond_num is kept as a string: "12" becomes "13" on like and "11"
                                // on unlike. Integer.valueOf throws NumberFormatException if the
                                // value is not a plain integer.
                                mListData.get(position).fond_num = "" + (Integer.valueOf(mListData.get(position).fond_num) + 1);
                            } else {
                                mListData.get(position).fond_num = "" + (Integer.valueOf(mListData.get(position).fond_num) - 1);
                            }
                            // Only this row is rebound, so the rest of the list keeps its scroll
                            // state.
                            mAdapter.notifyItemChanged(position);
                        }

                        // On failure nothing changes locally, so the row keeps its previous
                        // favourite state and count.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });
                } else if (type == MyBuyAdapter.ACT_ITEM) {
                    /*作品详情*/
                    Intent intent = new Intent(mContext, ComicWorksDetailNewActivity.class);
                    // The work's id goes in under the key "worksId", which the comment screen
                    // below also uses.
                    intent.putExtra("worksId", mListData.get(position).id);
                    mContext.startActivity(intent);
                } else {
                    /*评论*/
                    Intent intent1 = new Intent(MyBuyActivity.this, ComicCommentActivity.class);
                    intent1.putExtra("worksId", mListData.get(position).id);
                    intent1.putExtra("worksChapterId", "0");
                    startActivity(intent1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first page is loaded through the list's own refresh call rather than by calling
        // getData directly.
        mRecyclerView.refresh();
    }

    private void getData() {
        // Both callbacks read curPage when the response arrives, not when the request was sent.
        NetExecutor.myBuy(curPage, new CartoonCallback() {
            @Override
            public void onResponse(ComicInfo comicInfo, int id) {
                if (comicInfo.isSuccess()) {
                    LogUtil.d(MyBuyActivity.TAG, "我的购买" + comicInfo.list.size());
                    // On the first page the adapter takes mListData itself; later pages are
                    // appended to it, so clicks index into every item shown.
                    if (curPage == 1) {
                        mListData = comicInfo.list;
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.addData(mListData);
                    } else {
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.setData(comicInfo.list);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the counter steps back, so the next load-more asks for the same page
                // again. Page 1 is never decremented below 1.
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
        // The null check skips the redraw when no adapter has been built yet.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mPosition);
        }
    }

}
