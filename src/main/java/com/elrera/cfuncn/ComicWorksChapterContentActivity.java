/*
 * An Android reader screen that shows one comic chapter as a vertical stack of network images and
 * lets the reader move between chapters. Chapter purchases and a group chat are reached from the
 * same screen. Intent extras fill the reading state in setTitleBarDetail, and initView wires the
 * bars and scroll listeners. initData then calls getContent, which fetches the chapter's image
 * paths, stores a progress record and rebuilds the page views in addData. goAfter and goBefore
 * move mChapterCur first and then either load the new chapter or open goBuy, whose cancel path
 * moves the index back. mChapterCur, mChapterId, mBuyAction and mOpAction are shared by all of
 * these steps.
 */
package com.elrera.cfuncn;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrera.cfuncn.adapter.ComicReadAdapter;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.ComicBuyResInfo;
import com.elrera.cfuncn.bean.ComicChapterInfo;
import com.elrera.cfuncn.bean.ComicWorksInfo;
import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.bean.GroupJoinInfo;
import com.elrera.cfuncn.bean.ShareBuyInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.dao.DaoManager;
import com.elrera.cfuncn.dao.ReadComicRecord;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.ComicBuyCallback;
import com.elrera.cfuncn.net.callback.ComicChapterInfoCallback;
import com.elrera.cfuncn.net.callback.GroupInfoCallback;
import com.elrera.cfuncn.net.callback.GroupJoinInfoCallback;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.AnimationUtils;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.CartoonBuyResDialog;
import com.elrera.cfuncn.view.ComicBuyDialog;
import com.elrera.cfuncn.view.TitleBarView;
import com.shizhefei.view.largeimage.LargeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity is its own click listener, so every bar button is handled by the id switch in
 * onClick.
 */
public class ComicWorksChapterContentActivity extends BaseActivity implements View.OnClickListener {

    private String mCartoonWorksId;//作品Id

    private String mWorksTitle;//作品名称

    private String mChapterTitle;//漫画章节名称

    private String mChapterId;//漫画章节id

    /**
     * Attached to the RecyclerView with an initially empty list; the scroll listener calls it on
     * every idle state.
     */
    private ComicReadAdapter mComicReadAdapter;

    /**
     * Image paths of the chapter being shown; getContent replaces it with a fresh list on each
     * successful load and onDestroy clears it.
     */
    private List<String> mDataList;

    private RecyclerView mRecyComicContent;

    /**
     * Container that addData fills with one inflated row per page; tapping it toggles the top and
     * bottom bars.
     */
    private LinearLayout mLayoutComicContent;

    private LinearLayout mLayoutComicContentLarge;

    private LargeImageView mComicContent;

    private int mChapterNums;//全部章节数

    /**
     * Zero-based index into mChapterList. It defaults to -1 when the extra is missing, in which
     * case a first goAfter lands on index 0.
     */
    private int mChapterCur;//当前章节

    /**
     * Chooses the price and request parameters in goBuy, and the reload behaviour in refreshData
     * and getContent.
     */
    private int mBuyAction;

    private static final int ACTION_BUY_CHAPTER = 1001;//单章购买

    private static final int ACTION_BUY_ALL = 1002;//全本购买

    /**
     * Stored in mOpAction so that cancelling the purchase dialog knows which way to undo the index
     * step.
     */
    private static final int ACTION_BEFORE = 2001;

    private static final int ACTION_AFTER = 2002;

    private int mOpAction;//记录上一次点击的动作

    /**
     * Every chapter of the work; navigation reads id, title, price, is_free and is_buy from the
     * entry at mChapterCur.
     */
    private List<ComicWorksInfo.ChapterDetail> mChapterList;

    /**
     * Whole-book price, shown in the buy dialog only when mBuyAction is ACTION_BUY_ALL.
     */
    private String mComicPrice;

    /**
     * "1" means the whole work is owned, so every chapter opens without a purchase check; onBack
     * returns this value to the caller.
     */
    private String mComicBuy;

    /**
     * "0" marks a paid work; any other value, including null, loads chapters without checking
     * purchase state.
     */
    private String mComicFree;

