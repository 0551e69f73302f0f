/*
 * Shows a paged feed of square posts in a pull-to-refresh list and routes taps on a post to an
 * author page, a comic detail page, a share dialog or the comic's group chat. A network check at
 * view creation decides between the real layout and an offline placeholder. Pages are fetched
 * through NetExecutor with curPage tracking the page to request. A group-chat tap copies the
 * post's comic and group values into fields, then runs a chain of async calls (group info, age or
 * membership check, optional join) that ends in groupChat reading those same fields. A second tap
 * before the chain finishes overwrites them, so the chat opens with the newer post's values.
 */
package com.elrera.cfuncn.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.AuthorActivity;
import com.elrera.cfuncn.ComicWorksDetailNewActivity;
import com.elrera.cfuncn.HomeActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.adapter.SquareAdapter;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.bean.GroupJoinInfo;
import com.elrera.cfuncn.bean.SquareInfo;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.GroupInfoCallback;
import com.elrera.cfuncn.net.callback.GroupJoinInfoCallback;
import com.elrera.cfuncn.net.callback.SquareInfoCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.NetUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ScreenUtil;
import com.elrera.cfuncn.view.EmptyView;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SquareFragment extends Fragment {

    private TextView mTvTitle;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private SquareAdapter mAdapter;
    private int curPage = 1;
    private List<SquareInfo.SquareContent> mListData;
    /**
     * Stays false when the view was built offline, and then the list, title and adapter fields are
     * never set.
     */
    private boolean mAvailable;
    private EMGroup mGroupInfo = null;
    private String mGroupName = null;
    private String mEaseGroupId = null;
    private ProgressDialog mProgress;
    /**
     * These fields are written on each item tap and read later by groupChat once the network
     * callbacks return.
     */
    private String mChatStyle;
    private String mChatBackground;
    /**
     * Time of the last group-chat tap in milliseconds, used to ignore taps that come too close
     * together.
     */
    private long mLastTime;
    private String mCurComicCover;
    private String mCurComicid;
    private String mCurComicTopic;
    private String mRewardCFun;
    private boolean mFirstJoin;

    public SquareFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The network is checked only here, so a fragment created offline keeps its placeholder
        // until its view is built again.
        View view;
        if (NetUtil.isNetworkAvailable()) {
            mAvailable = true;
            view = inflater.inflate(R.layout.fragment_square, null);
            initView(view);
            initData();

        } else {
            mAvailable = false;
            view = new EmptyView(getActivity());
            ((EmptyView) view).setType(EmptyView.NO_NET);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when the offline placeholder was inflated, because initView never ran.
        if (mTvTitle != null)
            mTvTitle.setText(ResUtil.getString(R.string.square));
    }

    private void initView(View view) {

        // Sizes the title bar to fit either the bottom navigation layout or the immersive status
        // bar layout.
        View mTitleBar = view.findViewById(R.id.titlebar);
        if (AppUtil.isBottomNavi()){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
            layoutParams.height = AppUtil.dip2px(getActivity(),45);
            mTitleBar.setPadding(mTitleBar.getPaddingLeft(), AppUtil.px2dip(getActivity(), 5), mTitleBar.getPaddingRight(),
                    mTitleBar.getPaddingBottom());
            mTitleBar.setLayoutParams(layoutParams);
        }else {
            // The cast assumes the host activity is HomeActivity, so this branch fails in any
            // other host.
            ScreenUtil.setImmersive(getActivity(),((HomeActivity)getActivity()).getTitleBar(),
                    ResUtil.getColor(R.color.blue_light));
            // This device model gets a taller bar and a larger top inset than the default
            // immersive layout.
            if (Build.MODEL.contains("FS8010")) {
                Log.d("机型适配", "===========机型ok=====");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(getActivity(), 80);
                mTitleBar.setPadding(mTitleBar.getPaddingLeft(), AppUtil.dip2px(getActivity(), 45), mTitleBar.getPaddingRight(),
                        mTitleBar.getPaddingBottom());
                mTitleBar.setLayoutParams(layoutParams);
            }

        }

        mTvTitle = view.findViewById(R.id.tvTitle);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Children without their own layout params get full width and wrap-content height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mListData = new ArrayList<>();
        mAdapter = new SquareAdapter(getActivity(), mListData);
        mAdapter.setOnItemClickListener(new SquareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, int view_type) {
                // Posts without a comic are ignored for every kind of tap.
                if (mAdapter.getData().get(postion).cartoon == null) {
                    return;
                }
                final String author_id = mAdapter.getData().get(postion).uid;
                final String works_id = mAdapter.getData().get(postion).cartoon.id;
                final String group_id = mAdapter.getData().get(postion).group.id;
                mCurComicCover = mAdapter.getData().get(postion).cartoon.cover;
                mCurComicid = mAdapter.getData().get(postion).cartoon.id;
                // Stored for groupChat, which runs after one or more async calls and reads these
                // fields instead of the item.
                mEaseGroupId = mAdapter.getData().get(postion).group.hx_id;
                mChatStyle = mAdapter.getData().get(postion).group.type;
                mChatBackground = mAdapter.getData().get(postion).group.background;
                switch (view_type) {
                    case SquareAdapter.ACT_USER_INFO:
                        //用户查看
                        LogUtil.d("", "用户查看");
                        Intent intent = new Intent(getActivity(), AuthorActivity.class);
                        intent.putExtra("userId", author_id);
                        intent.putExtra("avatar",mAdapter.getData().get(postion).avatar);
                        startActivity(intent);
                        break;
                    case SquareAdapter.ACT_COMIC_CONTENT:
                        //漫画详细内容
                        LogUtil.d("", "漫画内容");

                        Intent intentComic = new Intent(getActivity(), ComicWorksDetailNewActivity.class);
                        intentComic.putExtra("worksId", works_id);
                        intentComic.putExtra("from", 1);
                        getActivity().startActivity(intentComic);

                        break;
                    case SquareAdapter.ACT_SHARE:
                        //漫画分享
                        LogUtil.d("", "漫画分享");
                        if (!LoginHelper.getInstance().isLogin()) {
                            LoginHelper.getInstance().startLogin(SquareFragment.this);
                            return;
                        }
                        DialogUtil.showDialogShare(getActivity(), mAdapter.getData().get(postion).cartoon.title,
                                APIConstants.getImageUrl(mAdapter.getData().get(postion).cartoon.cover),
                                mAdapter.getData().get(postion).content,
                                APIConstants.getShareUrl(mCurComicid));
                        break;
                    case SquareAdapter.ACT_CHAT_GROUP:
                        //进入群组
                        LogUtil.d("", "进入群组");
                        if (!LoginHelper.getInstance().isLogin()) {
                            LoginHelper.getInstance().startLogin(SquareFragment.this);
                            return;
                        }
                        // Debounces taps, and mLastTime is updated even when a tap is rejected.
                        // Taps at 0, 800 and 1500 ms open only from the first, because each later
                        // gap (800, then 700) is under 1000 ms.
                        long time = System.currentTimeMillis();
                        if (time - mLastTime > 1000)
                            getGroupInfoByComic(group_id, works_id);
                        mLastTime = time;
                        break;
                }

            }
        });
        // Marked as scrolling until the first idle state arrives from the scroll listener.
        mAdapter.setScrolling(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, and every row is rebound once
                // scrolling stops with the flag cleared.
                if (newState == 0) {
                    mAdapter.setScrolling(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The wrapper adapter adds the refresh header and the load-more footer around
        // SquareAdapter's rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always starts again from the first page.
                curPage = 1;
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // A next page is asked for only when the last response held exactly 20 items. With
                // 7 items the footer switches to the no-more state, and with 20 curPage goes from
                // 1 to 2.
                if (mListData != null && mListData.size() == 20) {
                    curPage++;
                    getData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

    }

    /**
     * Calls refresh on the list, which runs the refresh listener and fetches page 1. It does
     * nothing when the offline placeholder is shown.
     */
    private void initData() {
        if (mRecyclerView != null)
            mRecyclerView.refresh();
    }

    /**
     * Lets other code ask the fragment to reload its first page.
     */
    public void refreshData() {
        initData();
    }

    public void getData() {
        // curPage is read again inside the callbacks, so it must not change while a request is in
        // flight.
        NetExecutor.squareInfo(curPage, new SquareInfoCallback() {
            @Override
            public void onResponse(SquareInfo mSquareInfo, int i) {
                if (mSquareInfo != null && mSquareInfo.isSuccess()) {
                    // mListData now holds only the last page returned, and its size drives the
                    // load-more check of 20.
                    mListData = mSquareInfo.list;

                    // Stops the header or footer loading state whether or not the page had items.
                    mRecyclerView.refreshComplete(curPage);

                    if (mListData != null && mListData.size() > 0) {
                        if (curPage == 1)
                            mAdapter.addData(mListData);
                        else
                            mAdapter.setData(mListData);
                    }

                } else {
                    mRecyclerView.refreshComplete(curPage);
                }

            }

            @Override
            public void onError(Call call, Exception e, int i) {
                mRecyclerView.refreshComplete(curPage);
                // Rolls back the page number that load-more raised, so the same page is asked for
                // again next time; page 1 is never lowered.
                if (curPage > 1) {
                    curPage--;
                }
            }
        });
    }

    /**
     * 根据漫画获取群信息
     *
     * @param groupId
     * @param comicId
     */
    private void getGroupInfoByComic(final String groupId, final String comicId) {
        // The lookup uses only the comic id, and groupId is passed along for the join call. A
        // failed request does nothing, so the tap has no visible effect.
        NetExecutor.comicGroupInfo(comicId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo groupInfo, int i) {
                if (groupInfo.isSuccess()) {
                    if (groupInfo.info != null) {
                        LogUtil.d("", "是否群成员：" + groupInfo.info.is_member);
                        showVerify(groupInfo, groupId);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
    }

    private void goGroupChat(String id) {
        NetExecutor.groupUserJoin(id, new GroupJoinInfoCallback() {
            @Override
            public void onResponse(final GroupJoinInfo mGroupJoinInfo, int i) {
                // The reward count becomes an empty string when it is missing or "0", so "5" goes
                // to the chat as "5" and "0" goes as "".
                if (mGroupJoinInfo.isSuccess()) {
                    mRewardCFun = mGroupJoinInfo.cfun_num;
                    if (TextUtils.isEmpty(mRewardCFun) || "0".equals(mRewardCFun))
                        mRewardCFun = "";
                    groupChat();

                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
    }

    /**
     * The age rule is checked first. When need_eighteen is "1" a dialog is shown and no chat
     * opens, even for existing members.
     */
    private void showVerify(GroupInfo groupInfo, String groupId) {
        //是否需要认证年龄
        if ("1".equals(groupInfo.info.need_eighteen)) {
            AppUtil.showVerifyDialog(getActivity(), groupInfo.info.under_eighteen, false);
        } else if ("1".equals(groupInfo.info.is_member)) {
            // Existing members open the chat at once with no reward and firstJoin false.
            mRewardCFun = "";
            mFirstJoin = false;
            groupChat();
        } else {
            // Non-members are joined first, and the chat opens only if the join call succeeds.
            mFirstJoin = true;
            goGroupChat(groupId);
        }
    }

    /**
     * Builds the chat intent from the fields set by the last item tap and the last join response,
     * so those must be set before this runs.
     */
    private void groupChat() {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", mEaseGroupId);
        intent.putExtra("worksId", mCurComicid);
        intent.putExtra("worksCover", mCurComicCover);
        intent.putExtra("worksTopic", mCurComicTopic);
        intent.putExtra("group_avatar", mCurComicCover);
        intent.putExtra("chatStyle", mChatStyle);
        intent.putExtra("chatBackground", mChatBackground);
        intent.putExtra("reward_cfun", mRewardCFun);
        intent.putExtra("firstJoin", mFirstJoin);

        intent.putExtra("avatar", UserCache.getUserInfo().info.avatar);
        // The user's phone is used as the nickname when the name is empty.
        intent.putExtra("nick", TextUtils.isEmpty(UserCache.getUserInfo().info.name) ? UserCache.getUserInfo().info.phone : UserCache.getUserInfo().info.name);
        intent.putExtra("standpoint", "y");
        intent.putExtra("msg_version", "1");
        // Starts the chat with request code 0.
        startActivityForResult(intent, 0);
    }

    private void showProgress(String text) {
        // Creates a new dialog on each call, so hideProgress dismisses only the latest one.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage(text);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
    }

    private void hideProgress() {
        if (mProgress != null)
            mProgress.dismiss();
    }

}
