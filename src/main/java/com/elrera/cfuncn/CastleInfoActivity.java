/*
 * Shows one castle's details, task progress and first page of comics, fetched by three independent
 * requests started in initData, each of which fills only its own views. The details response is
 * kept in mDetail. It drives the header, the join/quit label and the member cards, and it gates
 * the contract and cover clicks. It is fetched again after a successful join, quit or cover
 * change, so all of those views are redrawn from fresh data. Changing the cover runs in order:
 * photo result, file upload, cover update request, then a fresh details fetch. Network errors are
 * ignored silently in every request.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.adapter.CastleComicAdapter;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.base.BasePhotoActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.CastleComicListInfo;
import com.elrera.cfuncn.bean.CastleInfo;
import com.elrera.cfuncn.bean.CastleTaskInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CastleComicListCallback;
import com.elrera.cfuncn.net.callback.CastleInfoCallback;
import com.elrera.cfuncn.net.callback.CastleTaskInfoCallback;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.FileUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.CastleCardIndicatorView;
import com.elrera.cfuncn.view.CastleCardView;
import com.elrera.cfuncn.view.CastleTaskView;
import com.elrera.cfuncn.view.TitleBarView;

import org.devio.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 城堡详情：封面、排名、成员数、价值和收益，加入或退出，智能合约，任务进度，
 * 成员卡片，城堡作品。城主点封面可以更换。
 */
public class CastleInfoActivity extends BasePhotoActivity implements View.OnClickListener {

    /** 城主的角色 */
    private static final String ROLE_OWNER = "4";

    /**
     * Taken from the "castleId" Intent extra and sent with every castle request, including join,
     * quit and the cover update.
     */
    private String mCastleId;
    /**
     * Null until the first successful details response, so the contract, cover and join actions do
     * nothing before data arrives.
     */
    private CastleInfo.CastleDetail mDetail;