    /**
     * The chapter awaiting purchase. It is the same object held in mChapterList, so setting is_buy
     * on it after payment is also seen by later navigation.
     */
    private ComicWorksInfo.ChapterDetail mChapterDetail;

    private String mComicChapterPrice;

    /**
     * Supplies the title, cover, description, id and read-card flag for the share and buy dialogs.
     */
    private ComicWorksInfo mComicWorksInfo;

    private String mEaseGroupId;

    /**
     * Starts true to match bars that are visible on open; every show or hide call updates it so
     * that the next toggle goes the right way.
     */
    private boolean mBarShowed = true;

    /**
     * Time of the last tap on the group entry, used for a one-second debounce in onClick.
     */
    private long mLastTime;

    /**
     * Chat style and background come from the latest group-info response and are passed on to
     * ChatActivity.
     */
    private String mChatStyle;

    private String mChatBackground;

    private LinearLayout mLLComicContent;

    private ImageView mIvComment;
    private View mTvLast;
    private ImageView mIvLast;
    private TextView mTvTitle;
    private TextView mTvComicName;
    private View mTvNext;
    private ImageView mIvNext;
    private ImageView mIvShare;

    /**
     * Its scroll events decide when the bars slide in or out.
     */
    private NestedScrollView mScrollView;

    private View mLayoutTopBar;
    private View mLayoutBottomBar;

    private View mIvBack;


    /**
     * Toggles the bars on a tap. The flag must change together with the animation, or the next tap
     * would repeat the same slide.
     */
    private void setBar() {
        if (mBarShowed) {
            hide();
            mBarShowed = false;
        } else {
            show();
            mBarShowed = true;
        }
    }

    /**
     * Uses hide's slide arguments with each bar's pair swapped, so both bars come back from where
     * hide moved them.
     */
    private void show() {
        AnimationUtils.slide(0, 0, 1, 0, mLayoutBottomBar, 400);
        AnimationUtils.slide(0, 0, -1, 0, mLayoutTopBar, 400);
    }

    /**
     * Moves the top bar toward -1 and the bottom bar toward +1, in opposite directions, both with
     * the same 400 duration argument as show.
     */
    private void hide() {
        AnimationUtils.slide(0, 0, 0, -1, mLayoutTopBar, 400);
        AnimationUtils.slide(0, 0, 0, 1, mLayoutBottomBar, 400);
    }

    /**
     * Reads all intent extras into fields; initView, getContent and the navigation methods read
     * these values later.
     */
    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        super.setTitleBarDetail(titleBar);

        mCartoonWorksId = getIntent().getStringExtra("worksId");
        mWorksTitle = getIntent().getStringExtra("worksTitle");
        mChapterTitle = getIntent().getStringExtra("chapterTitle");
        mChapterId = getIntent().getStringExtra("chapterId");
        // chapterNums and chapterCur both fall back to -1 when the extra is absent.
        mChapterNums = getIntent().getIntExtra("chapterNums", -1);
        mChapterCur = getIntent().getIntExtra("chapterCur", -1);
        mComicPrice = getIntent().getStringExtra("comicPrice");
        mComicBuy = getIntent().getStringExtra("comicBuyState");
        mComicFree = getIntent().getStringExtra("comicFree");
        // Unchecked cast of a serializable extra. Navigation and getContent call size() on this
        // list, so callers must supply it.
        mChapterList = (List<ComicWorksInfo.ChapterDetail>) getIntent().getSerializableExtra("chapterList");
        mComicWorksInfo = (ComicWorksInfo) getIntent().getSerializableExtra("comicWorksInfo");

        mEaseGroupId = getIntent().getStringExtra("easeGroupId");

        mCurComicCover = getIntent().getStringExtra("worksCover");

