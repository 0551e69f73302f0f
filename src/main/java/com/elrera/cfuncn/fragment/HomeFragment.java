/*
 * Builds the home screen, which is a collapsing app bar holding a castle map, above a list of
 * comic sections that can pull to refresh and load more. The view is built only if the network is
 * up when it is created; otherwise an empty no-network view is the whole screen and no setup runs.
 * initView binds views, builds the list and starts three one-off requests (version, device, red
 * packet). Each onResume then puts the header that matches the sign-in state into the list and
 * reloads the banner, goods, castle map and user figures. Server responses fill shared fields such
 * as mGoodsListData, mHomeAlert, mType and mPage, and later clicks and dialogs read those fields.
 * The host activity switches between normal and adult listings through changeContent.
 */
package com.elrera.cfuncn.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.ComicAdultActivity;
import com.elrera.cfuncn.ComicWorksDetailNewActivity;
import com.elrera.cfuncn.HomeActivity;
import com.elrera.cfuncn.LoginActivity;
import com.elrera.cfuncn.MyBuyActivity;
import com.elrera.cfuncn.MyCastleActivity;
import com.elrera.cfuncn.MyCfunWalletActivity;
import com.elrera.cfuncn.MyCfunWalletAddrActivity;
import com.elrera.cfuncn.MyFavActivity;
import com.elrera.cfuncn.MyKlActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.SmartContractActivity;
import com.elrera.cfuncn.WebViewActivity;
import com.elrera.cfuncn.adapter.HomeAdapter;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.CastleMapInfo;
import com.elrera.cfuncn.bean.ComicTaskResInfo;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.bean.GroupJoinInfo;
import com.elrera.cfuncn.bean.HomeAlertInfo;
import com.elrera.cfuncn.bean.HomeBannerInfo;
import com.elrera.cfuncn.bean.HomeGoodsFormatInfo;
import com.elrera.cfuncn.bean.HomeGoodsInfo;
import com.elrera.cfuncn.bean.HomeUserInfo;
import com.elrera.cfuncn.bean.Person;
import com.elrera.cfuncn.bean.RegisterRedPack;
import com.elrera.cfuncn.bean.UserDeviceInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.loader.GlideImageLoader;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.CastleMapInfoCallback;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.GroupInfoCallback;
import com.elrera.cfuncn.net.callback.GroupJoinInfoCallback;
import com.elrera.cfuncn.net.callback.HomeBannerCallback;
import com.elrera.cfuncn.net.callback.HomeGoodsCallback;
import com.elrera.cfuncn.net.callback.HomeUserLoginCallback;
import com.elrera.cfuncn.net.callback.RegisterRedPackCallback;
import com.elrera.cfuncn.net.callback.UserDeviceInfoCallback;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.AnalyticUtil;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.NetUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ScreenUtil;
import com.elrera.cfuncn.util.VersionUtil;
import com.elrera.cfuncn.view.CastleContinentViewNew;
import com.elrera.cfuncn.view.EmptyView;
import com.elrera.cfuncn.view.GroupRedPacketDialog;
import com.elrera.cfuncn.view.HomeGroupEventDialog;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeFragment extends Fragment implements OnClickListener{

    float dy;
    /**
     * Running total of vertical list scroll, added to in onScrolled while mAppBarLayout is set;
     * only the app bar offset log reads it.
     */
    private int mDY;
    private LRecyclerView mRecyclerView;
    private HomeAdapter mRecyclerViewAdapter;
    /**
     * Wraps mRecyclerViewAdapter so a header row can sit above the sections; after a data change
     * both adapters are notified, as clear and initComic do.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<Person> mListData;
    private ImageView mIvHomeComicOut, mIvHomeCastleOut;
    /**
     * Set once in onCreateView; onResume checks it so that views that were never inflated in
     * offline mode are not touched.
     */
    private boolean mAvailable;
    private ImageView mIvHomeComic, mIvHomeCastle;
    private ImageView mIvCFun1, mIvCFun2;
    /**
     * Set in getGroupInfoByComic, true when the user still has to join the group, and passed to
     * ChatActivity as "firstJoin".
     */
    private boolean mFirstJoin;
    /**
     * Filled by initComic from the "alert" object of a goods response and shown by showAlert; it
     * stays null until such a response arrives.
     */
    private HomeAlertInfo mHomeAlert;
    /**
     * Group chat look copied from the group info response, so groupChat can put it in the chat
     * intent.
     */
    private String mChatStyle, mChatBackground;
    private View mViewShade;
    /**
     * One-based page of the adult listing: set back to 1 by changeContent and pull-to-refresh,
     * raised by load-more, and read by initComic to choose between replacing and appending.
     */
    private int mPage = 1;
    /**
     * Code and err text of the last adult response that was not 200; both are cleared to empty on
     * a 200 response.
     */
    private String mValidateErrInfo, mValidateErrCode;
    private int mVerticalDistance;
    private AppBarLayout mAppBarLayout;
    private CastleContinentViewNew mCastleMap;
    private Toolbar mToolbar;
    private LinearLayout mLayoutKl, mLayoutCfun;
    private CoordinatorLayout mLayoutContent;
    /**
     * One container whose child is swapped between the signed-in and signed-out header layouts;
     * its tag, "login" or "nologin", records which one it holds.
     */
    private LinearLayout mHeader;
    private TextView mTvKl;
    private TextView mTvNick, mTvCfunVal, mTvKlVal;
    private TextView mTvTaskDesc, mTvTaskKl;
    /**
     * Looked up again each time the header is rebuilt and null until then, which is why initBanner
     * checks it.
     */
    private Banner mBanner;
    /**
     * Join reward passed to the chat screen; it is empty when the user is already a member or when
     * the reward is missing or "0".
     */
    private String mRewardCFun;

    /**
     * Values for mType, chosen through changeContent; initRecycleeView starts the fragment in
     * TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 1001, TYPE_ADULT = 1002;
    private int mType;
    /**
     * Sections, each with a goodsList. The item click handler indexes this list by group and item
     * position, and initComic may replace the reference, so always read the field rather than keep
     * a copy.
     */
    private List<HomeGoodsFormatInfo> mGoodsListData;
    private View mLayoutHomeComic;
    /**
     * Request code used when homeAdult sends a user who is not signed in to LoginActivity.
     */
    private static final int REQUEST_CODE_LOGIN = 91;

    /**
     * Network state is checked once, here. If offline, an EmptyView is returned, mAvailable stays
     * false and initView never runs, so fields such as mRecyclerView and mAppBarLayout stay null
     * for the life of this view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        if (NetUtil.isNetworkAvailable()) {
            mAvailable = true;
            view = inflater.inflate(R.layout.fragment_home_new, null);
            initView(view);
        }
        else {
            mAvailable = false;
            view = new EmptyView(getActivity());
            ((EmptyView)view).setType(EmptyView.NO_NET);
        }

        return view;
    }

    /**
     * Runs once per view creation. It binds views, sizes the toolbar for the navigation mode,
     * wires the four shortcut icons, builds the list and then fires the version, device and
     * red-packet requests. mHeader is prepared here but is only attached to the list in
     * initTopHeader.
     */
    private void initView(View view) {
        LogUtil.d("======开屏幕=====");
        ScreenUtil.changeTextColor(getActivity(), true);
        // Inflated with no parent and kept as a lasting wrapper; initTopHeader replaces its
        // children instead of building a new header each time.
        mHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, null);
        mAppBarLayout = view.findViewById(R.id.appbar);
        // The display width measured here is only written to the log.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtil.d("====屏幕宽度===" + dm.widthPixels);

        if (UserCache.isUserFirst()) {
            mAppBarLayout.setExpanded(true);
        }
        else {
            mAppBarLayout.setExpanded(true);
        }
        mLayoutContent = view.findViewById(R.id.layoutContent);
        mToolbar = view.findViewById(R.id.toolbar);
        mLayoutHomeComic = view.findViewById(R.id.layoutHomeComic);
        mIvHomeComic = view.findViewById(R.id.ivHomeComic);
        mIvHomeComicOut = view.findViewById(R.id.ivHomeComicOut);
        mIvHomeCastle = view.findViewById(R.id.ivHomeCastle);
        mIvHomeCastleOut = view.findViewById(R.id.ivHomeCastleOut);
        // The app bar offset listener later sets these icons' visibility directly, so what ends up
        // on screen depends on how far the bar is collapsed.
        LocalUtil.setMarketViewState(mIvHomeComic, View.GONE);
        LocalUtil.setMarketViewState(mIvHomeComicOut, View.GONE);
        // With bottom navigation the toolbar is fixed at 45dp tall and the outer castle icon is
        // pushed 3dp down. The casts need the toolbar to sit in a FrameLayout and the icon
        // directly in the CoordinatorLayout; otherwise a ClassCastException is thrown.
        if(AppUtil.isBottomNavi()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
            params.height = AppUtil.dip2px(getActivity(), 45);
            mToolbar.setPadding(mToolbar.getPaddingLeft(), AppUtil.px2dip(getActivity(), 3),
                    mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());
            mToolbar.setLayoutParams(params);
            CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) mIvHomeCastleOut.getLayoutParams();
            params1.topMargin = AppUtil.dip2px(getActivity(), 3);
            mIvHomeCastleOut.setLayoutParams(params1);
        }
        else {
            // Without bottom navigation the screen goes immersive. On devices whose model string
            // contains "FS8010", the toolbar becomes 80dp tall with 40dp top padding, and the
            // outer castle icon gets the same 40dp top margin so the two stay aligned.
            ScreenUtil.setImmersive(getActivity(), null, 0);
            if (Build.MODEL.contains("FS8010")) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
                params.height = AppUtil.dip2px(getActivity(), 80);
                mToolbar.setPadding(mToolbar.getPaddingLeft(), AppUtil.dip2px(getActivity(), 40),
                        mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());
                mToolbar.setLayoutParams(params);
                CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) mIvHomeCastleOut.getLayoutParams();
                params1.topMargin = AppUtil.dip2px(getActivity(), 40);
                mIvHomeCastleOut.setLayoutParams(params1);
            }
        }

        mIvCFun1 = view.findViewById(R.id.ivCfun1);
        mIvCFun2 = view.findViewById(R.id.ivCfun2);
        mCastleMap = view.findViewById(R.id.castleMap);
        // The inner and outer comic icons both open the HomeActivity popup anchored on
        // mIvHomeComic. This cast, like the ones below, needs the host to be HomeActivity.
        mIvHomeComic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).showPop(mIvHomeComic);
            }
        });
        // The inner and outer castle icons both open MyCastleActivity with action 2, the same
        // target the banner uses for "castlelist" links.
        mIvHomeCastle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyCastleActivity.class);
                intent.putExtra("action", 2);
                getActivity().startActivity(intent);
            }
        });
        mIvHomeComicOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).showPop(mIvHomeComic);
            }
        });
        mIvHomeCastleOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyCastleActivity.class);
                intent.putExtra("action", 2);
                getActivity().startActivity(intent);
            }
        });

        // The list and its wrapper must exist before onResume, because initTopHeader adds the
        // header to mLRecyclerViewAdapter.
        initRecycleeView(view);

        // This looks up the same toolbar as mToolbar and installs it as the host's support action
        // bar.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((HomeActivity)getActivity()).setSupportActionBar(toolbar);

        // These three requests run once per view creation, while the banner, goods, map and user
        // loads in onResume can repeat on each resume.
        checkVer();
        userDeviceInfo();
        redPack();
    }

    /**
     * Normal mode turns off both gestures and reloads goods. Adult mode resets to page 1, turns
     * both gestures on and asks for page 1, which opens login instead if the user is not signed
     * in. Call it only after initView has run, since it uses mRecyclerView and the adapter.
     */
    public void changeContent(int type) {
        mType = type;
        if(mType == TYPE_NORMAL) {
            mType = TYPE_NORMAL;
            mRecyclerView.setPullRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            mRecyclerViewAdapter.setType(HomeAdapter.NORMAL);
            homeGoods();
        }
        else if(mType == TYPE_ADULT) {
            mType = TYPE_ADULT;
            mPage = 1;
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(true);
            mRecyclerViewAdapter.setType(HomeAdapter.ADULT);
            homeAdult();
        }
    }

    /**
     * Resets the daily label only when the user is signed in and the signed-in header has already
     * set mTvKl.
     */
    public void changeVal() {
        if(LoginHelper.getInstance().isLogin()) {
            if(mTvKl != null) {
                mTvKl.setText(ResUtil.getString(R.string.today_kl));
            }
        }
    }

    /**
     * Builds the list in normal mode: pull-to-refresh is off and load-more is on. The section
     * adapter is wrapped so a header can be added, and the gesture listeners only fetch data in
     * adult mode.
     */
    private void initRecycleeView(View view) {
        mType = TYPE_NORMAL;
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Children without layout params of their own get WRAP_CONTENT for both width and height,
        // not the usual full-width default.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 初始化数据
        mListData = new ArrayList<Person>();
        mGoodsListData = new ArrayList<>();

        // 初始化 Adapter
        mRecyclerViewAdapter = new HomeAdapter(getActivity(), mGoodsListData);
        // viewType 0 opens the adult comic list. viewType 1 opens the work detail for that cell;
        // for example, group 1, item 2 sends mGoodsListData.get(1).goodsList.get(2).id as
        // "worksId". Any other view type is ignored.
        mRecyclerViewAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int itemPosition, int viewType) {
                if(viewType == 0) {
                    Intent intent = new Intent(getActivity(), ComicAdultActivity.class);
                    startActivity(intent);
                }
                if(viewType == 1) {
                    String id = mGoodsListData.get(groupPosition).goodsList.get(itemPosition).id;
                    AnalyticUtil.onActionHomeWorks(getActivity(), id);
                    Intent intent = new Intent(getActivity(), ComicWorksDetailNewActivity.class);
                    intent.putExtra("worksId", id);
                    getActivity().startActivity(intent);
                }
            }
        });

        mRecyclerViewAdapter.setScrolling(true);
        // 包装 Adapter
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mRecyclerViewAdapter);

        // 设置底部加载颜色，非必要方法
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        // 设置底部加载文字，非必要方法
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        // 设置 Adapter，和平时用的一样。
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 设置下拉刷新是否可用
        mRecyclerView.setPullRefreshEnabled(false);
        // 设置加载更多是否可用
        mRecyclerView.setLoadMoreEnabled(true);
        // 设置下拉刷新监听
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            // Only adult mode refetches page 1. refreshComplete runs at once, before the request
            // returns, so the spinner closes whether or not the load succeeds.
            @Override
            public void onRefresh() {
                if(mType == TYPE_ADULT) {
                    mPage = 1;
                    homeAdult();
                }
                // 加载网络数据后关闭加载视图
                mRecyclerView.refreshComplete(1);

            }
        });
        // 设置加载更多监听
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            // In adult mode the page is raised before the request, so homeAdult asks for the next
            // page and initComic appends it. setNoMore(true) then runs after every load-more, in
            // either mode.
            @Override
            public void onLoadMore() {
                if(mType == TYPE_ADULT) {
                    mPage = mPage + 1;
                    homeAdult();
                }

                // 加载网络数据后关闭加载视图
                mRecyclerView.refreshComplete(1);
                mRecyclerView.setNoMore(true);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 累计纵向滑动距离
                if (mAppBarLayout != null) {
                    mDY += dy;
                }
            }
        });
    }

    private void initTopHeader() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // i is 0 when the bar is fully expanded and gets more negative as it collapses, so
            // distance is how many pixels have scrolled off.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int toolbarHeight = mToolbar.getMeasuredHeight();
                int appBarHeight = mAppBarLayout.getMeasuredHeight();
                int distance = Math.abs(i);
                LogUtil.d("bar滑动 ： " + mDY + "，" + Math.abs(i)  + "，=====" + (distance > 6 && distance + toolbarHeight <= appBarHeight));
                // Fully expanded: transparent toolbar and status bar, first logo shown, castle map
                // expanded, and only the outer icons shown. The China build hides the outer comic
                // icon as well.
                if(distance == 0) {
                    mIvCFun1.setVisibility(View.VISIBLE);
                    mIvCFun2.setVisibility(View.INVISIBLE);
                    mToolbar.setBackgroundColor(ResUtil.getColor(R.color.transparent));
                    LogUtil.d("bar滑动 1： " + distance  + "，高度：" + appBarHeight + "，" + mToolbar.getMeasuredHeight());
                    mCastleMap.setExpanded(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getActivity().getWindow().setStatusBarColor(ResUtil.getColor(R.color.transparent));
                    }
                    if(LocalUtil.isChinaVer()) {
                        mIvHomeCastleOut.setVisibility(View.VISIBLE);
                        mIvHomeComicOut.setVisibility(View.GONE);
                        mIvHomeCastle.setVisibility(View.GONE);
                        mIvHomeComic.setVisibility(View.GONE);
                        mLayoutHomeComic.setVisibility(View.GONE);
                    }
                    else {
                        mIvHomeCastleOut.setVisibility(View.VISIBLE);
                        mIvHomeComicOut.setVisibility(View.VISIBLE);
                        mIvHomeCastle.setVisibility(View.GONE);
                        mIvHomeComic.setVisibility(View.GONE);
                        mLayoutHomeComic.setVisibility(View.GONE);
                    }
                }
                else if (distance > 6 && distance + toolbarHeight <= appBarHeight) {
                    int alpha = (int) (((float) (distance + toolbarHeight) / appBarHeight) * 255);
                    int color = Color.argb(alpha, 51, 68, 153);
                    mToolbar.setBackgroundColor(color);
                    mIvCFun1.setVisibility(View.VISIBLE);
                    mIvCFun2.setVisibility(View.INVISIBLE);
                    LogUtil.d("bar滑动 2： " + distance  + "，高度：" + appBarHeight + "，" + mToolbar.getMeasuredHeight());
                    // setStatusBarColor needs API 21, so older devices keep their status bar
                    // colour while the toolbar fades.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getActivity().getWindow().setStatusBarColor(color);
                    }
                    mCastleMap.setExpanded(false);

                    // Exact full collapse, where alpha reaches 255: the second logo replaces the
                    // first, and outside China the inner comic and castle icons take the place of
                    // the outer ones.
                    if (distance + toolbarHeight == appBarHeight) {
                        mIvCFun1.setVisibility(View.INVISIBLE);
                        mIvCFun2.setVisibility(View.VISIBLE);
                        if(LocalUtil.isChinaVer()) {
                            mIvHomeCastleOut.setVisibility(View.VISIBLE);
                            mLayoutHomeComic.setVisibility(View.GONE);
                            mIvHomeComic.setVisibility(View.GONE);
                            mIvHomeCastle.setVisibility(View.GONE);
                            mIvHomeComicOut.setVisibility(View.GONE);
                        }
                        else {
                            mLayoutHomeComic.setVisibility(View.VISIBLE);
                            mIvHomeComic.setVisibility(View.VISIBLE);
                            mIvHomeCastle.setVisibility(View.VISIBLE);
                            mIvHomeComicOut.setVisibility(View.GONE);
                            mIvHomeCastleOut.setVisibility(View.GONE);
                        }

                    }
                }
            }

        });

        Log.d("登录状态", "是否登录：" + LoginHelper.getInstance().isLogin());
        // When the header tag already matches the sign-in state, the method returns before
        // homeBanner and homeGoods, so those two reload only on the first resume or after the
        // sign-in state changes.
        if (LoginHelper.getInstance().isLogin()) {
            // 如果原来已为login ，则返回
            if (mLRecyclerViewAdapter.getHeaderView() != null
                    && "login".equals(mLRecyclerViewAdapter.getHeaderView().getTag())) {
                return;
            }
            // Clearing the container drops the old layout, but fields such as mTvNick still point
            // at its views until the signed-in branch sets them again.
            mHeader.removeAllViews();
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header_login, null);
            // These views exist only in the signed-in layout; homeUserInfo and homeFisrtLogin
            // write to them, which is why onResume builds the header first.
            mLayoutCfun = headerView.findViewById(R.id.layoutCfun);
            TextView tvCfun = headerView.findViewById(R.id.tvCfun);
            mLayoutKl = headerView.findViewById(R.id.layoutKl);
            mTvNick = headerView.findViewById(R.id.tvHomeNick);
            mTvTaskDesc = headerView.findViewById(R.id.tvTaskDesc);
            mTvTaskKl = headerView.findViewById(R.id.tvTaskKl);
            mTvCfunVal = headerView.findViewById(R.id.tvHomeCfunVal);
            mTvKlVal = headerView.findViewById(R.id.tvHomeKlVal);
            mTvKl = headerView.findViewById(R.id.tvKl);
            mTvKl.setText(ResUtil.getString(R.string.today_kl));

            LocalUtil.setMarket(tvCfun, ResUtil.getString(R.string.diamond), ResUtil.getString(R.string.cfun));

            mBanner = headerView.findViewById(R.id.homeBanner);
            // Both tiles send their clicks to this fragment's onClick, which tells them apart by
            // view id.
            mLayoutCfun.setOnClickListener(this);
            mLayoutKl.setOnClickListener(this);
            // The tag goes on mHeader because mHeader itself is the header added to the wrapper,
            // and the early return above reads that tag.
            mHeader.setTag("login");
            mHeader.addView(headerView);
            // The old header is removed before the new one is added, so the list keeps a single
            // header row.
            mLRecyclerViewAdapter.removeHeaderView();
            mLRecyclerViewAdapter.addHeaderView(mHeader);
        }
        else {
            // 如果原来已为nologin ，则返回
            if (mLRecyclerViewAdapter.getHeaderView() != null
                    && "nologin".equals(mLRecyclerViewAdapter.getHeaderView().getTag())) {
                return;
            }
            mHeader.removeAllViews();
            // The signed-out layout supplies only a banner; the task, nick and balance fields are
            // left unchanged.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header_unlogin, null);
            mBanner = headerView.findViewById(R.id.homeBanner);
            mHeader.setTag("nologin");
            mHeader.addView(headerView);
            mLRecyclerViewAdapter.removeHeaderView();
            mLRecyclerViewAdapter.addHeaderView(mHeader);
        }

        homeBanner();
        homeGoods();
    }

    /**
     * homeCastleMap returns early once the map reports it is initialised, so only resumes before
     * the first successful map load send a request.
     */
    private void initData() {
        homeCastleMap();
    }

    /**
     * Always calls homeGoods, the normal-mode request, whatever mType holds.
     */
    public void refreshData() {
        homeGoods();
    }

    /**
     * Order matters: initTopHeader puts the right header in place before homeFisrtLogin and
     * homeUserInfo write to its text views. The daily first-login request is sent only while
     * UserCache.isTodayFirst() is true, and a successful reply clears that flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("HomeFragment", "首次：" + UserCache.isTodayFirst());
        if (mAvailable) {
            initTopHeader();
            initData();
            if (LoginHelper.getInstance().isLogin()) {
                if (UserCache.isTodayFirst()) {
                    LogUtil.d("HomeFragment", "查看历史动作");
                    homeFisrtLogin();
                }
                homeUserInfo();
                // The result of requestFocus is only written to the log.
                LogUtil.d("获取焦点=====nick==" + mLayoutContent.requestFocus());

            } else {
                LogUtil.d("获取焦点=====banner==" + mLayoutContent.requestFocus());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d("首次：可见" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("首次：暂停");
    }

    /**
     * Does nothing when isShow is false or no alert image has been parsed yet. That means it
     * depends on a goods response having arrived before the version check calls it.
     */
    private void showAlert(boolean isShow) {
        if(isShow) {
            if(mHomeAlert != null && !TextUtils.isEmpty(mHomeAlert.img)) {
                // With no url the dialog gets a null listener, so tapping it starts nothing.
                if(TextUtils.isEmpty(mHomeAlert.url)) {
                    DialogUtil.showDialogHomeEvent(getActivity(), mHomeAlert.img, "", null);
                }
                else {
                    DialogUtil.showDialogHomeEvent(getActivity(), mHomeAlert.img, "", new HomeGroupEventDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (!TextUtils.isEmpty(mHomeAlert.url)) {
                                if (mHomeAlert.url.contains("http://") || mHomeAlert.url.contains("https://")) {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("url", mHomeAlert.url);
                                    intent.putExtra("title", mHomeAlert.title);
                                    startActivity(intent);
                                } else if (mHomeAlert.url.contains("cfun://chatroom") || mHomeAlert.url.contains("cfuncn://chatroom")) {
                                    String comicId = AppUtil.getParam(mHomeAlert.url, "comic_id");
                                    LogUtil.d("==首页弹窗==" + mHomeAlert.url);
                                    getGroupInfoByComic(comicId);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a user who is not signed in to login, and no request is made. A failed response, a
     * null info or a network error leaves silently. The chat style is saved before either branch
     * because groupChat reads these fields.
     */
    private void getGroupInfoByComic(final String comicId) {
        if(!LoginHelper.getInstance().isLogin()) {
            LoginHelper.getInstance().startLogin(getActivity());
            return;
        }
        NetExecutor.comicGroupInfo(comicId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo response, int id) {
                if(response.isSuccess()) {
                    if(response.info != null) {
                        LogUtil.d("CFun", "is_member:" + response.info.is_member);
                        String groupId = response.info.id;
                        String easeGroupId = response.info.hx_id;

                        mChatStyle = response.info.type;
                        mChatBackground = response.info.background;
                        // Existing members ("1") go straight to the chat with no reward; anyone
                        // else joins through goGroupChat first.
                        if("1".equals(response.info.is_member)) {
                            mFirstJoin = false;
                            mRewardCFun = "";
                            groupChat(comicId, groupId, easeGroupId);
                        }
                        else {
                            mFirstJoin = true;
                            goGroupChat(comicId, groupId, easeGroupId);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Joins the group and then opens the chat. A cfun_num of "25" is passed on unchanged, while an
     * empty or "0" value becomes "". If the join fails, the chat is not opened.
     */
    private void goGroupChat(final String comicId, final String groupId, final String easeGroupId) {
        NetExecutor.groupUserJoin(groupId, new GroupJoinInfoCallback() {
            @Override
            public void onResponse(GroupJoinInfo response, int id) {
                if(response.isSuccess()) {
                    mRewardCFun = response.cfun_num;
                    if(TextUtils.isEmpty(mRewardCFun) || "0".equals(mRewardCFun)) {
                        mRewardCFun = "";
                    }
                    groupChat(comicId, groupId, easeGroupId);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Needs UserCache.getUserInfo() and its info to be non-null, because avatar and nick are read
     * from them. The nick falls back to the phone number when name is empty. It uses request code
     * 0.
     */
    private void groupChat(String comicId, String groupId, String easeGroupId) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", easeGroupId);
        intent.putExtra("worksId", comicId);
        intent.putExtra("worksCover", "");
        intent.putExtra("worksTopic", "");
        intent.putExtra("group_avatar", "");
        intent.putExtra("chatStyle", mChatStyle);
        intent.putExtra("chatBackground", mChatBackground);
        intent.putExtra("reward_cfun", mRewardCFun);
        intent.putExtra("firstJoin", mFirstJoin);
        intent.putExtra("avatar", UserCache.getUserInfo().info.avatar);
        intent.putExtra("nick", TextUtils.isEmpty(UserCache.getUserInfo().info.name) ?
                UserCache.getUserInfo().info.phone : UserCache.getUserInfo().info.name);
        intent.putExtra("standpoint", "y");
        intent.putExtra("msg_version", "1");
        startActivityForResult(intent, 0);
    }

    /**
     * When the reply carries tlz, the daily flag is marked done and a local task record is built
     * and cached. The record has a fixed curr of "10" and the cfun from response.info, so the task
     * line reads "+10" followed by the kl label. The reply's own tlz values are not copied.
     */
    private void homeFisrtLogin() {
        NetExecutor.homeFisrtLogin(new HomeUserLoginCallback() {
            @Override
            public void onResponse(HomeUserInfo response, int id) {
                if(response.isSuccess()) {
                    LogUtil.d("HomeFragment", "查看历史动作===每日首次===" + (response.tlz != null ? response.tlz.today : null));
                    if(response.tlz != null) {
                        UserCache.setTodayFirst();
                        ComicTaskResInfo comicTaskResInfo = new ComicTaskResInfo();
                        ComicTaskResInfo.RewardInfo resInfo = new ComicTaskResInfo.RewardInfo();
                        resInfo.actionType = APIConstants.TASK_ACTION_TODAY_LOGIN;
                        resInfo.taskDesc = ResUtil.getString(R.string.day_login);
                        resInfo.curr = "10";
                        resInfo.cfun = response.info.cfun_num;
                        comicTaskResInfo.tlz = resInfo;
                        UserCache.saveUserComicTask(comicTaskResInfo);
                        mTvTaskDesc.setText(resInfo.taskDesc);
                        mTvTaskKl.setText("+" + resInfo.curr + ResUtil.getString(R.string.kl));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Fills the header at once from cached user and task data, then asks the server for fresh user
     * info, caches it and overwrites the figures. If the request fails, the cached values stay on
     * screen.
     */
    private void homeUserInfo() {
        ComicTaskResInfo comicTaskResInfo = UserCache.getUserComicTask();
        UserInfo userInfo = UserCache.getUserInfo();
        if(comicTaskResInfo != null && comicTaskResInfo.tlz != null) {
            LogUtil.d("查看历史动作", "===" + comicTaskResInfo.tlz.taskDesc);
        }
        if (comicTaskResInfo != null && comicTaskResInfo.tlz != null) {
            mTvTaskDesc.setText(comicTaskResInfo.tlz.taskDesc);
            mTvTaskKl.setText("+" + comicTaskResInfo.tlz.curr + " " + ResUtil.getString(R.string.kl));
        }
        if(userInfo != null && userInfo.info != null) {

            if(!LanguageUtil.isKr()) {
                mTvNick.setText(AppUtil.getWelcomeStr() + " " + userInfo.info.name);
            }
            else {
                mTvNick.setText(AppUtil.getWelcomeStr() + " " + userInfo.info.name);
            }
            mTvCfunVal.setText(AppUtil.addComma2(userInfo.info.cfun_num));
            mTvKlVal.setText(userInfo.info.workload);
        }

        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo response, int id) {
                if (response.isSuccess()) {
                    UserCache.saveUserInfo(response, UserCache.USER_INFO);
                    mTvCfunVal.setText(AppUtil.addComma2(response.info.cfun_num));
                    mTvKlVal.setText(response.info.workload);
                    LogUtil.d("每日矿力", "==查看===" + response.info.workload);
                    mTvNick.setText(AppUtil.getWelcomeStr() + " " + response.info.name);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
    }

    /**
     * Same cache-then-network pattern: a cached banner list is shown straight away, and a
     * successful reply is saved and shown in its place.
     */
    private void homeBanner() {
        HomeBannerInfo homeBannerInfo = UserCache.getHomeBanner();
        if(homeBannerInfo != null && homeBannerInfo.list != null) {
            initBanner(homeBannerInfo.list);
        }
        NetExecutor.homeBanner(new HomeBannerCallback() {
            @Override
            public void onResponse(HomeBannerInfo response, int id) {
                LogUtil.d("HomeFragment", "banner=" + (response.list != null ? response.list.size() : 0));
                if (response.isSuccess()){
                    UserCache.saveHomeBanner(response);
                    initBanner(response.list);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * The list must not be null. An empty list returns before touching the banner, so the previous
     * images stay. The click listener captures this list, so clicks index the latest list passed
     * in.
     */
    private void initBanner(final List<HomeBannerInfo.BannerInfo> list) {
        //配置图片加载
        List<String> imageUrls = new ArrayList<>();
        for (HomeBannerInfo.BannerInfo bannerInfo: list) {
            imageUrls.add(APIConstants.getImageUrl(bannerInfo.img));
        }
        if(mBanner == null || imageUrls.size() == 0) {
            return;
        }
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(imageUrls);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                LogUtil.d("banner", "banner is clicked, type=" + list.get(position).type + "," + list.get(position).url);

                // Type "0" always opens a web page. Type "1" checks the url for keywords in a
                // fixed order and the first match wins; a url with both "castlelist" and "http"
                // opens the castle screen. Any other type does nothing.
                if("0".equals(list.get(position).type)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", list.get(position).url);
                    intent.putExtra("title", list.get(position).title);
                    startActivity(intent);
                }
                else {
                    if(list.get(position) != null && "1".equals(list.get(position).type)) {
                        if(!TextUtils.isEmpty(list.get(position).url) && list.get(position).url.contains("contract")) {
                            Intent intent = new Intent(getActivity(), SmartContractActivity.class);
                            getActivity().startActivity(intent);
                        } else if(!TextUtils.isEmpty(list.get(position).url) && list.get(position).url.contains("ibought")) {
                            Intent intent = new Intent(getActivity(), MyBuyActivity.class);
                            getActivity().startActivity(intent);
                        }
                        else if(!TextUtils.isEmpty(list.get(position).url) && list.get(position).url.contains("ifavor")) {
                            Intent intent = new Intent(getActivity(), MyFavActivity.class);
                            getActivity().startActivity(intent);
                        }
                        else if(!TextUtils.isEmpty(list.get(position).url) && list.get(position).url.contains("iworkload")) {
                            Intent intent = new Intent(getActivity(), MyCfunWalletActivity.class);
                            getActivity().startActivity(intent);
                        }
                        else if(!TextUtils.isEmpty(list.get(position).url) && list.get(position).url.contains("iwallethistory")) {
                            Intent intent = new Intent(getActivity(), MyCfunWalletAddrActivity.class);
                            getActivity().startActivity(intent);
                        }
                        else if(!TextUtils.isEmpty(list.get(position).url) && list.get(position).url.contains("castlelist")) {
                            Intent intent = new Intent(getActivity(), MyCastleActivity.class);
                            intent.putExtra("action", 2);
                            getActivity().startActivity(intent);
                        }
                        else if(!TextUtils.isEmpty(list.get(position).url) && list.get(position).url.contains("http")) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", list.get(position).url);
                            intent.putExtra("title", list.get(position).title);
                            startActivity(intent);
                        }
                        else {
                            // Fallback for type "1" urls with no keyword match: the comic_id and
                            // share_from query values are read, and without a comic_id nothing
                            // opens.
                            String comicId = AppUtil.getParam(list.get(position).url, "comic_id");
                            String shareId = AppUtil.getParam(list.get(position).url, "share_from");
                            LogUtil.d("banner", "banner is clicked, comicId=" + comicId + "，shareId=" + shareId);
                            if (!TextUtils.isEmpty(comicId)) {
                                Intent intent = new Intent(getActivity(), ComicWorksDetailNewActivity.class);
                                intent.putExtra("worksId", comicId);
                                intent.putExtra("shareId", shareId);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        mBanner.start();
    }

    private void homeGoodsOld() {
        NetExecutor.homeGoods(new HomeGoodsCallback() {
            @Override
            public void onResponse(HomeGoodsInfo response, int id) {
                LogUtil.d("HomeFragment", "new=" + response.New);
                LogUtil.d("HomeFragment", "hot=" + response.hot);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Each successful reply clears the list before parsing. If parsing throws, the exception is
     * only printed and the list stays empty. A network error leaves the current list unchanged.
     */
    private void homeGoods() {
        NetExecutor.homeGoods(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtil.d("HomeFragment", "res=" + response);

                try {
                    clear();
                    initComic(response);
                    LogUtil.d("HomeFragment", "====总共=="+ mRecyclerViewAdapter.getItemCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Sends a user who is not signed in to login with REQUEST_CODE_LOGIN and does not change
     * mPage. The lid and count parameters are fixed at "100", with the page passed separately.
     */
    private void homeAdult() {
        if(!LoginHelper.getInstance().isLogin()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_LOGIN);
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("lid", "100");
        param.put("count", "100");

        NetExecutor.homeAdult(mPage, param, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtil.d("HomeFragment", "res=" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Code "200" clears the stored error. Only page 1 clears the list before
                    // initComic, so later pages are merged into the sections already shown.
                    if("200".equals(code)) {
                        mValidateErrCode = "";
                        mValidateErrInfo = "";

                        if(mPage == 1) {
                            clear();
                        }
                        initComic(response);
                        LogUtil.d("HomeFragment", "====十八禁总共=="+ mRecyclerViewAdapter.getItemCount());
                    }
                    else {
                        // Any other code stores code and err and opens the verify dialog. A reply
                        // with no "code" or "err" key throws, and the catch below only prints it.
                        String err = jsonObject.getString("err");
                        LogUtil.d("===code==" + "182".equals(code));
                        mValidateErrCode = code;
                        mValidateErrInfo = err;
                        showVerify(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Turns a server code into a dialog type string, for example "182" to "0" and "181" to "1".
     * Any code not listed passes an empty type to showVerifyDialog.
     */
    private void showVerify(final String code) {
        String type = "";
        if("182".equals(code)) {
            type = "0";
        }
        else if("181".equals(code)) {
            type = "1";
        }
        else if("183".equals(code)) {
            type = "3";
        }
        else if("184".equals(code)) {
            type = "4";
        }
        else if("185".equals(code)) {
            type = "5";
        }
        AppUtil.showVerifyDialog(getActivity(), type, false);
    }

    /**
     * Empties each section's goodsList before the outer list, so other holders of those section
     * objects also see them empty. Both adapters are then notified so the header wrapper redraws.
     */
    private void clear() {
        for (HomeGoodsFormatInfo formatInfo: mGoodsListData) {
            formatInfo.goodsList.clear();
        }
        mGoodsListData.clear();
        mRecyclerViewAdapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void initComic(String response) throws Exception {
        // The result replaces the list reference, except that later adult pages add their comics
        // to the sections shown. setData hands the list to the adapter, and the item click handler
        // reads mGoodsListData, so the click positions match what is displayed.
        List<HomeGoodsFormatInfo> parsed = AppUtil.parseComic(response);
        // Merging is by index and stops at the shorter list. For example, 3 parsed sections
        // against 2 shown ones adds the comics of parsed sections 0 and 1 to shown sections 0 and
        // 1, and drops section 2.
        if (mType == TYPE_ADULT && mPage > 1) {
            for (int i = 0; i < parsed.size() && i < mGoodsListData.size(); i++) {
                mGoodsListData.get(i).goodsList.addAll(parsed.get(i).goodsList);
            }
        } else {
            mGoodsListData = parsed;
        }

        mRecyclerViewAdapter.setData(mGoodsListData);
        mRecyclerViewAdapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();

        // The key checks are substring tests on the raw text. A missing key then makes
        // getJSONObject or getString throw JSONException into the caller's catch, after the list
        // is already updated. Without an alert, the previous mHomeAlert is kept.
        JSONObject jsonObject = new JSONObject(response);
        if(response.contains("alert")) {
            JSONObject alertObj = jsonObject.getJSONObject("alert");
            mHomeAlert = new HomeAlertInfo();
            mHomeAlert.img = alertObj.getString("img");

            if(response.contains("title") && response.contains("url")) {
                mHomeAlert.title = alertObj.getString("title");
                mHomeAlert.url = alertObj.getString("url");
            }
        }
    }

    /**
     * Loads the map only until it reports it is initialised. On success the grid is set to 15 by
     * 15 before the data is applied, then the popup is shown.
     */
    private void homeCastleMap() {
        if (mCastleMap.isInit()) {
            return;
        }
        NetExecutor.homeCastleMap(new CastleMapInfoCallback() {

            @Override
            public void onResponse(CastleMapInfo response, int id) {
                if(response.isSuccess()) {
                    LogUtil.d("===城堡地图===" + response.list);
                    mCastleMap.setNum(15, 15);
                    mCastleMap.setData(response.list);
                    setMapPop(true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * The update flag reaches HomeActivity only while the activity is still alive. The home alert
     * is shown when there is no new version, or when the version prompt is dismissed and notFirst
     * is false.
     */
    private void checkVer() {
        VersionUtil.checkVersion(getActivity(), new VersionUtil.OnVerListener() {
            @Override
            public void onVerInfo(boolean hasVersion) {
                if(getActivity() != null && !getActivity().isFinishing()) {
                    ((HomeActivity) getActivity()).setMuserVer(hasVersion);
                }
            }

            @Override
            public void onVerHide(boolean notFirst) {
                if(!notFirst) {
                    showAlert(true);
                }
            }

            @Override
            public void onNoVer() {
                showAlert(true);
            }
        });
    }

    /**
     * 获取设备信息
     */
    private void userDeviceInfo() {
        // Registers this device again when the lookup fails, returns no info, has an empty device
        // list, or has a list without this MAC. A network error skips registration.
        LogUtil.d("获取设备信息=======");
        NetExecutor.userDeviceInfo(new UserDeviceInfoCallback() {
            @Override
            public void onResponse(UserDeviceInfo response, int id) {
                if(response != null && response.isSuccess() && response.info != null) {
                    LogUtil.d("获取设备信息："+response.info.device);
                    if (response.info == null) {
                        userDeviceAdd();
                    }
                    else {
                        if(response.info.cfun_device != null && response.info.cfun_device.size() > 0) {
                            boolean isContain = response.info.cfun_device.contains(AppUtil.getMac());
                            LogUtil.d("获取设备信息包含："+isContain);
                            if(!isContain) {
                                userDeviceAdd();
                            }
                        }
                        else {
                            userDeviceAdd();
                        }
                    }
                }
                else {
                    userDeviceAdd();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * 添加设备信息
     */
    private void userDeviceAdd() {
        // Sends the pseudo-unique device ID and the MAC as one parameter string; the result is
        // only logged.
        Map<String, String> map = new HashMap<>();
        map.put("device", AppUtil.getUniquePsuedoID());
        map.put("cfun_device", AppUtil.getMac());

        NetExecutor.userDeviceAdd(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if(response.isSuccess()) {
                    LogUtil.d("设备信息添加："+AppUtil.getUniquePsuedoID());
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Opens the register red packet dialog only when wallet.first is non-empty. Both button
     * callbacks are empty here, so either button only does what the dialog does itself.
     */
    private void redPack() {
        NetExecutor.userWallet(new RegisterRedPackCallback() {
            @Override
            public void onResponse(RegisterRedPack response, int id) {
                if(response.isSuccess()) {
                    if(!TextUtils.isEmpty(response.wallet.first)) {
                        LogUtil.d("CFun","=====是否首次注册====="+ response.wallet.first);
                        DialogUtil.showRegisterRedPacket(getActivity(), response.wallet.first, new GroupRedPacketDialog.OnClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // layoutCfunVal shares the wallet branch with layoutCfun. Each branch logs an analytics
        // event before opening its screen.
        switch (view.getId()) {
            case R.id.layoutKl:
                AnalyticUtil.onActionHomeKL(getActivity());
                startActivity(new Intent(getActivity(), MyKlActivity.class));
                break;
            case R.id.layoutCfun:
            case R.id.layoutCfunVal:
                AnalyticUtil.onActionHomeCFUN(getActivity());
                startActivity(new Intent(getActivity(), MyCfunWalletActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing before initView has set mCastleMap. homeCastleMap calls it with true once map
     * data has loaded.
     */
    public void setMapPop(boolean isShow) {
        if(mCastleMap != null) {
            mCastleMap.showPop(isShow);
        }
    }

}
