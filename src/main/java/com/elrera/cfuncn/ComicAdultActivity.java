/*
 * Lists adult-rated comics in a list with pull to refresh and load more, and lets the user like a
 * comic, open its details or open its comments. getData requests a page with the fixed parameter
 * lid=100. initComic parses the reply into sections of goods, copies each goods into a
 * ComicInfo.Cartoon and appends it to mListData. That list was given to the adapter, keeps growing
 * across pages, and is cleared only on page 1. A click's action chooses the like request over the
 * network, the detail screen or the comment screen, and onResume redraws the last clicked row when
 * the user comes back.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrera.cfuncn.adapter.MyBuyAdapter;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.bean.HomeGoodsFormatInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.util.AppUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description:十八禁漫画列表
 */

public class ComicAdultActivity extends BaseActivity {

    /**
     * The row of the last click, redrawn in onResume; it starts at 0.
     */
    private int mPosition;
    private LRecyclerView mRecyclerView;
    private MyBuyAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private EmptyView mEmptyView;
    /**
     * Holds the parsed sections of the most recent response only; it starts empty, so the
     * load-more check can call isEmpty before any reply has come in.
     */
    private List<HomeGoodsFormatInfo> mGoodsListData;
    /**
     * Every comic loaded so far, in the same list instance that MyBuyAdapter was built with.
     */
    private List<ComicInfo.Cartoon> mListData;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        titleBar.setTitle("十八禁");
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setType(1002);
        mRecyclerView = findViewById(R.id.recyclerView);
        // 设置布局管理器,让layout能够铺满一整行
        RecyclerView.LayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(
                this) {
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
        mAdapter = new MyBuyAdapter(this, mListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        // 设置底部加载文字提示
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        mEmptyView.setVisibility(View.GONE);
        mGoodsListData = new ArrayList<>();
        //添加下拉刷新监听器
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging, and initComic then sees page 1 and clears the list.
                curPage = 1;
                getData();
            }
        });
        //添加上拉加载更多监听器
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mGoodsListData holds the last page only (one section): a full page of 20 asks for the next.
                if (!mGoodsListData.isEmpty() && mGoodsListData.get(0).goodsList.size() == 20) {
                    curPage++;
                    getData();
                } else {
                    // An empty reply, or a first section that holds other than 20 goods, stops
                    // further load-more requests.
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        //点击进入详情监听
        mAdapter.setOnItemClickListener(new MyBuyAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final int position, int action) {
                // Kept so onResume can redraw this row after the detail or comment screen returns.
                mPosition = position;
                if(action == MyBuyAdapter.ACT_FOND){
                    // The request body is an empty JSON object. Local state changes only when a
                    // reply arrives, and an error leaves it as it was.
                    NetExecutor.userCartoonFond(mListData.get(position).id, "{}", new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, "喜欢漫画："+ response);
                            // The like is flipped locally, and the reply text is only logged.
                            mListData.get(position).like = !mListData.get(position).like;
                            // The adapter draws the like from is_fond on every bind.
                            mListData.get(position).is_fond = mListData.get(position).like ? "1" : "0";
                            if (mListData.get(position).like) {
                                // fond_num is kept as a decimal string, so "12" becomes "13" on a
                                // like and "11" on an unlike.
                                mListData.get(position).fond_num = (Integer.valueOf(mListData.get(position).fond_num) + 1) + "";
                            } else {
                                mListData.get(position).fond_num = (Integer.valueOf(mListData.get(position).fond_num) - 1) + "";
                            }
                            // The cartoon stays in the list; only its like and count change.
                            mAdapter.addData(mListData);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                    });
                }else if(action == MyBuyAdapter.ACT_ITEM){
                    // The detail screen is started through mContext and the comment screen through
                    // this activity, and both get the comic id as worksId.
                    Intent intent2 = new Intent(mContext, ComicWorksDetailNewActivity.class);
                    intent2.putExtra("worksId", mListData.get(position).id);
                    mContext.startActivity(intent2);
                }else{
                    // Any action other than ACT_FOND or ACT_ITEM opens the comments, with
                    // worksChapterId passed as "0".
                    Intent intent2 = new Intent(ComicAdultActivity.this, ComicCommentActivity.class);
                    intent2.putExtra("worksId", mListData.get(position).id);
                    intent2.putExtra("worksChapterId", "0");
                    startActivity(intent2);
                }
            }

        });
    }

    @Override
    protected void initData() {
        // Loads directly with the inherited curPage, without going through the list's refresh
        // call.
        getData();
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("lid", "100");
        NetExecutor.homeAdult(curPage, params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtil.d("HomeFragment","res=" + response);
                try {
                    // refreshComplete runs before parsing so the indicator closes even when
                    // initComic throws, and the catch then calls it a second time. If parseComic
                    // itself throws, mListData keeps its previous rows.
                    mRecyclerView.refreshComplete(curPage);
                    initComic(response);
                }catch (Exception e){
                    mRecyclerView.refreshComplete(curPage);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerView.refreshComplete(curPage);
                // This steps back the page that load more advanced, so the next pull up asks for
                // it again; page 1 stays 1.
                if (curPage > 1) {
                    curPage--;
                }
            }

        });
    }

    /**
     * Passes on whatever AppUtil.parseComic throws, and getData catches it.
     */
    private void initComic(String response) throws Exception {
        mGoodsListData = AppUtil.parseComic(response);
        // Page 1 (the first load or a pull to refresh) starts the list again.
        if (curPage == 1) {
            mListData.clear();
        }
        // Sections are flattened, so two sections of 20 and 5 goods append 25 cartoons in section
        // order, while load more looks only at the first section's count.
        for (HomeGoodsFormatInfo goodsFormatInfo : mGoodsListData) {
            for (HomeGoodsFormatInfo.Goods goods : goodsFormatInfo.goodsList) {
                ComicInfo.Cartoon cartoon = new ComicInfo.Cartoon();
                cartoon.id = goods.id;
                cartoon.title = goods.title;
                cartoon.is_fond = goods.is_fond;
                cartoon.fond_num = goods.fond_num;
                cartoon.author = goods.author;
                cartoon.comment_num = goods.comment_num;
                cartoon.cover = goods.cover;
                cartoon.describe = goods.describe;
                // Goods without a label leave cartoon.label unset. Goods with one get a list
                // holding exactly that label, with its four language names copied.
                if (goods.label != null) {
                    cartoon.label = new ArrayList<>();
                    ComicInfo.LabelInfo labelInfo = new ComicInfo.LabelInfo();
                    labelInfo.cn_name = goods.label.cn_name;
                    labelInfo.kr_name = goods.label.kr_name;
                    labelInfo.jp_name = goods.label.jp_name;
                    labelInfo.en_name = goods.label.en_name;
                    cartoon.label.add(labelInfo);
                }
                mListData.add(cartoon);
            }
        }
        // mListData already holds every page so far, so the adapter is handed the whole list.
        mAdapter.addData(mListData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter is null only if initView has not yet run.
        if(mAdapter != null){
            mAdapter.notifyItemChanged(mPosition);
        }
    }

    @Override
    protected int setContentView() {
        // This reuses the activity_my_fav layout, which must contain the emptyView and
        // recyclerView ids.
        return R.layout.activity_my_fav;
    }
}