        // The shared title bar is hidden because this screen draws its own top bar; its listeners
        // stay registered all the same.
        titleBar.setVisibility(View.GONE);
        titleBar.setTitle(mWorksTitle);
        titleBar.setRightDrawable(R.mipmap.ic_cartton_title_right);
        // A tap on the title bar opens the work's detail page for the same worksId.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComicWorksChapterContentActivity.this, ComicWorksDetailNewActivity.class);
                intent.putExtra("worksId", mCartoonWorksId);
                startActivity(intent);
            }
        });
        titleBar.setLeftClick(new TitleBarView.OnBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBack();
            }
        });
    }

    /**
     * API 23 is required because View.setOnScrollChangeListener only exists from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        mRecyComicContent = findViewById(com.elrera.cfuncn.R.id.recyComicContent);

        mComicContent = findViewById(com.elrera.cfuncn.R.id.ivComicContent);

        mScrollView = findViewById(R.id.scrollView);

        mLayoutComicContentLarge = findViewById(R.id.layoutComicContentLarge);
        mLayoutComicContent = findViewById(R.id.layoutComicContent);

        mIvBack = findViewById(R.id.ivBack);

        View layoutComicComment = findViewById(R.id.layoutComicComment);
        View layoutComicGroup = findViewById(R.id.layoutComicGroup);

        mIvComment = findViewById(R.id.ivComicComment);
        mTvLast = findViewById(R.id.tvComicLast);
        mIvLast = findViewById(R.id.ivComicLast);
        mTvComicName = findViewById(R.id.tvComicName);
        mTvTitle = findViewById(R.id.tvComicTitle);
        mTvNext = findViewById(R.id.tvComicNext);
        mIvNext = findViewById(R.id.ivComicNext);
        mIvShare = findViewById(R.id.ivComicShare);

        mLayoutTopBar = findViewById(R.id.layoutTopBar);
        mLayoutBottomBar = findViewById(R.id.layoutBottomBar);

        mIvBack.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
        mTvLast.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mIvLast.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

        layoutComicComment.setOnClickListener(this);
        layoutComicGroup.setOnClickListener(this);
        LocalUtil.setMarket(mIvShare, R.mipmap.ic_share_white, R.mipmap.ic_share_white);

        // Concatenating with "" turns a null title into the text "null" rather than throwing.
        mTvComicName.setText("" + mWorksTitle);
        mTvTitle.setText(mChapterTitle);

        LogUtil.d("", mCartoonWorksId + ", " + mChapterId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setItemPrefetchEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyComicContent.setLayoutManager(linearLayoutManager);

        // Glide requests pause while the list is dragged or settling and resume once it is idle,
        // so scrolling does not compete with image loading.
        mRecyComicContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE://当前屏幕停止滚动
                        Glide.with(ComicWorksChapterContentActivity.this).resumeRequests();//重新加载网络图片
                        mComicReadAdapter.setScrolling(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://滚动屏幕
                    case RecyclerView.SCROLL_STATE_SETTLING://手指已离开屏幕，RecyclerView还在滚动
                        Glide.with(ComicWorksChapterContentActivity.this).pauseRequests();//滚动时暂停加载网络图片
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The adapter starts with an empty list; getContent later assigns a new list to this field
        // and renders pages through addData instead.
        mDataList = new ArrayList<>();
        mComicReadAdapter = new ComicReadAdapter(mContext, mDataList, null);
        mRecyComicContent.setAdapter(mComicReadAdapter);

        mLayoutComicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBar();
            }
        });

        // On an upward scroll the bars appear only at the very top and hide anywhere else. On a
        // downward scroll they appear only at the very bottom and hide anywhere else. For example,
        // going from scrollY 320 to 300 is a delta of -20; that is not the top, so visible bars
        // hide.
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY - oldScrollY < 0) {
                    if (scrollY == 0) {//顶部
                        show();
                        mBarShowed = true;
                    } else if (mBarShowed) {
                        hide();
                        mBarShowed = false;
                    }
                } else {
                    int top = mScrollView.getScrollY();
                    int height = mScrollView.getHeight();
                    int childHeight = mScrollView.getChildAt(0).getHeight();
                    int paddingTop = mScrollView.getPaddingTop();
                    int paddingBottom = mScrollView.getPaddingBottom();
                    // The bottom test needs an exact match. For example, scrollY 1500 plus height
                    // 800 with no padding equals a child height of 2300; a child of 2301 would not
                    // count as the bottom.
                    boolean b = top + height - paddingTop - paddingBottom == childHeight;
                    if (b) {//底部
                        show();//到达底部
                        mBarShowed = true;
                    } else if (mBarShowed) {
                        hide();
                        mBarShowed = false;
                    }
                }


            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_comic_chapter_new;
    }

    /**
     * The first chapter load uses the chapterId taken from the intent.
     */
    @Override
    protected void initData() {
        getContent();
    }


    /**
     * Height of the bitmap for page index 2, used as the yardstick for sizing the other pages. It
     * stays 0 until that page loads and is not reset between chapters.
     */
    private int mHeight;

    /**
     * Loads the image list for the current mCartoonWorksId and mChapterId. A failed response or a
     * network error leaves the screen as it is.
     */
    private void getContent() {
        NetExecutor.comicChapterInfo(mCartoonWorksId, mChapterId, new ComicChapterInfoCallback() {
            @Override
            public void onResponse(ComicChapterInfo response, int id) {
                if (response.isSuccess()) {
                    ReadComicRecord readComicRecord = new ReadComicRecord();
                    readComicRecord.setWorkId(mCartoonWorksId);
                    readComicRecord.setChapterId(mChapterId);
                    // Stored one-based, so mChapterCur 0 is saved as "1".
                    readComicRecord.setChapterCur("" + (mChapterCur + 1));//记录阅读进度，在是0为单位的进度上加1
                    DaoManager.create().insert(readComicRecord);
                    // Reads the record back from the DAO only to log the stored progress.
                    LogUtil.d("漫画章节", DaoManager.create().query(mCartoonWorksId).getChapterCur() + "");

                    mDataList = LocalUtil.getComicChapterList(response.info);
                    LogUtil.d("漫画章节", "===进度===" + (mChapterCur + 1) + ",个数=" + mDataList.size());

                    addData(mDataList);

                    // The buy branches of goAfter and goBefore leave the title unchanged, so it is
                    // set here once the content arrives. Once a chapter purchase has happened,
                    // every later load also retitles from the list.
                    if (mBuyAction == ACTION_BUY_CHAPTER && mChapterCur < mChapterList.size()) {
                        mTvTitle.setText(mChapterList.get(mChapterCur).title);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Rebuilds the page container from scratch. Each image path gets an inflated row tagged with
     * its index, and the bitmap arrives later through Glide.
     */
    private void addData(List<String> dataList) {

        mLayoutComicContent.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_comic_read, null);
            ImageView ivComicImg = inflate.findViewById(R.id.ivComicImg);

            // Only the first row takes focus, so focus sits on the opening page of the newly
            // loaded chapter.
            if (i == 0) {
                ivComicImg.setFocusable(true);
                ivComicImg.setFocusableInTouchMode(true);
                ivComicImg.requestFocus();
            }

            // Every page except the last stretches to its view bounds; the last is top-aligned at
            // its natural scale.
            if (i != dataList.size() - 1) {
                ivComicImg.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                ivComicImg.setScaleType(ImageView.ScaleType.FIT_START);

            }
            ivComicImg.setTag(i);

            // If the context is no longer valid the method returns at once, keeping the rows added
            // so far and skipping the visibility change.
            if (!AppUtil.isValidContext(mContext)) {
                return;
            }
            Glide.with(mContext)
                    .asBitmap()
                    .load(APIConstants.getImageUrl(dataList.get(i)))
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                  // The tag tells the callback which page it is. Page 2 only
                                  // records the reference height. For the other pages with mHeight
                                  // 1200, the limits are 1000 (5/6) and 500 (5/12). A 1100 px page
                                  // is stretched; an 800 px page keeps its layout height; a 400 px
                                  // page in a 900 px view shrinks to 900/3+100 = 400. While
                                  // mHeight is still 0, no page is resized.
                                  int tag = (int) ivComicImg.getTag();
                                  if (tag == 2) {
                                      mHeight = resource.getHeight();

                                  } else {
                                      int height = resource.getHeight();
                                      LogUtil.d("图片", "比较：" + (height > mHeight * 5 / 6) + "， ===ivHeight:" + height + ", " + (mHeight * 5 / 6) + ",=== height:" + ivComicImg.getMeasuredHeight());
                                      if (mHeight > 0 && height > mHeight * 5 / 6) {
                                          ivComicImg.setScaleType(ImageView.ScaleType.FIT_XY);
                                      } else {
                                          ViewGroup.LayoutParams layoutParams = ivComicImg.getLayoutParams();
                                          if (height <= 5 * mHeight / 12) {
                                              layoutParams.height = ivComicImg.getHeight() / 3 + 100;
                                          }
                                          ivComicImg.setLayoutParams(layoutParams);
                                      }
                                  }
                                  ivComicImg.setImageBitmap(resource);
                              }
                          }
                    );
            // Rows are added before their bitmaps arrive, so images fill in asynchronously and in
            // any order.
            mLayoutComicContent.addView(inflate);
        }
        mLayoutComicContent.setVisibility(View.VISIBLE);
        mLayoutComicContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
            }
        });

    }

    /**
     * Draws a view into an RGB_565 bitmap of its measured size, which has no alpha channel. As a
     * side effect it hides the page container. A measured width or height of 0 makes
     * Bitmap.createBitmap throw.
     */
    public Bitmap createViewBitmap(View view) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        // When the sizes match, the view is drawn into a scaled copy of the same size and the
        // first bitmap is recycled.
        if (bmp != null && (bmp.getWidth() == w || bmp.getHeight() == h)) {
            Bitmap sb = Bitmap.createScaledBitmap(bmp, w, h, true);
            bmp.recycle();
            mLayoutComicContent.setVisibility(View.GONE);
            view.draw(new Canvas(sb));
            return sb;
        }
        mLayoutComicContent.setVisibility(View.GONE);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    @Override
    public void onClick(View v) {
        // Label and icon ids share cases, so both halves of each button do the same thing.
        switch (v.getId()) {
            case R.id.ivBack:
                onBack();
                break;

            case R.id.ivComicComment:
            case R.id.layoutComicComment:
                LogUtil.d("章节", "评论");
                Intent intent = new Intent(this, ComicCommentActivity.class);
                intent.putExtra("worksId", mCartoonWorksId);
                intent.putExtra("worksChapterId", mChapterId);
                startActivity(intent);
                break;
            case R.id.tvComicLast:
            case R.id.ivComicLast:
                LogUtil.d("章节", "last");
                goBefore();
                break;
            case R.id.tvComicNext:
            case R.id.ivComicNext:
                LogUtil.d("章节", "next");
                goAfter();
                break;
            // mLastTime is updated on every tap, even suppressed ones, so steady tapping keeps
            // suppressing. For example, taps at 0, 800 and 1700 ms fire only the first, because
            // 1700 is just 900 ms after 800.
            case R.id.layoutComicGroup:
                long now = System.currentTimeMillis();
                if (now - mLastTime > 1000) {
                    getGroupInfoByComic(mEaseGroupId, mCartoonWorksId);
                }
                mLastTime = now;
                break;
            case R.id.ivComicShare:
                // Sharing requires login and builds the dialog from mComicWorksInfo, so the
                // comicWorksInfo extra must be present.
                if (!LoginHelper.getInstance().isLogin()) {
                    LoginHelper.getInstance().startLogin(this);
                    return;
                }

                if ("1".equals(mComicBuy)) {
                    DialogUtil.showDialogShare(mContext, mComicWorksInfo.title
                            , APIConstants.getImageUrl(mComicWorksInfo.cover)
                            , mComicWorksInfo.describe
                            , APIConstants.getShareUrl(mComicWorksInfo.id));
                } else {
                    DialogUtil.showDialogShare(mContext, mComicWorksInfo.title
                            , APIConstants.getImageUrl(mComicWorksInfo.cover)
                            , mComicWorksInfo.describe
                            , APIConstants.getShareUrl(mComicWorksInfo.id));
                }
                break;
        }
    }

    /**
     * mOpAction is set before the login check and the index step, so a later cancelled purchase
     * undoes the step in the right direction. The chapter opens directly when the work is free,
     * fully owned, or the chapter itself is free or bought; otherwise the buy dialog opens.
     * Stepping past the end resets the index, for example 9 becomes 10 and is reset to 9 for a
     * list of 10, and then shows a toast.
     */
    private void goAfter() {
        mOpAction = ACTION_AFTER;
        if (!LoginHelper.getInstance().isLogin()) {
            LoginHelper.getInstance().startLogin(this);
            return;
        }
        mChapterCur++;
        if (mChapterCur < mChapterList.size()) {
            if ("0".equals(mComicFree)) {//如果作品是收费的
                if ("1".equals(mComicBuy)) {

                    mChapterId = mChapterList.get(mChapterCur).id;
                    mTvTitle.setText(mChapterList.get(mChapterCur).title);
                    getContent();

                } else {//弹窗提示要购买吗

                    LogUtil.d("=====是否免费====" + mChapterCur + "====" + "0".equals(mChapterList.get(mChapterCur).is_free));
                    LogUtil.d("=====是否购买====" + mChapterCur + "====" + "0".equals(mChapterList.get(mChapterCur).is_buy));

                    if ("0".equals(mChapterList.get(mChapterCur).is_free) && "0".equals(mChapterList.get(mChapterCur).is_buy)) {//如果未购买,弹出购买的窗口

                        // mChapterId already points at the target chapter, so a successful
                        // purchase in goBuy and the reload in refreshData fetch that chapter.
                        mBuyAction = ACTION_BUY_CHAPTER;
                        mChapterId = mChapterList.get(mChapterCur).id;
                        mComicChapterPrice = mChapterList.get(mChapterCur).price;
                        mChapterDetail = mChapterList.get(mChapterCur);
                        goBuy();

                    } else {

                        mChapterId = mChapterList.get(mChapterCur).id;
                        mTvTitle.setText(mChapterList.get(mChapterCur).title);
                        getContent();
                    }
                }
            } else {//作品免费

                mChapterId = mChapterList.get(mChapterCur).id;
                mTvTitle.setText(mChapterList.get(mChapterCur).title);
                getContent();
            }
        } else {
            mChapterCur = mChapterList.size() - 1;
            ToastUtil.show(mContext, ResUtil.getString(R.string.the_last));
        }
    }

    /**
     * Mirror of goAfter without a login check. From index 0 the step to -1 resets to 0 and shows
     * the "first" toast.
     */
    private void goBefore() {
        mOpAction = ACTION_BEFORE;
        mChapterCur--;
        if (mChapterCur >= 0) {
            if ("0".equals(mComicFree)) {//如果作品是收费的
                if ("1".equals(mComicBuy)) {
                    mChapterId = mChapterList.get(mChapterCur).id;
                    mTvTitle.setText(mChapterList.get(mChapterCur).title);
                    getContent();
                } else {//弹窗提示要购买吗
                    if ("0".equals(mChapterList.get(mChapterCur).is_free) && "0".equals(mChapterList.get(mChapterCur).is_buy)) {//如果未购买,弹出购买的窗口
                        mBuyAction = ACTION_BUY_CHAPTER;
                        mChapterId = mChapterList.get(mChapterCur).id;
                        mComicChapterPrice = mChapterList.get(mChapterCur).price;
                        mChapterDetail = mChapterList.get(mChapterCur);
                        goBuy();//去购买
                    } else {
                        mChapterId = mChapterList.get(mChapterCur).id;
                        mTvTitle.setText(mChapterList.get(mChapterCur).title);
                        getContent();
                    }
                }
            } else {//作品免费
                mChapterId = mChapterList.get(mChapterCur).id;

                mTvTitle.setText(mChapterList.get(mChapterCur).title);
                getContent();
            }
        } else {
            mChapterCur = 0;
            ToastUtil.show(mContext, ResUtil.getString(R.string.the_first));
        }
    }

    /**
     * Fills the buy dialog with the whole-book or single-chapter price and the user's remaining
     * cards and coins. It reads cached user info, so a logged-in user is assumed.
     */
    private void goBuy() {
        ShareBuyInfo shareBuyInfo = new ShareBuyInfo();
        shareBuyInfo.comicTitle = mComicWorksInfo.title;
        shareBuyInfo.comiId = mCartoonWorksId;

        if (mBuyAction == ACTION_BUY_ALL) {
            shareBuyInfo.curPrice = AppUtil.addComma(mComicPrice);//全本价格
        } else {
            shareBuyInfo.comicImg = APIConstants.getImageUrl(mChapterDetail.cover);
            shareBuyInfo.buyWay = 1000;
            shareBuyInfo.buyWayVal = mChapterDetail.title;
            shareBuyInfo.curPrice = AppUtil.addComma(mComicChapterPrice);//单章价格
        }
        shareBuyInfo.remainCard = UserCache.getUserInfo().info.read_card;//剩余阅读卡张数
        shareBuyInfo.cardSupport = "1".equals(mComicWorksInfo.read_card);
        shareBuyInfo.remainCfun = AppUtil.addComma(UserCache.getUserInfo().info.cfun_num);//剩余C币
        shareBuyInfo.isShare = false;
        DialogUtil.showDialogComicBuy(this, shareBuyInfo, new ComicBuyDialog.OnClickListener() {
            @Override
            public void onConfirmClick(int type) {
                LogUtil.d("购买漫画");
                // Dialog result types are 2 for too little balance, which stops here without a
                // request, 1 for a normal purchase and 3 for a purchase with a read card.
                if (type == 2) {//购买失败，去充值
                    LogUtil.d("....余额不够....");
                    return;
                }
                // The request always sends type "1" and an empty sharer. The chapter id is added
                // only for single-chapter purchases that have an id.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("id", mCartoonWorksId);
                paramsMap.put("type", "1");
                paramsMap.put("sharer", "");
                if (mBuyAction == ACTION_BUY_CHAPTER && !TextUtils.isEmpty(mChapterId)) {
                    paramsMap.put("cartoon_chapter", mChapterId);
                }
                if (type == 1) {//普通购买
                    paramsMap.put("read_card", "0");
                } else if (type == 3) {//阅读卡购买
                    paramsMap.put("read_card", "1");
                }
                String paramStr = ParamUtil.getParamStr(paramsMap);
                LogUtil.d("购买参数：" + paramStr + "," + (mBuyAction == ACTION_BUY_CHAPTER) + "====" + (mChapterId == null ? false : true));
                NetExecutor.pay(paramStr, new ComicBuyCallback() {
                    @Override
                    public void onResponse(ComicBuyResInfo response, int id) {
                        if (response.isSuccess()) {
                            // An empty scale is sent on as "0" to the result dialog.
                            String scale = TextUtils.isEmpty(response.scale) ? "0" : response.scale;
                            mChapterDetail.is_buy = "1";
                            refreshData(scale, type);
                            getCfunNum();
                        } else {
                            ToastUtil.show(ComicWorksChapterContentActivity.this, response.err);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
            }

            @Override
            public void onCancle() {
                // Undoes the index step made by the navigation method that opened the dialog. For
                // example, after goAfter from 3 to 4, a cancel returns the index to 3.
                if (mOpAction == ACTION_AFTER) {
                    mChapterCur--;
                } else {
                    mChapterCur++;
                }
            }
        });
    }

    /**
     * Type 1 also shows a result dialog with the scale and share details. Both purchase kinds then
     * reload the chapter, and a whole-book purchase also marks the work as owned.
     */
    private void refreshData(String scale, int type) {

        if (type == 1) {

            DialogUtil.showDialogCartoonBuyRes(this, scale, mComicWorksInfo.title
                    , APIConstants.getImageUrl(mComicWorksInfo.cover)
                    , mComicWorksInfo.describe
                    , APIConstants.getShareUrl(mComicWorksInfo.id)
                    , new CartoonBuyResDialog.OnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
        }
        if (mBuyAction == ACTION_BUY_CHAPTER) {
            getContent(); //重新加载章节内容
        } else if (mBuyAction == ACTION_BUY_ALL) {
            mComicBuy = "1";
            getContent(); //重新加载章节内容
        }
    }


    /**
     * Refreshes the cached user after a purchase and stores the coin count with commas added; an
     * empty value becomes "0". Errors are ignored.
     */
    private void getCfunNum() {
        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo response, int id) {
                UserCache.saveUserInfo(response, 2);
                UserCache.getUserInfo().info.cfun_num = TextUtils.isEmpty(response.info.cfun_num) ? "0" : AppUtil.addComma(response.info.cfun_num);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }


    /**
     * The system back key goes through onBack so that the purchase state is returned.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Always reports RESULT_OK with comicBuyState, letting the caller see a whole-book purchase
     * made here.
     */
    private void onBack() {

        Intent intent = new Intent();
        intent.putExtra("comicBuyState", mComicBuy);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {

        // The null check is needed because the list may already be null or empty.
        if (mDataList != null && mDataList.size() > 0) {
            mDataList.clear();
            mDataList = null;
        }
        super.onDestroy();
    }


    /**
     * Whether the chat is opened right after joining the group; ChatActivity receives it as
     * firstJoin.
     */
    private boolean mFirstJoin;

    /**
     * Coin reward from joining, with an empty value or "0" normalized to "". On the member path it
     * keeps whatever an earlier join left, or null if there was none.
     */
    private String mRewardCFun;

    private String mCurComicCover;//漫画封面

    /**
     * Set true after a successful join and set back to false each time groupChat runs.
     */
    private boolean mGroupJoinSuccess;

    /**
     * Requires login, then looks up the group by works id. Members go straight to chat, others
     * join easeGroupId first. A failed response, a null info or a network error does nothing.
     */
    private void getGroupInfoByComic(String easeGroupId, String worksId) {

        if (!LoginHelper.getInstance().isLogin()) {
            LoginHelper.getInstance().startLogin(this);
            return;
        }

        NetExecutor.comicGroupInfo(worksId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo response, int id) {
                if (response.isSuccess()) {
                    if (response.info != null) {
                        LogUtil.d("CFun", "is_member:" + response.info.is_member);
                        mChatStyle = response.info.type;
                        mChatBackground = response.info.background;

                        if ("1".equals(response.info.is_member)) {//直接群聊
                            mFirstJoin = false;
                            groupChat();
                        } else {//先加入群聊再群聊
                            mFirstJoin = true;
                            goGroupChat(easeGroupId);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Joins the group and opens the chat only on success; failures are silent.
     */
    private void goGroupChat(String easeGroupId) {

        NetExecutor.groupUserJoin(easeGroupId, new GroupJoinInfoCallback() {
            @Override
            public void onResponse(GroupJoinInfo response, int id) {
                if (response.isSuccess()) {
                    mRewardCFun = response.cfun_num;
                    if (TextUtils.isEmpty(mRewardCFun) || "0".equals(mRewardCFun)) {
                        mRewardCFun = "";
                    }
                    mGroupJoinSuccess = true;
                    groupChat();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Opens the group chat for request code 0. The nick falls back to the phone number when the
     * cached name is empty, and the cover is sent both as worksCover and as group_avatar.
     */
    private void groupChat() {
        mGroupJoinSuccess = false;
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", mEaseGroupId);
        intent.putExtra("worksId", mCartoonWorksId);
        intent.putExtra("worksCover", mCurComicCover);
        intent.putExtra("worksTopic", "");
        intent.putExtra("chatStyle", mChatStyle);
        intent.putExtra("chatBackground", mChatBackground);

        intent.putExtra("reward_cfun", mRewardCFun);
        intent.putExtra("firstJoin", mFirstJoin);
        intent.putExtra("group_avatar", mCurComicCover);
        intent.putExtra("avatar", UserCache.getUserInfo().info.avatar);
        intent.putExtra("nick", TextUtils.isEmpty(UserCache.getUserInfo().info.name) ? UserCache.getUserInfo().info.phone : UserCache.getUserInfo().info.name);
        intent.putExtra("standpoint", "y");
        intent.putExtra("msg_version", "1");
        startActivityForResult(intent, 0);
    }

}
