package com.elrera.cfuncn;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.ComicTaskResInfo;
import com.elrera.cfuncn.bean.CommentInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.ComicTaskResCallback;
import com.elrera.cfuncn.net.callback.CommentCallback;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.DialogUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.TimeUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.view.CommentOperateDialog;
import com.elrera.cfuncn.view.EmptyView;
import com.elrera.cfuncn.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 漫画评论：作品（worksChapterId 为 "0"）或某一章节的评论列表，发表、回复、点赞、删除自己的评论、举报别人的评论。
 */
public class ComicCommentActivity extends BaseActivity {

    private String mWorksId;
    private String mChapterId;
    private int mPage = 1;
    private boolean mLoading;
    private boolean mNoMore;

    private RecyclerView mRecyComment;
    private EmptyView mEmptyView;
    private EditText mEtComment;
    private CommentAdapter mAdapter;
    private final List<CommentInfo.CommentDetail> mDataList = new ArrayList<>();
    private CommentInfo.CommentDetail mReplyTo;

    @Override
    protected int setContentView() {
        return R.layout.activity_comic_comment;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        super.setTitleBarDetail(titleBarView);
        titleBarView.setTitle(ResUtil.getString(R.string.comic_comment));
    }

    @Override
    protected void initView() {
        mWorksId = getIntent().getStringExtra("worksId");
        mChapterId = getIntent().getStringExtra("worksChapterId");
        mRecyComment = findViewById(R.id.recyComment);
        mEmptyView = findViewById(R.id.emptyView);
        mEtComment = findViewById(R.id.etComment);
        Button btSend = findViewById(R.id.btCommentSend);
        mEtComment.setHint(ResUtil.getString(R.string.comment_hint));
        btSend.setText(ResUtil.getString(R.string.comment_send));
        mEmptyView.setType(EmptyView.NO_COMIC_COMMENT);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyComment.setLayoutManager(manager);
        mAdapter = new CommentAdapter(this);
        mRecyComment.setAdapter(mAdapter);
        // 滑到底部时加载下一页
        mRecyComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mLoading && !mNoMore && manager.findLastVisibleItemPosition() >= mDataList.size() - 1) {
                    mPage++;
                    getComments();
                }
            }
        });

        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    @Override
    protected void initData() {
        getComments();
    }

    private void getComments() {
        mLoading = true;
        NetExecutor.comicComments(mWorksId + "/" + mChapterId, mPage, new CommentCallback() {
            @Override
            public void onResponse(CommentInfo response, int id) {
                mLoading = false;
                if (response == null || !response.isSuccess()) {
                    return;
                }
                if (mPage == 1) {
                    mDataList.clear();
                }
                if (response.list != null) {
                    mDataList.addAll(response.list);
                }
                mNoMore = response.list == null || response.list.isEmpty();
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mLoading = false;
            }
        });
    }

    private void reload() {
        mPage = 1;
        mNoMore = false;
        getComments();
    }

    private boolean checkLogin() {
        if (!LoginHelper.getInstance().isLogin()) {
            LoginHelper.getInstance().startLogin(this);
            return false;
        }
        return true;
    }

    private void sendComment() {
        if (!checkLogin()) {
            return;
        }
        String content = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", mWorksId);
        map.put("chapter_id", mChapterId);
        map.put("content", content);
        map.put("p_id", mReplyTo == null ? "" : mReplyTo.id);
        NetExecutor.comicComment(ParamUtil.getParamStr(map), new ComicTaskResCallback() {
            @Override
            public void onResponse(ComicTaskResInfo response, int id) {
                if (!response.isSuccess()) {
                    ToastUtil.show(mContext, response.err);
                    return;
                }
                mEtComment.setText("");
                mReplyTo = null;
                mEtComment.setHint(ResUtil.getString(R.string.comment_hint));
                // 评论奖励提示
                if (response.tlz != null) {
                    response.tlz.actionType = APIConstants.TASK_ACTION_COMIC_COMMENT;
                    response.tlz.taskDesc = ResUtil.getString(R.string.workload_type_5);
                    DialogUtil.showDialogComicTaskReward(mContext, response);
                }
                reload();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void praise(final CommentInfo.CommentDetail detail) {
        if (!checkLogin()) {
            return;
        }
        NetExecutor.comicCommentPraise(detail.id, new ComicTaskResCallback() {
            @Override
            public void onResponse(ComicTaskResInfo response, int id) {
                if (!response.isSuccess()) {
                    ToastUtil.show(mContext, response.err);
                    return;
                }
                int num = TextUtils.isEmpty(detail.praise_num) ? 0 : Integer.valueOf(detail.praise_num);
                if ("1".equals(detail.is_praise)) {
                    detail.is_praise = "0";
                    detail.praise_num = "" + (num - 1);
                } else {
                    detail.is_praise = "1";
                    detail.praise_num = "" + (num + 1);
                    if (response.tlz != null) {
                        response.tlz.actionType = APIConstants.TASK_ACTION_COMMENT_FOND;
                        response.tlz.taskDesc = ResUtil.getString(R.string.workload_type_11);
                        DialogUtil.showDialogComicTaskReward(mContext, response);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void operate(final CommentInfo.CommentDetail detail) {
        if (!checkLogin()) {
            return;
        }
        boolean mine = detail.uid != null && detail.uid.equals(UserCache.getUserInfo().info.id);
        DialogUtil.showDialogComicComment(this, mine ? CommentOperateDialog.TAG_MINE : CommentOperateDialog.TAG_OTHER,
                new CommentOperateDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int action) {
                        if (action == CommentOperateDialog.ACTION_REPLY) {
                            mReplyTo = detail;
                            mEtComment.setHint(ResUtil.getString(R.string.comment_reply_to, detail.name));
                            mEtComment.requestFocus();
                        } else if (action == CommentOperateDialog.ACTION_DELETE) {
                            deleteComment(detail);
                        } else if (action == CommentOperateDialog.ACTION_REPORT) {
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("commentId", detail.id);
                            intent.putExtra("commentNickName", detail.name);
                            intent.putExtra("commentComment", detail.content);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void deleteComment(final CommentInfo.CommentDetail detail) {
        NetExecutor.comicCommentDelete(detail.id, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    mDataList.remove(detail);
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.show(mContext, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        private Context mAdapterContext;

        CommentAdapter(Context context) {
            mAdapterContext = context;
        }

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommentViewHolder(LayoutInflater.from(mAdapterContext).inflate(R.layout.item_comic_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
            final CommentInfo.CommentDetail detail = mDataList.get(position);
            ImageLoadUtil.load(mAdapterContext, APIConstants.getImageUrl(detail.avater), holder.ivAvatar,
                    R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
            holder.tvName.setText(detail.name);
            holder.tvTime.setText(TextUtils.isEmpty(detail.created) ? "" : TimeUtil.stampToDate(detail.created, null));
            holder.tvContent.setText(detail.content);
            if (detail.quote != null) {
                holder.tvQuote.setVisibility(View.VISIBLE);
                holder.tvQuote.setText(detail.quote.name + "：" + detail.quote.content);
            } else {
                holder.tvQuote.setVisibility(View.GONE);
            }
            holder.tvPraiseNum.setText(detail.praise_num);
            holder.ivPraise.setImageDrawable(ResUtil.getDrawable("1".equals(detail.is_praise)
                    ? R.mipmap.ic_like_pressed : R.mipmap.ic_like_unpressed));
            holder.ivPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praise(detail);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operate(detail);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        TextView tvQuote;
        ImageView ivPraise;
        TextView tvPraiseNum;

        CommentViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvName = view.findViewById(R.id.tvName);
            tvTime = view.findViewById(R.id.tvTime);
            tvContent = view.findViewById(R.id.tvContent);
            tvQuote = view.findViewById(R.id.tvQuote);
            ivPraise = view.findViewById(R.id.ivPraise);
            tvPraiseNum = view.findViewById(R.id.tvPraiseNum);
        }
    }
}
