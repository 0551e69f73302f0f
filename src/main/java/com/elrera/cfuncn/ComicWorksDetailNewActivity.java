/*
 * Shows one comic work's detail page. It reads the work id and an optional sharer id from the
 * launching Intent, and on every onResume it fetches the work from the server and fills in the
 * header, labels, description, chapter list and group list. A chapter tap either opens the reader
 * with request code 1 or opens a purchase dialog; confirming that dialog sends a pay request and
 * marks the whole work or one chapter bought locally. Group taps check membership, join first if
 * needed, then open the chat with request code 0. mComicWorksInfo is replaced by each fetch and
 * then changed in place by buy, like and reader results.
 */
package com.elrera.cfuncn;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.adapter.ChapterAdapterNew;
import com.elrera.cfuncn.adapter.ComicGroupInfoAdapter;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.ComicBuyResInfo;
import com.elrera.cfuncn.bean.ComicTaskResInfo;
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
import com.elrera.cfuncn.net.callback.CartoonWorksCallback;
import com.elrera.cfuncn.net.callback.ComicBuyCallback;
import com.elrera.cfuncn.net.callback.ComicTaskResCallback;
import com.elrera.cfuncn.net.callback.GroupInfoCallback;
import com.elrera.cfuncn.net.callback.GroupJoinInfoCallback;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.AnalyticUtil;
import com.elrera.cfuncn.util.AnimationUtils;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ScreenUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.CartoonBuyResDialog;
import com.elrera.cfuncn.view.CartoonShareDialog;
import com.elrera.cfuncn.view.ComicBottomView;
import com.elrera.cfuncn.view.ComicBuyDialog;
import com.elrera.cfuncn.view.ComicGroupReawardView;
import com.elrera.cfuncn.view.ExpandTextView;
import com.elrera.cfuncn.view.TitleBarView;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ComicWorksDetailNewActivity extends AppCompatActivity implements
    View.OnClickListener {

  private static final int ACTION_READ = 1;
  private static final int ACTION_GROUP_CHAT = 2;
  /**
   * The two buy modes. mBuyAction is set to one of them right before each goBuy call, and both
   * goBuy and refreshData branch on it to decide between a whole-work purchase and a
   * single-chapter purchase.
   */
  private int ACTION_BUY_CHAPTER = 1001;
  private int ACTION_BUY_ALL = 1002;
  private int mBuyAction;

  /**
   * Holds the "from" extra, or -1 when the Intent has none.
   */
  private int mAction;
  private TitleBarView mTitleBarView;
  private ImageView mIvRight;

  private TextView mTvProductTag;
  private TextView mTvProductTitle;
  private TextView mTvProductAuthor;
  private ImageView mIvProductImg;
  private ImageView mIvShare;
  private ImageView mIvGood;
  private TextView mTvGood;
  private ImageView mIvComment;
  private TextView mTvComment;
  private View mLayoutNoComicChapter;
  private TextView mTvUserNickName;
  private ImageView mIvShareGet;

  private ImageView mBackDrop;

  private List<ComicWorksInfo.ChapterDetail> mChapterList;
  private ChapterAdapterNew mChapterAdapter;
  private ComicWorksInfo mComicWorksInfo;
  private String mCartoonId;

  private ComicBottomView mBottomView;
  private TextView mTvReadProgress;

  private Context mContext;

  private ExpandTextView mTvSimpleDesc;
  private TextView mTvTranslatorName;

  private String mUserId;

  private RecyclerView mRecyclerChapterView;
  private RecyclerView mRecyclerGroupView;
  private ComicGroupInfoAdapter mGroupInfoAdapter;
  private List<ComicWorksInfo.GroupDetail> mGroupDataList;

  /**
   * Keeps the server's price, because getComicInfo later overwrites mComicWorksInfo.price with the
   * adapter's pay price.
   */
  private String mComicOriginalPrice;//here comic original price

  private String mEaseGroupId;
  private String mChatStyle;
  private String mChatBackground;
  private String mGroupId;
  /**
   * Shared by the bottom bar's group button and the group list items. A tap is ignored if it comes
   * within 1000 ms of the previous tap on either one, and every tap, ignored or not, moves this
   * timestamp forward.
   */
  private long mLastTime;
  /**
   * Set by a group-list item tap and used once by getGroupInfoByComic, which prefers it over the
   * server's chat type and then resets it to "".
   */
  private String mItemChatStyle;
  /**
   * Join reward passed to the chat screen. It is stored as "" when the server returns nothing or
   * "0".
   */
  private String mRewardCFun;
  /**
   * True when the user had to join the group just now, false when already a member. It is
   * forwarded to the chat screen as "firstJoin".
   */
  private boolean mFirstJoin;
  /**
   * Non-empty only when the page was opened from a share. It marks the viewer as a share user for
   * the bottom and reward views and is sent as "sharer" in pay requests.
   */
  private String mShareId;
  private String mCurComicCover;

  private ComicGroupReawardView mGroupReward;

  /**
   * Views must exist before initData runs, because getData writes to mTvReadProgress. The network
   * fetch is not started here but in onResume, which always follows onCreate.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    setContentView(R.layout.activity_cartoon_works_detail_new);
    initView();
    initData();
  }

  /**
   * Returns the same layout id that onCreate passes to setContentView.
   */
  protected int setContentView() {
    return R.layout.activity_cartoon_works_detail_new;
  }

  /**
   * Wires the title bar's right button to sharing. It asks for login first; a bought work gets the
   * plain share dialog, and an unbought one gets the cartoon share dialog with the work's scale,
   * whose button starts a whole-work purchase. The click needs mComicWorksInfo to be loaded. The
   * bar itself is hidden at the end of this method.
   */
  protected void setTitleBarDetail(TitleBarView titleBarView) {
    mTitleBarView = titleBarView;
    titleBarView.setTitle("待开发新版本");
    titleBarView.setRightDrawable(R.mipmap.ic_share_white);
    titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
      @Override public void onRightClick() {
        if (!LoginHelper.getInstance().isLogin()) {
          LoginHelper.getInstance().startLogin(ComicWorksDetailNewActivity.this);
        } else {
          if ("1".equals(mComicWorksInfo.is_buy)) {
            DialogUtil.showDialogShare(ComicWorksDetailNewActivity.this, mComicWorksInfo.title,
                APIConstants.getImageUrl(mComicWorksInfo.cover), mComicWorksInfo.describe,
                APIConstants.getShareUrl(mComicWorksInfo.id));
          } else {
            DialogUtil.showDialogCartoonShare(ComicWorksDetailNewActivity.this,
                mComicWorksInfo.scale, mComicWorksInfo.title,
                APIConstants.getImageUrl(mComicWorksInfo.cover), mComicWorksInfo.describe,
                APIConstants.getShareUrl(mComicWorksInfo.id), new CartoonShareDialog.OnClickListener() {
                  @Override public void onClick() {
                    mBuyAction = ACTION_BUY_ALL;
                    goBuy(null, -1);
                  }
                });
          }
        }
      }
    });
    mTitleBarView.setVisibility(View.GONE);

  }

  protected void initView() {
    View mBack = findViewById(R.id.ivBack);

    mBackDrop = findViewById(R.id.backdrop);
    mIvRight = findViewById(R.id.ivRight);

    Toolbar toolbar = findViewById(R.id.toolbar);
    //设置toolbar的margin值
    if (AppUtil.isBottomNavi()) {
      FrameLayout.LayoutParams lp =
          (FrameLayout.LayoutParams) toolbar.getLayoutParams();
      lp.topMargin = AppUtil.px2dip(this, 10);
      toolbar.setLayoutParams(lp);
    } else {
      ScreenUtil.setImmersive(this, null);

      if (Build.MODEL.contains("FS8010")) {
        FrameLayout.LayoutParams lp =
            (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        lp.height = AppUtil.dip2px(this, 50);
        lp.topMargin = AppUtil.dip2px(this, 28);
        toolbar.setLayoutParams(lp);
      }
    }

    mIvShareGet = findViewById(R.id.ivShareGet);
    mIvProductImg = findViewById(R.id.ivProductImg);//封面

    mIvShare = findViewById(R.id.ivShare222);
    mTvProductTitle = findViewById(R.id.tvProductTitle222);
    mTvProductAuthor = findViewById(R.id.tvProductAuthor222);
    mTvTranslatorName = findViewById(R.id.tvTranslatorName);

    mTvProductTag = findViewById(R.id.tvProductTag);

    mTvReadProgress = findViewById(R.id.tvReadProgress);

    mTvSimpleDesc = findViewById(R.id.tvSimpleDesc);
    mGroupReward = findViewById(R.id.groupReward);
    TextView mSimpleMsg = findViewById(R.id.tvSimple);
    mSimpleMsg.setText(ResUtil.getString(R.string.message));
    TextView mSimpleMsgSelect = findViewById(R.id.tvSelect);
    mSimpleMsgSelect.setText(ResUtil.getString(R.string.select_which));

    mIvGood = findViewById(R.id.ivGood222);
    mTvGood = findViewById(R.id.tvGood222);
    mIvComment = findViewById(R.id.ivComment222);
    mTvComment = findViewById(R.id.tvComment222);

    mLayoutNoComicChapter = findViewById(R.id.layoutNoComicChapter);
    mTvUserNickName = findViewById(R.id.tvUsertNickName);

    mRecyclerChapterView = findViewById(R.id.recyChapter);
    mRecyclerGroupView = findViewById(R.id.recyGroup);

    mBack.setOnClickListener(this);

    mIvRight.setOnClickListener(this);
    mTvSimpleDesc.setOnClickListener(this);
    mIvShare.setOnClickListener(this);

    mTvGood.setOnClickListener(this);
    mIvGood.setOnClickListener(this);

    mTvProductAuthor.setOnClickListener(this);

    mIvComment.setOnClickListener(this);
    mTvComment.setOnClickListener(this);

    mBottomView = findViewById(R.id.comicBottomView);

    // Both read callbacks open the reader at the saved chapter. The buy callback passes a null
    // chapter and -1 because a whole-work purchase needs no chapter.
    mBottomView.setOnComicBottomViewClickListener(new ComicBottomView.OnComicBottomViewClickListener() {
      @Override public void onReadTry() {
        AnalyticUtil.onActionComicReadTry(ComicWorksDetailNewActivity.this);
        readComic(getCurReadChapter());
      }

      @Override public void onGoBuy() {
        AnalyticUtil.onActionComicBuy(ComicWorksDetailNewActivity.this);
        mBuyAction = ACTION_BUY_ALL;
        goBuy(null, -1);

      }

      @Override public void onReadNow() {
        AnalyticUtil.onActionComicGoonRead(ComicWorksDetailNewActivity.this);
        readComic(getCurReadChapter());
      }

      @Override public void onGroupChat() {
        LogUtil.d("开始群聊天");
        long curTime = System.currentTimeMillis();
        // Example: with mLastTime at 4500 and a tap at 5000, the gap is 500, which is not over
        // 1000, so the tap is skipped; mLastTime still becomes 5000, so taps repeated every 500 ms
        // never get through.
        if (curTime - mLastTime > 1000) {
          getGroupInfoByComic(mGroupId, mCartoonId);
        }
        mLastTime = curTime;
      }
    });

    mChapterList = new ArrayList<>();
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    mRecyclerChapterView.setLayoutManager(manager);
    // Nested scrolling is turned off so the chapter list scrolls with the page instead of on its
    // own.
    mRecyclerChapterView.setNestedScrollingEnabled(false); // 关闭滑动

    // Overriding the default layout params to WRAP_CONTENT in both directions lets each group item
    // size itself in the horizontal row.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
      @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
      }
    };
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecyclerGroupView.setLayoutManager(layoutManager);

    // Share, like and comment controls stay hidden until a successful getComicInfo response makes
    // them visible.
    mIvShare.setVisibility(View.GONE);
    mTvComment.setVisibility(View.GONE);
    mTvGood.setVisibility(View.GONE);
    mIvComment.setVisibility(View.GONE);
    mIvGood.setVisibility(View.GONE);
    mIvRight.setVisibility(View.VISIBLE);
  }

  /**
   * Asks UserCache whether the share tip is due for this work. If it is, the tip is shown with an
   * image for the current language (Chinese, English, Japanese or Korean) and shaken, and tapping
   * it hides it with a pop animation. For any other language the view keeps its existing drawable.
   */
  private void initSharePopState() {
    // 显示分享提示或答题提示
    LogUtil.d("===是否大于5===" + UserCache.isNeedShare(mCartoonId));
    if (UserCache.isNeedShare(mCartoonId)) {
      mIvShareGet.setVisibility(View.VISIBLE);
      if (LanguageUtil.isCN()) {
        mIvShareGet.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_comic_share_tip_cn));
      } else if (LanguageUtil.isEN()) {
        mIvShareGet.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_comic_share_tip_en));
      } else if (LanguageUtil.isJP()) {
        mIvShareGet.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_comic_share_tip_jp));
      } else if (LanguageUtil.isKr()) {
        mIvShareGet.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_comic_share_tip_kr));
      }
      mIvShareGet.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          AnimationUtils.popHide(mIvShareGet, 500, null);
        }
      });
      mIvShareGet.setVisibility(View.VISIBLE);
      AnimationUtils.popShake(mIvShareGet, 500, 2);
    } else {
      mIvShareGet.setVisibility(View.GONE);
    }
    // Runs whether or not the tip was shown, after the check, so the check above only sees views
    // recorded before this one.
    UserCache.saveUserShare(mCartoonId);
  }

  protected void initData() {
    Intent intent = getIntent();
    getData(intent);
  }

  /**
   * Replaces the work id, share id and "from" value when the activity is reused. The new work is
   * then fetched by onResume, which runs after onNewIntent.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    getData(intent);
  }

  /**
   * Only a logged-in user gets a user-info refresh and the member-count update. curr_member_num is
   * a numeric string: after a join, "12" becomes "13" and the bottom view is redrawn with it.
   * Integer.valueOf throws if the string is not a plain integer.
   */
  @Override protected void onResume() {
    super.onResume();
    if (LoginHelper.getInstance().isLogin()) {
      getCfunNum();
      if (mGroupJoinSuccess) {
        boolean isShareUser;
        isShareUser = !TextUtils.isEmpty(mShareId);
        if (mComicWorksInfo.group_info != null
            && !TextUtils.isEmpty(mComicWorksInfo.group_info.curr_member_num)) {
          mComicWorksInfo.group_info.curr_member_num =
              ""
                  + (Integer.valueOf(mComicWorksInfo.group_info.curr_member_num) + 1);
          mBottomView.setInfo(mComicWorksInfo, isShareUser);
        }
      }
    }
    // Runs on every resume whether or not the user is logged in, so coming back from the reader,
    // the chat or the login screen reloads the whole page.
    getComicInfo();
  }

  /**
   * Reads the "worksId", "shareId" and "from" extras.
   */
  private void getData(Intent intent) {
    mCartoonId = intent.getStringExtra("worksId");
    mShareId = intent.getStringExtra("shareId");

    mAction = intent.getIntExtra("from", -1);
    LogUtil.d("查询漫画ID：" + mCartoonId + ", 分享id：" + mShareId);

    // The progress text is filled only when the saved chapter is not the first. getCurReadChapter
    // is 0-based and the text shows it 1-based: a saved chapterCur of "4" gives 3 here and "4" in
    // the text. The label is left invisible either way.
    if (getCurReadChapter() == 0) {
      mTvReadProgress.setVisibility(View.INVISIBLE);
    } else {
      mTvReadProgress.setVisibility(View.INVISIBLE);
      int index = getCurReadChapter() + 1;
      mTvReadProgress.setText(
          ResUtil.getString(R.string.read_index1) + index + ResUtil.getString(R.string.read_index2));
    }
  }

  /**
   * Failed responses and network errors are ignored, so the hidden controls stay hidden.
   * getCfunNum at the end runs right away and does not wait for this request.
   */
  private void getComicInfo() {
    NetExecutor.comicInfo(mCartoonId, new CartoonWorksCallback() {
      @Override public void onResponse(ComicWorksInfo response, int responseCode) {
        if (response.isSuccess()) {
          mComicWorksInfo = response;
          // When the server flags the work with need_eighteen "1", the age check dialog is shown
          // with the under_eighteen value.
          if ("1".equals(mComicWorksInfo.need_eighteen)) {
            AppUtil.showVerifyDialog(ComicWorksDetailNewActivity.this,
                mComicWorksInfo.under_eighteen);
          }

          mUserId = mComicWorksInfo.author_uid;
          mComicOriginalPrice = mComicWorksInfo.price;
          mCurComicCover = mComicWorksInfo.cover; //获取更新当前漫画图片
          LogUtil.d("查询ID：" + response.cover);
          ImageLoadUtil.load(ComicWorksDetailNewActivity.this,
              APIConstants.getImageUrl(response.cover), mBackDrop);
          mTvProductTitle.setText(response.title);
          mTvProductAuthor.setText(ResUtil.getString(R.string.castle_author) + "：" + response.author);
          mTvTranslatorName.setText(ResUtil.getString(R.string.castle_translator) + "：" + response.translator);
          mTvUserNickName.setText(response.author);
          // Builds the tag line as "#name " for each label. Two labels give "#A #B ", with a
          // trailing space.
          StringBuffer strlabel = new StringBuffer();
          for (ComicWorksInfo.LabelDetail detail : response.label) {
            LogUtil.d("查询Label：" + detail.cn_name);
            strlabel.append("#");
            strlabel.append(LocalUtil.getComicDetailLabel(detail));
            strlabel.append(" ");
          }
          mTvProductTag.setText(strlabel.toString());
          mTvSimpleDesc.bindTextView(R.color.black_606, 14, 5, response.describe);
          // An empty scale is turned into "0" before the share dialog and the bottom and reward
          // views read it.
          mComicWorksInfo.scale =
              TextUtils.isEmpty(mComicWorksInfo.scale) ? "0" : mComicWorksInfo.scale;
          mIvShare.setVisibility(View.VISIBLE);

          mTvComment.setVisibility(View.VISIBLE);
          mTvGood.setVisibility(View.VISIBLE);
          mIvComment.setVisibility(View.VISIBLE);
          mIvGood.setVisibility(View.VISIBLE);
          //添加分享成功提示显示
          initSharePopState();
          mTvGood.setText(AppUtil.getFormatNum(response.fond_num));
          mTvComment.setText(AppUtil.getFormatNum(response.comment_num));
          if ("1".equals(mComicWorksInfo.is_fond)) {
            mIvGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_pressed));
          } else {
            mIvGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_unpressed_white));
          }

          // A free work is treated as bought by copying is_free "1" into is_buy, so every chapter
          // tap goes straight to the reader.
          if ("1".equals(mComicWorksInfo.is_free)) {
            mComicWorksInfo.is_buy = mComicWorksInfo.is_free;
          }

          // Reads group_info with no null check, so the response must include it.
          mGroupId = mComicWorksInfo.group_info.id;
          mEaseGroupId = mComicWorksInfo.group_info.hx_id;
          setGroups(mComicWorksInfo.group_list);
          LogUtil.d("CFun", "===环信群信息===" + mGroupId);
          mChapterList = response.chapters;

          boolean isShareUser;
          isShareUser = !TextUtils.isEmpty(mShareId);

          // With no chapters, only the placeholder is shown. The adapter, the price, the bottom
          // view and the reward view are then not updated for this response.
          if (mChapterList == null || mChapterList.size() == 0) {
            mRecyclerChapterView.setVisibility(View.GONE);
            mLayoutNoComicChapter.setVisibility(View.VISIBLE);
          } else {
            mRecyclerChapterView.setVisibility(View.VISIBLE);
            mLayoutNoComicChapter.setVisibility(View.GONE);
            mChapterAdapter = new ChapterAdapterNew(ComicWorksDetailNewActivity.this,
                mChapterList, new ChapterAdapterNew.OnItemClickListener() {
              // Checks in order: whole work bought, chapter free, chapter not free but bought; any
              // of these opens the reader. Example: work is_buy "0" and a chapter with is_free "0"
              // and is_buy "0" leads to a chapter purchase of that item.
              @Override public void onItemClick(int position, int size) {
                LogUtil.d("漫画", "=======" + mChapterList.get(position).is_free);

                AnalyticUtil.onActionComicChapter(ComicWorksDetailNewActivity.this,
                    mChapterList.get(position).id);

                if ("1".equals(mComicWorksInfo.is_buy)) {
                  readComic(position);
                } else if ("1".equals(mChapterList.get(position).is_free)) {  //章节免费
                  readComic(position);
                } else if ("0".equals(mChapterList.get(position).is_free) && "1".equals(
                    mChapterList.get(position).is_buy)) {
                  readComic(position);
                } else {
                  mBuyAction = ACTION_BUY_CHAPTER;
                  goBuy(mChapterAdapter.getData().get(position), position);
                }
              }
            });

            LogUtil.d("====需要购买金额=====" + mChapterAdapter.getPayPrice());
            // The work price becomes the adapter's pay price. If that is exactly "0.0", the work
            // is marked bought, so the bottom view and the adapter below see it as owned.
            mComicWorksInfo.price = mChapterAdapter.getPayPrice();
            if ("0.0".equals(mChapterAdapter.getPayPrice())) {
              mComicWorksInfo.is_buy = "1";
            }
            mGroupReward.setInfo(mComicWorksInfo, isShareUser);
            mBottomView.setInfo(mComicWorksInfo, isShareUser);
            // The adapter gets the price formatted through getComicPrice, and the bought flag, the
            // free flag and the 0-based read cursor.
            mChapterAdapter.setAllPrice(getComicPrice(mComicWorksInfo.price));
            mChapterAdapter.setBuy("1".equals(mComicWorksInfo.is_buy));
            mChapterAdapter.setIsFree("1".equals(mComicWorksInfo.is_free));
            mChapterAdapter.setReadCur(getCurReadChapter());
            mRecyclerChapterView.setAdapter(mChapterAdapter);
          }
        }
      }

      @Override public void onError(Call call, Exception e, int id) {
      }
    });
    getCfunNum();
  }

  /**
   * Opens the reader at the given chapter index, which must be a valid index in mChapterList.
   * Request code 1 makes onActivityResult refresh the read cursor and the buy state when the
   * reader closes.
   */
  private void readComic(int position) {
    Intent intent = new Intent(ComicWorksDetailNewActivity.this,
        ComicWorksChapterContentActivity.class);
    intent.putExtra("worksId", mCartoonId);
    intent.putExtra("worksTitle", mComicWorksInfo.title);
    intent.putExtra("chapterId", mChapterList.get(position).id);
    intent.putExtra("chapterTitle", mChapterList.get(position).title);
    intent.putExtra("chapterNums", mChapterList.size());
    intent.putExtra("chapterCur", position);
    // The cast succeeds only if the list object really implements Serializable.
    intent.putExtra("chapterList", (Serializable) mChapterList);
    intent.putExtra("comicPrice", mComicWorksInfo.price);
    intent.putExtra("comicBuyState", mComicWorksInfo.is_buy);
    intent.putExtra("comicFree", mComicWorksInfo.is_free);
    intent.putExtra("comicWorksInfo", mComicWorksInfo);
    intent.putExtra("easeGroupId", mEaseGroupId);
    intent.putExtra("worksCover", mCurComicCover);

    startActivityForResult(intent, 1);
  }

  /**
   * Each action is chosen by the clicked view's id; tapping the back view ends the activity.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivBack:
        finish();
        break;
      case R.id.ivRight:
        LogUtil.d("点击顶部右侧");
        if (!LoginHelper.getInstance().isLogin()) {
          LoginHelper.getInstance().startLogin(ComicWorksDetailNewActivity.this);
        } else {
          // The top-right button opens the detail screen for the same work again and requires
          // login first.
          Intent intentCartoon = new Intent(this, ComicWorksDetailNewActivity.class);
          intentCartoon.putExtra("worksId", mCartoonId);
          intentCartoon.putExtra("from", 0);
          startActivity(intentCartoon);
        }
        break;
      // Sharing, like the like toggle and the top-right button, sends a logged-out user to login
      // first.
      case R.id.ivShare222:
        nextShare();
        break;
      case R.id.ivGood222:
      case R.id.tvGood222:
        if (!LoginHelper.getInstance().isLogin()) {
          LoginHelper.getInstance().startLogin(ComicWorksDetailNewActivity.this);
          return;
        }
        // Reached only after the login check above, which returns early.
        fondCartoon();
        break;
      case R.id.tvProductAuthor222:// 作者信息
        Intent intent1 = new Intent(this, AuthorActivity.class);
        intent1.putExtra("userId", mUserId);
        startActivity(intent1);
        break;

      case R.id.ivComment222:
      case R.id.tvComment222:
        Intent intentComment = new Intent(this, ComicCommentActivity.class);
        intentComment.putExtra("worksId", mCartoonId);
        // Comments opened from this page are requested with the chapter id "0".
        intentComment.putExtra("worksChapterId", "0");
        startActivity(intentComment);
        overridePendingTransition(R.anim.activity_in, 0);
        break;
      case R.id.tvSimpleDesc:
        // Tapping the description passes the click to the expandable text view.
        mTvSimpleDesc.bindListener();
        break;
    }
  }

  /**
   * Opens the share dialog with the title, the cover URL, the description and the share URL for
   * this work. The same arguments are used whatever is_buy holds.
   */
  private void nextShare() {
    if (!LoginHelper.getInstance().isLogin()) {
      LoginHelper.getInstance().startLogin(ComicWorksDetailNewActivity.this);
      return;
    }
    // 分享阅读
    if ("1".equals(mComicWorksInfo.is_buy)) {
      DialogUtil.showDialogShare(ComicWorksDetailNewActivity.this, mComicWorksInfo.title,
          APIConstants.getImageUrl(mComicWorksInfo.cover), mComicWorksInfo.describe,
          APIConstants.getShareUrl(mComicWorksInfo.id));
    } else {
      DialogUtil.showDialogShare(ComicWorksDetailNewActivity.this, mComicWorksInfo.title,
          APIConstants.getImageUrl(mComicWorksInfo.cover), mComicWorksInfo.describe,
          APIConstants.getShareUrl(mComicWorksInfo.id));
    }
  }

  /**
   * Builds a new adapter from the server's list on every fetch, with the membership flag taken
   * from is_member.
   */
  private void setGroups(final List<ComicWorksInfo.GroupDetail> list) {
    if (mGroupDataList == null) {
      mGroupDataList = new ArrayList<>();
    }
    mGroupDataList = list;
    mGroupInfoAdapter = new ComicGroupInfoAdapter(this, mGroupDataList);
    mGroupInfoAdapter.setIsGroupMemeber("1".equals(mComicWorksInfo.is_member));
    mRecyclerGroupView.setAdapter(mGroupInfoAdapter);

    // An item tap switches mGroupId to that item and stores its type for getGroupInfoByComic to
    // prefer over the server's type. The membership lookup still goes by the comic id, while the
    // item's id is used only if a join is needed.
    mGroupInfoAdapter.setOnItemClickListener(new ComicGroupInfoAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position, int size) {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastTime > 1000) {
          mItemChatStyle = mGroupInfoAdapter.getData().get(position).type;
          LogUtil.d("==群聊对戏=item=" + mItemChatStyle);
          mChatBackground = mComicWorksInfo.group_info.background;
          mGroupId = mGroupInfoAdapter.getData().get(position).id;
          getGroupInfoByComic(mGroupId, mCartoonId);
        }
        mLastTime = curTime;
      }
    });
  }

  /**
   * Builds the purchase dialog data from mBuyAction. A whole-work purchase gets buy way 2000 with
   * the cover and the work price; a chapter purchase gets buy way 1000 with the chapter's cover,
   * price and title. Any other combination, such as a chapter purchase with a null chapter,
   * returns with no dialog.
   */
  private void goBuy(final ComicWorksInfo.ChapterDetail chapterDetail, final int position) {
    if (!LoginHelper.getInstance().isLogin()) {
      LoginHelper.getInstance().startLogin(ComicWorksDetailNewActivity.this);
      return;
    }
    ShareBuyInfo info = new ShareBuyInfo();
    info.comiId = mCartoonId;
    info.comicTitle = mComicWorksInfo.title;
    if (mBuyAction == ACTION_BUY_ALL) {
      info.comicImg = APIConstants.getImageUrl(mComicWorksInfo.cover);
      info.curPrice = getComicPrice(mComicWorksInfo.price);
      info.buyWay = 2000;
      info.buyWayVal = ResUtil.getString(R.string.comic_all_chapter);
    } else if (mBuyAction == ACTION_BUY_CHAPTER && chapterDetail != null) {
      info.comicImg = APIConstants.getImageUrl(chapterDetail.cover);
      info.curPrice = getComicPrice(chapterDetail.price);
      info.buyWay = 1000;
      info.buyWayVal = chapterDetail.title;
    } else {
      return;
    }

    // Balance and reading-card counts come from the cached user info, which getCfunNum refreshes
    // and stores with a comma-formatted balance.
    info.remainCfun = UserCache.getUserInfo().info.cfun_num;
    info.remainCard = UserCache.getUserInfo().info.read_card;
    // The reading-card option is offered only when the work's read_card is "1".
    info.cardSupport = "1".equals(mComicWorksInfo.read_card);
    DialogUtil.showDialogComicBuy(this, info, new ComicBuyDialog.OnClickListener() {
      @Override public void onConfirmClick(final int type) {
        LogUtil.d("购买漫画");

        // Type 2 only logs and returns, so no pay request is sent.
        if (type == 2 || type == 2) {
          LogUtil.d("....余额不够....");
          return;
        }

        // The sharer value is sent as it stands and is null when the page was not opened from a
        // share. cartoon_chapter is added only for a chapter purchase.
        Map<String, String> params = new HashMap<>();
        params.put("id", mCartoonId);
        params.put("type", "1");
        params.put("sharer", mShareId); //被哪位用户分享的
        if (mBuyAction == ACTION_BUY_CHAPTER && chapterDetail != null) {
          params.put("cartoon_chapter", chapterDetail.id);
        }

        // Type 1 sends read_card "0" and type 3 sends "1". Any other type sends no read_card key.
        if (type == 1) {
          params.put("read_card", "0");
        } else if (type == 3) {
          params.put("read_card", "1");
        }

        String strParams = ParamUtil.getParamStr(params);
        LogUtil.d("购买参数：" + strParams + "," + (mBuyAction == ACTION_BUY_CHAPTER) + "====" + (
            chapterDetail == null ? false : true));
        NetExecutor.pay(strParams, new ComicBuyCallback() {
          @Override public void onResponse(ComicBuyResInfo response, int responseCode) {
            // On success the local state is updated and the balance is fetched again. On failure
            // the server's error text is shown; network errors are ignored.
            if (response.isSuccess()) {
              String scale =
                  TextUtils.isEmpty(response.scale) ? "0" : response.scale;
              refreshData(scale, position, type);
              getCfunNum();
            } else {
              ToastUtil.show(ComicWorksDetailNewActivity.this, response.err);
            }
          }

          @Override public void onError(Call call, Exception e, int id) {
          }
        });
      }

      @Override public void onCancle() {
      }
    });
  }

  /**
   * All prices shown in dialogs and in the adapter go through AppUtil.addComma.
   */
  private String getComicPrice(String price) {
    return AppUtil.addComma(price);
  }

  /**
   * For a whole-work purchase, the adapter, the bottom view and is_buy are all set to bought. For
   * a chapter purchase, only the item at position is marked. The position comes from the chapter
   * tap, so it is not used when the purchase was for the whole work.
   */
  private void refreshData(String scale, int position, int buyType) {
    if (mBuyAction == ACTION_BUY_ALL) {
      mChapterAdapter.setBuy(true);
      mBottomView.refresh();
      mComicWorksInfo.is_buy = "1";
    } else if (mBuyAction == ACTION_BUY_CHAPTER) {
      mChapterAdapter.getData().get(position).is_buy = "1";
    }
    mChapterAdapter.notifyDataSetChanged();

    // The result dialog with the share scale is shown only for type 1 purchases.
    if (buyType == 1) {
      DialogUtil.showDialogCartoonBuyRes(this, scale, mComicWorksInfo.title,
          APIConstants.getImageUrl(mComicWorksInfo.cover), mComicWorksInfo.describe,
          APIConstants.getShareUrl(mComicWorksInfo.id), new CartoonBuyResDialog.OnClickListener() {
            @Override public void onClick() {
            }
          });
    }
  }

  /**
   * Toggles the like on the server with an empty JSON body, then flips is_fond locally only when
   * the server reports success.
   */
  private void fondCartoon() {
    String mParams = "{}";
    NetExecutor.userCartoonFond(mCartoonId, mParams, new ComicTaskResCallback() {
      @Override public void onResponse(ComicTaskResInfo response, int responseCode) {
        if (response.isSuccess()) {
          if ("0".equals(mComicWorksInfo.is_fond)) {
            mComicWorksInfo.is_fond = "1";
          } else {
            mComicWorksInfo.is_fond = "0";
          }

          if ("1".equals(mComicWorksInfo.is_fond)) {
            mIvGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_pressed));

            // 收藏成功奖励提示
            if (response.tlz != null) {
              response.tlz.actionType = APIConstants.TASK_ACTION_COMIC_FOND;
              response.tlz.taskDesc = ResUtil.getString(R.string.workload_type_9);
              DialogUtil.showDialogComicTaskReward(mContext, response);
            }
          } else {
            mIvGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_unpressed));
          }
          // fond_num must be a plain integer string for Integer.valueOf: "7" becomes "8" on a like
          // and "6" on an unlike.
          if ("1".equals(mComicWorksInfo.is_fond)) {
            mComicWorksInfo.fond_num =
                "" + (Integer.valueOf(mComicWorksInfo.fond_num) + 1);
          } else {
            mComicWorksInfo.fond_num =
                "" + (Integer.valueOf(mComicWorksInfo.fond_num) - 1);
          }
          mTvGood.setText(mComicWorksInfo.fond_num);
        }
      }

      @Override public void onError(Call call, Exception e, int id) {
      }
    });
  }

  /**
   * Stores the fetched user info, then rewrites the cached balance in comma-formatted form, or "0"
   * when empty, which goBuy later reads as remainCfun. Errors leave the cache unchanged.
   */
  private void getCfunNum() {
    NetExecutor.userInfo(new UserInfoCallback() {
      @Override public void onResponse(UserInfo response, int responseCode) {
        UserCache.saveUserInfo(response, 2);
        UserCache.getUserInfo().info.cfun_num =
            TextUtils.isEmpty(response.info.cfun_num) ? "0"
                : AppUtil.addComma(response.info.cfun_num);
      }

      @Override public void onError(Call call, Exception e, int id) {
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is also forwarded to the share SDK, so share dialogs opened here get their
    // results.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the reader. The read cursor is always refreshed, and a returned
    // comicBuyState of "1" marks the whole work bought. Chat results (request code 0) only reach
    // the share SDK.
    if (requestCode == 1) { // read comic chapter content
      mChapterAdapter.setReadCur(getCurReadChapter());
      mChapterAdapter.notifyDataSetChanged();
      LogUtil.d("漫画章节", "当前进度：" + getCurReadChapter());
      if (resultCode == RESULT_OK && data != null) {
        String state = data.getStringExtra("comicBuyState");
        LogUtil.d("漫画章节", "comicBuyState：" + state);
        if ("1".equals(state)) {
          mChapterAdapter.setBuy(true);
          mChapterAdapter.notifyDataSetChanged();
          mBottomView.refresh();
          mComicWorksInfo.is_buy = "1";
        }
      }
    }
  }

  /**
   * Looks up the saved reading record for this work. chapterCur is stored 1-based as a string, so
   * "1" gives 0. With no record the result is 0.
   */
  private int getCurReadChapter() {
    ReadComicRecord readComicRecord = DaoManager.create().query(mCartoonId);
    int result =
        readComicRecord == null ? 0 : Integer.valueOf(readComicRecord.getChapterCur()) - 1;
    return result;
  }

  /**
   * Needs login. The chat style is the server's group type unless a list item supplied one. A
   * member opens the chat directly; a non-member first joins the given group. A failed response or
   * a missing info object does nothing.
   */
  private void getGroupInfoByComic(final String groupId, String comicId) {
    if (!LoginHelper.getInstance().isLogin()) {
      LoginHelper.getInstance().startLogin(ComicWorksDetailNewActivity.this);
      return;
    }
    NetExecutor.comicGroupInfo(comicId, new GroupInfoCallback() {
      @Override public void onResponse(GroupInfo response, int responseCode) {
        if (response.isSuccess() && (response.info != null)) {
          LogUtil.d("CFun", "is_member:" + response.info.is_member);
          mChatStyle = response.info.type;
          if (!TextUtils.isEmpty(mItemChatStyle)) {
            mChatStyle = mItemChatStyle;
            mItemChatStyle = "";
          }
          LogUtil.d("==群聊对戏===join===" + mChatStyle);
          mChatBackground = response.info.background;

          if ("1".equals(response.info.is_member)) {
            mFirstJoin = false;
            //直接进入群聊
            groupChat();
          } else {
            mFirstJoin = true;
            //请求进入群聊
            goGroupChat(groupId);
          }
          LogUtil.d("===群聊对戏==首次===" + mFirstJoin);
        }
      }

      @Override public void onError(Call call, Exception e, int id) {
      }
    });
  }

  /**
   * On a successful join, the reward is stored and the chat opens. Failures and errors are
   * ignored.
   */
  private void goGroupChat(String groupId) {
    NetExecutor.groupUserJoin(groupId, new GroupJoinInfoCallback() {
      @Override public void onResponse(GroupJoinInfo response, int responseCode) {
        if (response.isSuccess()) {
          mRewardCFun = response.cfun_num;
          if (TextUtils.isEmpty(mRewardCFun) || "0".equals(mRewardCFun)) {
            mRewardCFun = "";
          }
          mGroupJoinSuccess = true;
          groupChat();
        }
      }

      @Override public void onError(Call call, Exception e, int id) {
      }
    });
  }

  /**
   * Set by a successful join and read by onResume. groupChat clears it before launching the chat.
   */
  private boolean mGroupJoinSuccess = false;

  /**
   * Opens the group chat with the chat-server group id as "userId", plus the style, the
   * background, the reward and the first-join flag. The nick falls back to the phone number when
   * the cached name is empty. Request code 0 brings the result back to onActivityResult.
   */
  private void groupChat() {
    mGroupJoinSuccess = false;
    Intent intent = new Intent(ComicWorksDetailNewActivity.this, ChatActivity.class);
    intent.putExtra("chatType", 2);
    intent.putExtra("userId", mEaseGroupId);
    intent.putExtra("worksId", mCartoonId);
    intent.putExtra("worksCover", mCurComicCover);
    intent.putExtra("worksTopic", "");
    intent.putExtra("chatStyle", mChatStyle);
    intent.putExtra("chatBackground", mChatBackground);
    intent.putExtra("reward_cfun", mRewardCFun);  //奖励
    intent.putExtra("firstJoin", mFirstJoin);

    intent.putExtra("group_avatar", mCurComicCover);
    intent.putExtra("avatar", UserCache.getUserInfo().info.avatar);
    intent.putExtra("nick",
        TextUtils.isEmpty(UserCache.getUserInfo().info.name) ? UserCache.getUserInfo().info.phone
            : UserCache.getUserInfo().info.name);
    intent.putExtra("standpoint", "y");
    intent.putExtra("msg_version", "1");
    startActivityForResult(intent, 0);
  }
}
