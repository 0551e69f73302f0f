/*
 * Lists followed users in one of two modes chosen by the "authorId" intent extra. With no extra,
 * it shows the signed-in user's follows and clicks open AuthorActivity. With an author id, it
 * shows that author's follow list, the title is blank, and clicks do nothing. getData sends the
 * request to the matching endpoint for page curPage, which comes from BaseActivity. Both callbacks
 * share the same paging rules: load-more continues only after a page of exactly 20 items, and a
 * failed load steps curPage back so the page is retried. onResume redraws the last clicked row.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.elrera.cfuncn.adapter.MyFollowAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.UserFollowInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.UserFollowInfoCallback;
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

public class MyFollowActivity extends BaseActivity {
    private EmptyView mEmptyView;
    private LRecyclerView mRecyclerView;
    private List<UserFollowInfo.UserFollow> mListData;
    private MyFollowAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * The position of the last clicked row, redrawn in onResume. It stays 0 until the first click.
     */
    private int mPosition;
    /**
     * Decides the mode everywhere in this class. It is read from the intent in both
     * setTitleBarDetail and initView.
     */
    private String mAuthorId;

    @Override
    protected void setTitleBarDetail(TitleBarView barView) {
        mAuthorId = getIntent().getStringExtra("authorId");
        // In author mode the title is set blank. Otherwise the my-follow title is shown.
        if(!TextUtils.isEmpty(mAuthorId)){
            barView.setTitle("");
        }else{
            barView.setTitle(ResUtil.getString(R.string.my_follow));
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_follow_me;
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.emptyView);
        mAuthorId = getIntent().getStringExtra("authorId");
        if(!TextUtils.isEmpty(mAuthorId)){
            // The empty-state type follows the mode, so each list shows its own empty message.
            mEmptyView.setType(EmptyView.NO_MY_FOLLOW_ME);
        }else{
            mEmptyView.setType(EmptyView.NO_MY_MY_FOLLOW);
        }
        mRecyclerView = ((LRecyclerView) findViewById(R.id.recyclerView));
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
        mAdapter = new MyFollowAdapter(this, mListData);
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
                // Refresh resets to page 1, and the page-1 branch of the callbacks then hands the
                // list to the adapter with addData.
                curPage = 1;
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only a previous page of exactly 20 items triggers another request. For example,
                // a page of 9 ends paging with setNoMore.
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
        mAdapter.setOnItemClickListener(new MyFollowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, int type) {
                mPosition = position;
                // Clicks are ignored in author mode.
                if(TextUtils.isEmpty(mAuthorId)) {
                    // The uid is read from the adapter's own list, so the position indexes
                    // whatever data the adapter currently holds.
                    String mUid = mAdapter.getData().get(position).uid;
                    Intent intent = new Intent(MyFollowActivity.this, AuthorActivity.class);
                    intent.putExtra("userId", mUid);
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
        // A non-empty author id selects the author's list, and a null or empty one selects the
        // user's own follows.
        if(!TextUtils.isEmpty(mAuthorId)){
            getAuthorFollow();
        }else{
            getMyFollow();
        }
    }

    private void getMyFollow() {
        NetExecutor.myFollow(curPage,new UserFollowInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The indicator is ended and the page is rolled back without going below 1, so the
                // next load-more retries the same page.
                mRecyclerView.refreshComplete(curPage);
                if (curPage > 1) {
                    curPage--;
                }
            }

            @Override
            public void onResponse(UserFollowInfo response, int id) {
                // Only a successful response updates the list and ends the indicator.
                if (response.isSuccess()) {
                    LogUtil.d("CFun", "我的关注=" + response.code);
                    mListData = response.list;
                    // Page 1 goes through addData and later pages through setData. Both are passed
                    // only the page just received.
                    if(curPage == 1){
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.addData(mListData);
                    }else{
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.setData(mListData);
                    }
                }
            }
        });
    }

    private void getAuthorFollow() {
        // The author's id goes with the page number, and the responses follow the same rules as
        // getMyFollow.
        NetExecutor.comicAuthorFollowList(mAuthorId,curPage,new UserFollowInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerView.refreshComplete(curPage);
                if (curPage > 1) {
                    curPage--;
                }
            }

            @Override
            public void onResponse(UserFollowInfo response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("CFun", "作者主页，关注=" + response.code);
                    mListData = response.list;
                    if(curPage == 1){
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.addData(mListData);
                    }else{
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.setData(mListData);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clicked row is redrawn when returning, for example from AuthorActivity.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mPosition);
        }
    }

}