    private ImageView mIvCover, mIvIcon;
    private TextView mTvRank, mTvMemberNum, mTvValue, mTvIncome, mTvComics;
    private Button mBtJoin;
    private CastleTaskView mTaskView;
    private CastleCardView mCardView;
    private CastleCardIndicatorView mCardIndicator;
    private CastleComicAdapter mComicAdapter;
    /**
     * Backs the comic grid; item clicks look up the tapped work here by adapter position.
     */
    private List<CastleComicListInfo.ComicInfo> mComics = new ArrayList<>();
    /**
     * Replaced whole by each task response; showTasks builds its dialog from whatever list is
     * current, which is empty before the first response.
     */
    private List<CastleTaskInfo.TaskInfo> mTasks = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_castle_info;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(getIntent().getStringExtra("castleName"));
    }

    @Override
    protected void initView() {
        mIvCover = findViewById(R.id.ivCastleCover);
        mIvIcon = findViewById(R.id.ivCastleIcon);
        mTvRank = findViewById(R.id.tvCastleRank);
        mTvMemberNum = findViewById(R.id.tvCastleMemberNum);
        mTvValue = findViewById(R.id.tvCastleValue);
        mTvIncome = findViewById(R.id.tvCastleIncome);
        mTvComics = findViewById(R.id.tvCastleComics);
        mBtJoin = findViewById(R.id.btCastleJoin);
        mTaskView = findViewById(R.id.castleTaskView);
        mCardView = findViewById(R.id.castleCardView);
        mCardIndicator = findViewById(R.id.castleCardIndicator);

        mIvCover.setOnClickListener(this);
        mBtJoin.setOnClickListener(this);
        findViewById(R.id.btCastleContract).setOnClickListener(this);
        findViewById(R.id.btCastleRank).setOnClickListener(this);
        // Tapping the task view opens the per-task breakdown dialog built by showTasks.
        mTaskView.setOnClickTaskInfo(new CastleTaskView.OnClickListener() {
            @Override
            public void onClickTaskInfo() {
                showTasks();
            }
        });

        RecyclerView recyComics = findViewById(R.id.recyCastleComics);
        // Three comics per row; with nested scrolling off, the grid moves with the page instead of
        // scrolling on its own.
        recyComics.setLayoutManager(new GridLayoutManager(this, 3));
        recyComics.setNestedScrollingEnabled(false);
        mComicAdapter = new CastleComicAdapter(this, mComics);
        mComicAdapter.setOnItemClickListener(new CastleComicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                Intent intent = new Intent(mContext, ComicWorksDetailNewActivity.class);
                // The work's id is passed as "worksId" to the works detail screen.
                intent.putExtra("worksId", mComics.get(position).id);
                startActivity(intent);
            }
        });
        recyComics.setAdapter(mComicAdapter);
    }

    @Override
    protected void initData() {
        // The three requests do not depend on each other, so their callbacks may arrive in any
        // order.
        mCastleId = getIntent().getStringExtra("castleId");
        getCastleInfo();
        getCastleTask();
        getCastleComics();
    }

    private void getCastleInfo() {
        NetExecutor.castleInfo(mCastleId, new CastleInfoCallback() {
            @Override
            public void onResponse(CastleInfo response, int id) {
                // A null, unsuccessful or empty-bodied response leaves the previous details and
                // views untouched.
                if (response == null || !response.isSuccess() || response.info == null) {
                    return;
                }
                mDetail = response.info;
                showInfo();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void showInfo() {
        // Cover and icon are server paths that APIConstants.getImageUrl turns into full URLs
        // before loading.
        ImageLoadUtil.load(this, APIConstants.getImageUrl(mDetail.cover), mIvCover);
        ImageLoadUtil.load(this, APIConstants.getImageUrl(mDetail.icon), mIvIcon);
        // Rank 3, for example, is shown as "NO.3".
        mTvRank.setText("NO." + mDetail.rank);
        mTvMemberNum.setText(ResUtil.getString(R.string.castle_people_num, mDetail.member_num));
        mTvValue.setText(ResUtil.getString(R.string.castle_value, mDetail.value));
        mTvIncome.setText(ResUtil.getString(R.string.castle_income, mDetail.income));
        // Members see the quit label and everyone else sees the join label; joinOrQuit uses the
        // same isMember check to pick the request.
        mBtJoin.setText(isMember() ? ResUtil.getString(R.string.castle_quit) : ResUtil.getString(R.string.castle_join));
        // 卡片页每次 setData 都会追加：先清空，再按这次的详情（成员、我的角色）重建
        CastleInfo castleInfo = new CastleInfo();
        castleInfo.info = mDetail;
        mCardView.mViews.clear();
        mCardView.setData(castleInfo);
        mCardView.indicator(mCardIndicator);
    }

    private boolean isMember() {
        // Membership means is_member equals the string "1"; any other value, or no details yet,
        // counts as not a member.
        return mDetail != null && "1".equals(mDetail.is_member);
    }

    private void getCastleTask() {
        NetExecutor.castleTask(mCastleId, new CastleTaskInfoCallback() {
            @Override
            public void onResponse(CastleTaskInfo response, int id) {
                if (response == null || !response.isSuccess() || response.task_item_list == null) {
                    return;
                }
                mTasks = response.task_item_list;
                // An empty task list puts the view in state 0 and sets no progress.
                if (mTasks.isEmpty()) {
                    mTaskView.setState(0);
                    return;
                }
                // Counts tasks whose success field is "1" to get the completed share.
                int done = 0;
                for (CastleTaskInfo.TaskInfo task : mTasks) {
                    if ("1".equals(task.success)) {
                        done++;
                    }
                }
                mTaskView.setState(1);
                // The float cast avoids integer division: 2 of 5 tasks done gives 0.4 instead of
                // 0.
                mTaskView.setTaskProcess((float) done / mTasks.size());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /** 任务明细：每项的完成数/要求数 */
    private void showTasks() {
        StringBuilder sb = new StringBuilder();
        for (CastleTaskInfo.TaskInfo task : mTasks) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            // Each line is action, a space, then success_num "/" condition; an action "share" with
            // 2 of 3 done reads "share 2/3".
            sb.append(task.action).append(' ').append(task.success_num).append('/').append(task.condition);
        }
        // When no tasks are loaded yet or none came back, a fallback tip string is shown instead
        // of an empty dialog.
        DialogUtil.showDialogTip(this, sb.length() > 0 ? sb.toString() : ResUtil.getString(R.string.castle_new_task_tip1));
    }

    private void getCastleComics() {
        // Only page 1 is requested; no later pages are loaded on this screen.
        NetExecutor.castleComics(false, 1, mCastleId, new CastleComicListCallback() {
            @Override
            public void onResponse(CastleComicListInfo response, int id) {
                if (response == null || !response.isSuccess() || response.list == null) {
                    return;
                }
                // The heading shows the server's total comic count, which can be larger than the
                // number of items in this first page.
                mTvComics.setText(ResUtil.getString(R.string.castle_comics, response.cartoon_total));
                mComics = response.list;
                mComicAdapter.addData(mComics);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Join is handled even before details arrive, because joinOrQuit checks login and then
        // mDetail itself.
        if (id == R.id.btCastleJoin) {
            joinOrQuit();
        } else if (id == R.id.btCastleContract && mDetail != null) {
            Intent intent = new Intent(this, CastleSmartContractActivity.class);
            // The four share fields from the details go to the contract screen under these extra
            // keys.
            intent.putExtra("ownerScale", mDetail.tower_manage_scale);
            intent.putExtra("starScale", mDetail.star_scale);
            intent.putExtra("authorScale", mDetail.author_scale);
            intent.putExtra("translatorScale", mDetail.translator_scale);
            startActivity(intent);
        } else if (id == R.id.btCastleRank) {
            startActivity(new Intent(this, CastleRankActivity.class));
        } else if (id == R.id.ivCastleCover && mDetail != null && ROLE_OWNER.equals(mDetail.user_role)) {
            FileUtil.upImage(this);
        }
    }

    private void joinOrQuit() {
        // When the user is not logged in, the login screen opens and nothing is sent, so the user
        // must tap again after logging in.
        if (!LoginHelper.getInstance().isLogin()) {
            LoginHelper.getInstance().startLogin(this);
            return;
        }
        if (mDetail == null) {
            return;
        }
        // Sends true to join when not a member and false to quit when a member, matching the
        // button label.
        NetExecutor.castleJoin(mCastleId, !isMember(), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    // Fetching details again redraws the button label, member count and cards for
                    // the new membership.
                    getCastleInfo();
                } else {
                    ToastUtil.show(mContext, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Called with the photo result from the base photo activity; only the first image's compressed
     * path is uploaded.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // With no result or no images there is nothing to upload.
        if (result == null || result.getImages() == null || result.getImages().isEmpty()) {
            return;
        }
        String path = result.getImages().get(0).getCompressPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        FileUtil.upLoadFile(path, new FileUtil.OnFileUploadListener() {
            @Override
            public void onUpLoadSuccess(String key, String localPath) {
                // The server stores the key returned by the upload as the cover, not the local
                // path.
                updateCover(key);
            }

            @Override
            public void onUpLoadFail(String key, String localPath) {
                // A failed upload is only logged; the cover stays unchanged and the user sees no
                // message.
                LogUtil.d(TAG, "城堡封面上传失败：" + localPath);
            }
        });
    }

    private void updateCover(String key) {
        Map<String, String> map = new HashMap<>();
        // Request body pairs the castle id with the uploaded file key.
        map.put("castle_id", mCastleId);
        map.put("cover", key);
        NetExecutor.upLoadCastleCover(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    // Fetching details again loads the new cover image into the header.
                    getCastleInfo();
                } else {
                    ToastUtil.show(mContext, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
