package com.elrera.cfuncn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrera.cfuncn.adapter.AuthorComicAdapter;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.AuthorInfo;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.AuthorInfoCallback;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ScreenUtil;
import com.elrera.cfuncn.view.AuthorHeaderView;
import com.elrera.cfuncn.view.FastBlur;
import com.elrera.cfuncn.view.TitleBarView;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfuncn.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Author home page. The author's profile is shown in a pull-to-refresh header, and the author's
 * works are shown below it in a paged three-column grid.
 */
public class AuthorActivity extends BaseActivity {

    private ImageView mIvTitleBack;

    private ImageView mHeaderBack, mHeaderBackGone;
    private ImageView mIvUserAvatar;
    private TextView mTvUserName, mTvUserDesc;
    private TextView mTvFondNum, mTvCommentNum;

    private LRecyclerView mRecyclerView;
    private AuthorComicAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private List<AuthorInfo.Cartoon> mListData;
    private AuthorHeaderView mHeader;
    private String mUserId;
    private String mUserAvatar;
    private String mFollow;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        super.setTitleBarDetail(titleBarView);
        // The shared title bar is hidden because this layout draws its own toolbar and back
        // button.
        titleBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {

        View mToolbar = findViewById(R.id.toolbar);
        // Immersive status-bar layout is applied only when AppUtil reports no bottom navigation
        // bar.
        if (!AppUtil.isBottomNavi()) {
            ScreenUtil.setImmersive(this, getTitleBar());
            // On this one device model, the toolbar is made 80dp tall with 45dp top padding. The
            // other three padding values are kept unchanged.
            if (Build.MODEL.contains("FS8010")) {

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(this, 80);
                mToolbar.setPadding(mToolbar.getPaddingLeft(),
                        AppUtil.dip2px(this, 45),
                        mToolbar.getPaddingRight(),
                        mToolbar.getPaddingBottom());
                mToolbar.setLayoutParams(layoutParams);

            }
        }

        mIvTitleBack = findViewById(R.id.ivTitleBack);

        mHeaderBack = findViewById(R.id.headerBack);
        mHeaderBackGone = findViewById(R.id.headerBackGone);

        mIvUserAvatar = findViewById(R.id.ivUserAvatar);
        mTvUserName = findViewById(R.id.tvUserName);
        mTvUserDesc = findViewById(R.id.tvUserDesc);
        mTvFondNum = findViewById(R.id.tvFondNum);
        mTvCommentNum = findViewById(R.id.tvCommentNum);

        // The description view is hidden here, although onResponse still fills in its text.
        mTvUserDesc.setVisibility(View.GONE);

        mRecyclerView = findViewById(R.id.recyclerView);

        mHeader = new AuthorHeaderView(this);
        mRecyclerView.setRefreshHeader(mHeader);
        // Following needs a logged-in user. Without one, the login flow starts and no follow
        // request is sent.
        mHeader.setOnHeaderClickListener(new AuthorHeaderView.OnHeaderClickListener() {
            @Override
            public void onFollowClick() {
                LogUtil.d("作者主页，点击关注");

                if (!LoginHelper.getInstance().isLogin()) { // 未登录
                    LoginHelper.getInstance().startLogin(AuthorActivity.this);
                    return;
                }
                followAuthor();
            }

            @Override
            public void onAuthorFollowClick() {
                Intent intent = new Intent(AuthorActivity.this, MyFollowActivity.class);
                intent.putExtra("authorId", mUserId);
                // Request code 0 is used, but this class does not override onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        // The grid has 3 columns. Default item params use MATCH_PARENT width so each item fills
        // its cell.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        mListData = new ArrayList<>();
        mAdapter = new AuthorComicAdapter(this, mListData);
        mAdapter.setOnItemClickListener(new AuthorComicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // Items with an empty id are ignored, so the detail page never opens without a
                // works id.
                String id = mListData.get(position).id;
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                Intent intent = new Intent(AuthorActivity.this, ComicWorksDetailNewActivity.class);
                intent.putExtra("worksId", id);
                // "from" = 1 tells the detail page that it was opened from the author page.
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });
        // The adapter starts in scrolling mode. Only an idle scroll state clears the flag and
        // rebinds every item.
        mAdapter.setScrolling(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Every non-idle state sets scrolling back to true. This includes both dragging
                // and settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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

        // LRecyclerViewAdapter wraps the grid adapter so the refresh header and the load-more
        // footer can be added around the items.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // 设置分页加载控件颜色，状态
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging to the first page before the request is sent.
                curPage = 1;
                getAuthorInfo();
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Another page is asked for only when every page so far held 20 items. Any other
                // count marks the footer as having no more data.
                if (mListData.size() == curPage * 20) {
                    curPage += 1;
                    getAuthorInfo();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // Both extras come from the launching Intent. mUserId must be set before getAuthorInfo
        // runs, because it is the only request key.
        mUserId = getIntent().getStringExtra("userId");
        mUserAvatar = getIntent().getStringExtra("avatar");
        getAuthorInfo();
    }

    /**
     * Loads the author profile and the works list's page curPage. The shared curPage counter from
     * BaseActivity is passed to refreshComplete.
     */
    private void getAuthorInfo() {
        NetExecutor.comicAuthorInfo(mUserId, curPage, new AuthorInfoCallback() {
            @Override
            public void onResponse(AuthorInfo response, int id) {

                // Only a successful response updates the screen. The refresh indicator is closed
                // on success and on failure.
                if (response.isSuccess()) {
                    mRecyclerView.refreshComplete(curPage);
                    LogUtil.d("CFun", "=====" + response.user.cover + "，是否作者=" + response.user.type);
                    setTopBackNew(response.user.avatar, response.user.cover);
                    // is_follow is kept as a string flag, where "1" means followed. followAuthor
                    // later toggles it.
                    mFollow = response.is_follow;

                    mHeader.setAuthorInfo(response);
                    mTvUserName.setText(response.user.name);
                    mTvUserDesc.setText(response.user.desc);
                    mTvFondNum.setText(response.fond_num);
                    mTvCommentNum.setText(response.comment_num);
                    // The first page becomes the adapter's list; later pages are appended to it,
                    // so the item click and load-more checks see every work shown.
                    if (curPage == 1) {
                        mListData = response.cartoon;
                        mAdapter.addData(mListData);
                    } else {
                        mAdapter.setData(response.cartoon);
                    }
                } else {
                    mRecyclerView.refreshComplete(curPage);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerView.refreshComplete(curPage);
                if (curPage > 1) {
                    curPage--;
                }
            }
        });
    }

    /**
     * Loads the cover into a temporary header image so it can be captured as a bitmap. Once the
     * avatar finishes loading, a blurred copy of the cover becomes the header background.
     */
    private void setTopBackNew(final String avatar, final String cover) {

        mHeader.getHeaderViewBackTemp().setVisibility(View.VISIBLE);
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(cover), mHeader.getHeaderViewBackTemp());

        Glide.with(this)
                .asBitmap()
                .load(APIConstants.getImageUrl(avatar))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The blur runs inside the avatar callback, so it starts only after the
                        // avatar bitmap has arrived.
                        mHeader.getHeaderAvatar().setImageBitmap(resource);
                        LogUtil.d("====获取图片====" + resource + ",w=" + resource.getWidth() + ",h=" + resource.getHeight());

                        // The drawing cache must be enabled and built before getDrawingCache
                        // returns a snapshot of the temporary cover view.
                        mHeader.getHeaderViewBackTemp().setDrawingCacheEnabled(true);
                        //如果想要提高图片的质量就调用buildDrawingCache(boolean)方法，传入true，那么意味着图片的质量会高一些，但是同时也意味着有更多的内存消耗，反之则质量低，消耗低
                        mHeader.getHeaderViewBackTemp().buildDrawingCache();

                        // 将 headerViewTemp 转为bitmap
                        Bitmap cache = mHeader.getHeaderViewBackTemp().getDrawingCache(true);
                        // Before the view is laid out there is no snapshot; the cover then stays
                        // as it is, not blurred.
                        if (cache == null) {
                            return;
                        }
                        Bitmap bmp = Bitmap.createBitmap(cache);

                        LogUtil.d("====获取图片==bmp==" + bmp);

                        // 模糊处理
                        Bitmap mBmpSrc = Bitmap.createBitmap(
                                bmp.getWidth(),
                                bmp.getHeight(),
                                Bitmap.Config.ARGB_8888); // 根据源图片的大小创建一模一样大小的空位图
                        Canvas canvas = new Canvas(mBmpSrc); // 创建一个空位图关联的画布
                        canvas.drawBitmap(bmp, 0, 0, null); // 原图片画在空位图上

                        FastBlur fastBlur = FastBlur.with(AuthorActivity.this);
                        // Scale 2 and radius 24 are the blur parameters passed to FastBlur.
                        Bitmap mBmpBlur = fastBlur.bitmap(mBmpSrc).scale(2).radius(24).blur();
                        mHeader.getHeaderViewBack().setBackgroundDrawable(new BitmapDrawable(getResources(), mBmpBlur));

                        // The cache is released and the temporary view is hidden after capture.
                        // From then on only the blurred background stays visible.
                        mHeader.getHeaderViewBackTemp().destroyDrawingCache();
                        mHeader.getHeaderViewBackTemp().setDrawingCacheEnabled(false);
                        mHeader.getHeaderViewBackTemp().setVisibility(View.GONE);

                    }
                });

    }

    private void followAuthor() {
        NetExecutor.comicAuthorFollow(mUserId, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    LogUtil.d("CFun", "==关注作者====" + response.code);
                    // The local flag flips only after the server reports success. A value of "1"
                    // becomes "0", and any other value, including null, becomes "1".
                    mFollow = "1".equals(mFollow) ? "0" : "1";
                    boolean isFollow = "1".equals(mFollow);
                    mHeader.setFollowState(isFollow, true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_author_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
