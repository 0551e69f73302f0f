/*
 * Placeholder view for empty lists and error states: it inflates a fixed layout holding an image
 * and a tip text into itself, and setType swaps both to match one of the type codes below. The
 * codes run from 1000 to 1008 for page-specific empty states, plus NO_SERVER for server failures.
 * All three constructors funnel into the three-argument one, so the layout is ready as soon as the
 * view is built and setType can be called at once.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;

public class EmptyView extends LinearLayout {

    //无网络显示
    public static final int NO_NET = 1000;
    //我的购买
    public static final int NO_MY_BUY = 1001;
    //我的收藏
    public static final int NO_MY_FOND = 1002;
    //我的关注
    public static final int NO_MY_MY_FOLLOW = 1003;
    //粉丝
    public static final int NO_MY_FOLLOW_ME = 1004;
    //我的作品
    public static final int NO_MY_WORKS = 1005;
    //漫画评论
    public static final int NO_COMIC_COMMENT = 1006;
    //充电宝
    public static final int NO_MY_CASTLE = 1007;
    //充电宝粉丝
    public static final int NO_CASTLE_WORKER = 1008;

    //服务器无法处理
    public static final int NO_SERVER = 9999;

    private Context mContext;
    private View mView;
    /**
     * Image and text filled in by setType; both keep the layout's defaults until it is called.
     */
    private ImageView mIvTip;
    private TextView mTvTip;

    public EmptyView(Context context) {
        this(context,null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from the constructor; calling it again inflates a further copy of the layout into
     * this view.
     */
    public void init(Context context){
        mContext = context;
        // With this as root, the inflated children are attached here and the call returns this
        // view, so mView is the EmptyView itself and the lookups in initView search its new
        // children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.custom_empty_no_fond,this);
        initView();
    }

    private void initView() {
        mIvTip = mView.findViewById(R.id.ivNoData);
        mTvTip = mView.findViewById(R.id.tvTip);
    }

    /**
     * Sets both text and image for a known code; an unknown code changes nothing and leaves the
     * previous state showing.
     */
    public void setType(int type) {
        LogUtil.e("CFun","===========设置空内容===========");
        switch (type) {
            case NO_NET://网络不佳
                mTvTip.setText(ResUtil.getString(R.string.no_data_net_work));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_net));
                break;
            case NO_MY_BUY://我的购买
                mTvTip.setText(ResUtil.getString(R.string.no_data_my_buy));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_custom_empty));
                break;
            case NO_MY_FOND://我的收藏
                mTvTip.setText(ResUtil.getString(R.string.no_data_my_fond));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_custom_empty));
                break;
            // Follow lists, fans, works and both charging lists share one generic message and
            // image; only network, purchases, favourites, comments and server errors have their
            // own text.
            case NO_MY_MY_FOLLOW://我的关注
                mTvTip.setText(ResUtil.getString(R.string.no_data_my_empty));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_custom_empty));
                break;
            case NO_MY_FOLLOW_ME://粉丝
                mTvTip.setText(ResUtil.getString(R.string.no_data_my_empty));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_custom_empty));
                break;

            case NO_MY_WORKS://我的作品
                mTvTip.setText(ResUtil.getString(R.string.no_data_my_empty));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_custom_empty));
                break;
            case NO_CASTLE_WORKER://充电人数
                mTvTip.setText(ResUtil.getString(R.string.no_data_my_empty));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_custom_empty));
                break;
            case NO_MY_CASTLE://我充电的人
                mTvTip.setText(ResUtil.getString(R.string.no_data_my_empty));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_custom_empty));
                break;

            case NO_COMIC_COMMENT://漫画评论暂无评论
                mTvTip.setText(ResUtil.getString(R.string.no_data_my_comment));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_comment));
                break;

            case NO_SERVER://服务器无法处理
                mTvTip.setText(ResUtil.getString(R.string.no_data_server));
                mIvTip.setImageDrawable(ResUtil.getDrawable(R.mipmap.bg_custom_no_server));
                break;
            default:
                break;
        }

    }
}
