/*
 * Lists the comic works returned by NetExecutor.myCreate in a paged list with pull-to-refresh and
 * load-more, showing an empty view when nothing is loaded. initView wires up the layout manager,
 * the adapter pair and the listeners, and initData then fetches the current page. A refresh resets
 * curPage to 1. Load-more advances curPage only while the list holds exactly curPage times 20
 * items. Tapping an item either toggles a like through NetExecutor.userCartoonFond or opens the
 * work's detail or comment screen, and the tapped position is kept so onResume can rebind that
 * row.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * 个人中心--我的作品
 */
public class MyWorksActivity extends BaseActivity {

    private EmptyView mEmptyView; //暂无数据

    private LRecyclerView mRecyclerView;             //可刷新RecyclerView
    private List<ComicInfo.Cartoon> mListData;          //作品数据
    private MyFavAdapter mAdapter;                      //适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter; //可刷新适配器
    /**
     * Index of the last tapped item, read again in onResume.
     */
    private int mPosition;


    @Override
    protected int setContentView() {
        return R.layout.activity_my_fav;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        titleBar.setTitle(ResUtil.getString(R.string.my_works));
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setType(EmptyView.NO_MY_WORKS);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The override gives rows without their own layout params full width and wrapped height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        mListData = new ArrayList<>();
        mAdapter = new MyFavAdapter(this, mListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        // Starts hidden; the list decides when to show it because it was registered with
        // setEmptyView.
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A full page has 20 items, so a shorter list means the last page was partial. For
                // example, 40 items on page 2 fetches page 3, while 35 items marks the end with no
                // request.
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

        mAdapter.setOnItemClickListener(new MyFavAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                mPosition = position;
                if (action == MyFavAdapter.ACT_FOND) {
                    // The empty JSON object is sent as the request body, and a failed request
                    // leaves the item unchanged.
                    NetExecutor.userCartoonFond(mListData.get(position).id, "{}", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, "喜欢漫画：" + response);
                            // The flag flips only after the server answers, so the displayed state
                            // follows a confirmed response.
                            mListData.get(position).like = !mListData.get(position).like;
                            if (mListData.get(position).like) {
                                // fond_num is stored as a string and must hold a decimal integer;
                                // liking "7" gives "8", and unliking gives "6".
                                mListData.get(position).fond_num = (Integer.valueOf(mListData.get(position).fond_num) + 1) + "";
                            } else {
                                mListData.get(position).fond_num = (Integer.valueOf(mListData.get(position).fond_num) - 1) + "";
                            }
                            // The work stays in the list; only its like and count change.
                            mAdapter.addData(mListData);
                        }
                    });
                } else if (action == MyFavAdapter.ACT_ITEM) {
                    // Both branches pass the work id under "worksId", and the comment screen also
                    // gets chapter "0".
                    Intent intent = new Intent(mContext, ComicWorksDetailNewActivity.class);
                    intent.putExtra("worksId", mListData.get(position).id);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(MyWorksActivity.this, ComicCommentActivity.class);
                    intent.putExtra("worksId", mListData.get(position).id);
                    intent.putExtra("worksChapterId", "0");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        NetExecutor.myCreate(curPage, new CartoonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The footer is reset first, then the page is stepped back so the next load-more
                // asks for the same page again; page 1 never drops below 1.
                mRecyclerView.refreshComplete(curPage);
                if (curPage > 1) {
                    curPage--;
                }
            }

            @Override
            public void onResponse(ComicInfo info, int id) {
                mRecyclerView.refreshComplete(curPage);
                if (info.isSuccess()) {
                    // Page 1 replaces the backing list reference, so later size checks in
                    // onLoadMore count from the fresh result. Later pages go through the adapter's
                    // setData with only the new items.
                    if (curPage == 1) {
                        mListData = info.list;
                        mAdapter.addData(mListData);
                    } else {
                        mAdapter.setData(info.list);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null-checked before use. This redraws the tapped row when the user
        // returns from the detail or comment screen.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mPosition);
        }
    }
}
