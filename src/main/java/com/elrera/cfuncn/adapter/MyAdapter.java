/*
 * Renders an entire profile page as one RecyclerView row: getItemCount is fixed at 1 and the row
 * inflates fragment_mine. Each bind reads user data from UserCache and login state from
 * LoginHelper, shows or hides sections in a fixed order (author flag, then login state, then login
 * type), fills counters and labels, and chooses where the avatar comes from. Every clickable part
 * forwards to one OnItemClickListener with position 0 and a MineFragmentNew request code as the
 * type, so the hosting screen decides what each tap does. refreshLang, refreshAvatar and setData
 * only store state and call notifyDataSetChanged, which triggers a fresh bind.
 */
package com.elrera.cfuncn.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.fragment.MineFragmentNew;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ImageLoadUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.leon.lib.settingview.LSettingItem;

import java.io.File;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    private OnItemClickListener mItemClickListener;
    private List<String> mDataList;
    /**
     * Static, so every instance of this adapter shares whichever Activity was passed in last.
     */
    private static Activity mContext;
    /**
     * Local file path of an avatar supplied through refreshAvatar; while non-empty it takes
     * precedence over the server avatar.
     */
    private String mAvatarPath;
    /**
     * While true, each bind re-sets the localized labels and saves the user language.
     */
    private boolean mLang;
    /**
     * Static; it is overwritten with the newest holder on both create and bind.
     */
    private static MyViewHolder mHolder;

    public MyAdapter(Activity context, List<String> mDataList) {
        this.mContext = context;
        this.mDataList = mDataList;
    }

    /**
     * Set this before the page can be tapped: every click handler below calls mItemClickListener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }


    /**
     * The value persists, so once true every later bind reapplies the labels until this is called
     * again with false.
     */
    public void refreshLang(boolean isFree) {
        mLang = isFree;
        notifyDataSetChanged();
    }


    /**
     * Passing null or an empty string makes later binds fall back to the login-based avatar.
     */
    public void refreshAvatar(String avatar) {
        mAvatarPath = avatar;
        notifyDataSetChanged();
    }

    /**
     * Rebinds the single row so it picks up whatever UserCache and LoginHelper report now.
     */
    public void setData() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout holds the whole page; with a count of 1 only one holder is needed.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_mine, null);
        mHolder = new MyViewHolder(contentView);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        mHolder = holder;

        // userInfo.info is read below without null checks, so UserCache must return info even when
        // nobody is logged in.
        UserInfo userInfo = UserCache.getUserInfo();
        // Authors see the three counters and the works section; non-authors get neither, but the
        // follows section stays visible. The login block that follows can override these settings.
        if (UserCache.isAuthor()) {
            holder.mLayoutAuthorInfo.setVisibility(View.VISIBLE);
            holder.mLayoutMyWorks.setVisibility(View.VISIBLE);
            holder.mLayoutMyFollows.setVisibility(View.VISIBLE);
            holder.mTvCommentNum.setText(AppUtil.getFormatNum(userInfo.info.comment_num));
            holder.mTvFondNum.setText(AppUtil.getFormatNum(userInfo.info.c_fond_num));
            holder.mTvFollowNum.setText(AppUtil.getFormatNum(userInfo.info.user_follow_num));
        } else {
            holder.mLayoutAuthorInfo.setVisibility(View.GONE);
            holder.mLayoutMyWorks.setVisibility(View.GONE);
            holder.mLayoutMyFollows.setVisibility(View.VISIBLE);
        }

        LogUtil.d("CFun", "是否作者=" + userInfo.info.type + "，是否匿名：" + userInfo.info.loginType);

        // When logged out, every account section is hidden, overriding the author step above. When
        // logged in, every section is shown first, and then the output-key and user-validation
        // rows are narrowed.
        if (!LoginHelper.getInstance().isLogin()) {
            holder.mLayoutCharge.setVisibility(View.GONE);
            holder.mLayoutMyFollows.setVisibility(View.GONE);
            holder.mLayoutMyWorks.setVisibility(View.GONE);
            holder.mLayoutMyBuy.setVisibility(View.GONE);
            holder.mLayoutMyCastle.setVisibility(View.GONE);
            holder.mLayoutMyFav.setVisibility(View.GONE);
            holder.mLayoutOutputKey.setVisibility(View.GONE);
            holder.mLayoutUserVali.setVisibility(View.GONE);
            holder.mBtExitApp.setVisibility(View.GONE);
        } else {
            holder.mLayoutCharge.setVisibility(View.VISIBLE);
            holder.mLayoutMyFollows.setVisibility(View.VISIBLE);
            holder.mLayoutMyWorks.setVisibility(View.VISIBLE);
            holder.mLayoutMyBuy.setVisibility(View.VISIBLE);
            holder.mLayoutMyCastle.setVisibility(View.VISIBLE);
            holder.mLayoutMyFav.setVisibility(View.VISIBLE);
            holder.mLayoutOutputKey.setVisibility(View.VISIBLE);
            holder.mLayoutUserVali.setVisibility(View.VISIBLE);
            holder.mBtExitApp.setVisibility(View.VISIBLE);

            // The output-key row stays only when loginType equals "1"; any other value hides it,
            // and calling equals on the literal means a null loginType simply counts as another
            // value.
            if ("1".equals(userInfo.info.loginType)) {
                holder.mLayoutOutputKey.setVisibility(View.VISIBLE);
            } else {
                holder.mLayoutOutputKey.setVisibility(View.GONE);
            }

            // Passes GONE for the validation row to LocalUtil.setMarketViewState, which decides
            // whether it actually applies.
            LocalUtil.setMarketViewState(holder.mLayoutUserVali, View.GONE);

        }

        if (LoginHelper.getInstance().isLogin()) {
            holder.mTvNick.setTextColor(ResUtil.getColor(R.color.black_303));
            // The name is cut by AppUtil.getLimitText with a limit of 7; an empty name shows a
            // single space instead.
            holder.mTvNick.setText(TextUtils.isEmpty(userInfo.info.name) ? " " :
                    AppUtil.getLimitText(userInfo.info.name, 7));
            holder.mTvKlVal.setText(userInfo.info.workload);
            holder.mTvCfunVal.setText(TextUtils.isEmpty(userInfo.info.cfun_num) ? "0" :
                    AppUtil.addComma2(userInfo.info.cfun_num));

        } else {
            // When logged out, a login prompt in gray replaces the name, and the values show fixed
            // placeholders.
            holder.mTvNick.setText(ResUtil.getString(R.string.my_login_tip));
            holder.mTvNick.setTextColor(ResUtil.getColor(R.color.gray_C0C));
            holder.mTvKlVal.setText("0");
            holder.mTvCfunVal.setText("0.00");
            holder.mTvLevel.setText("Lv1");
        }

        // These counters are filled whatever the login state, from the same cached info.
        holder.mBtMyCastle.setRightText(AppUtil.getFormatNum(userInfo.info.tower_num));
        holder.mBtMyWorks.setRightText(AppUtil.getFormatNum(userInfo.info.create_num));
        holder.mBtMyBuy.setRightText(AppUtil.getFormatNum(userInfo.info.buy_num));
        holder.mBtMyFav.setRightText(AppUtil.getFormatNum(userInfo.info.fond_num));
        holder.mBtMyFollows.setRightText("");
        holder.mIvLanImg.setImageDrawable(LanguageUtil.getCurLanguageRes());
        // tvValidate is cleared first so that only the "0" case writes to it; a kyc value outside
        // "0" to "3" leaves the validate item's right text as the previous bind left it.
        holder.tvValidate.setText("");

        if ("1".equals(userInfo.info.kyc)) {
            holder.mBtUserValidate.setRightText("");

        } else if ("2".equals(userInfo.info.kyc)) {
            holder.mBtUserValidate.setRightText("");

        } else if ("3".equals(userInfo.info.kyc)) {
            holder.mBtUserValidate.setRightText("");

        } else if ("0".equals(userInfo.info.kyc)) {
            holder.mBtUserValidate.setRightText(ResUtil.getString(R.string.go_adult));
            holder.tvValidate.setText(ResUtil.getString(R.string.go_adult));
        }

        // Avatar precedence: a local path from refreshAvatar is loaded by Glide from the file;
        // otherwise a logged-out user gets the no-login icon; otherwise the server avatar URL
        // built by APIConstants loads, with the default avatar given to ImageLoadUtil.
        if (TextUtils.isEmpty(mAvatarPath)) {
            if (!LoginHelper.getInstance().isLogin()) {
                holder.mIvAvatar.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_avatar_user_nologin));

            } else {
                ImageLoadUtil.load(mContext, APIConstants.getImageUrl(userInfo.info.avatar), holder.mIvAvatar,
                        R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
            }

        } else {
            Glide.with(mContext)
                    .load(new File(mAvatarPath))
                    .into(holder.mIvAvatar);
        }

        // Every bind attaches new listeners, replacing the previous ones; all report position 0
        // and differ only in the request code.
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_USER_AVATAR);
            }
        });

        // Re-sets the labels from resources so that they follow the currently applied language.
        if (mLang) {
            holder.mTvCommentNumDes.setText(ResUtil.getString(R.string.comment_num));
            holder.mTvFollowNumDes.setText(ResUtil.getString(R.string.follower_num));
            holder.mTvFondNumDes.setText(ResUtil.getString(R.string.fond_num));
            holder.mBtMyWorks.setLeftText(ResUtil.getString(R.string.my_works));
            holder.mBtMyBuy.setLeftText(ResUtil.getString(R.string.my_buy));
            holder.mBtMyFav.setLeftText(ResUtil.getString(R.string.my_fav));
            holder.mBtMyCastle.setLeftText(ResUtil.getString(R.string.my_castle));
            holder.mBtMyFollows.setLeftText(ResUtil.getString(R.string.my_follow));
            holder.mBtSmartContract.setLeftText(ResUtil.getString(R.string.smart_contract));
            holder.mBtLanguage.setLeftText(ResUtil.getString(R.string.language));
            holder.mBtUserValidate.setLeftText(ResUtil.getString(R.string.user_validate));
            holder.mBtOutputKey.setLeftText(ResUtil.getString(R.string.output_key));
            holder.mBtFeedback.setLeftText(ResUtil.getString(R.string.feedback));
            holder.mBtAboutUs.setLeftText(ResUtil.getString(R.string.about_us));
            holder.mBtExitApp.setText(ResUtil.getString(R.string.logout));
            // The language image was already set above; it is set again here inside the language
            // refresh.
            holder.mIvLanImg.setImageDrawable(LanguageUtil.getCurLanguageRes());
            // Runs on every bind while mLang is true, not only the first time.
            UserCache.saveUserLang();
        }

        // Whether the smart-contract row is shown, and which of the two coin icons is used, is
        // left to LocalUtil.
        LocalUtil.setMarketViewState(holder.mLayoutSmartContract, View.GONE);
        LocalUtil.setMarket(holder.mIvCfunVal, R.mipmap.ic_yuanshi_green_c, R.mipmap.ic_cfun_coin_green);


        // Set visible on every bind, even though its container layoutCharge is hidden when logged
        // out.
        holder.ivChargeNow.setVisibility(View.VISIBLE);

        holder.ivChargeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_CHARGE_NOW);
            }
        });

        holder.mLayoutFollowMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_FOLLOW_ME);
            }
        });

        // LSettingItem rows use the library's own click callback rather than a plain View click
        // listener; the boolean argument is ignored.
        holder.mBtMyWorks.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_MY_WORKS);
            }
        });

        holder.mBtMyBuy.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_BUY);
            }
        });

        holder.mBtMyFav.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_FOND);
            }
        });

        holder.mBtMyCastle.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_CASTLE);
            }
        });

        holder.mBtMyFollows.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_MY_FOLLOW);
            }
        });

        holder.mBtSmartContract.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_SMART_CONT);
            }
        });

        holder.mBtLanguage.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_LANGUAGE);
            }
        });

        holder.mBtUserValidate.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_USER_VALIDATE);
            }
        });

        holder.mBtOutputKey.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_OUT_KEY);
            }
        });

        holder.mBtFeedback.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_FEED_BACK);
            }
        });

        holder.mBtAboutUs.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean b) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_ABOUT);
            }
        });

        // Exit goes through the listener like every other action, so the host decides how logging
        // out is handled.
        holder.mBtExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_EXIT);
            }
        });

        holder.mIvEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_EDIT_INFO);
            }
        });

        holder.mRlKlVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_MY_KL);
            }
        });

        holder.mRlCfunVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_MY_CFUN);
            }
        });

        // The nickname area always sends REQUEST_CODE_USER_LOGIN, whether or not the user is
        // logged in.
        holder.mlayoutNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClick(0, MineFragmentNew.REQUEST_CODE_USER_LOGIN);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at one row; mDataList has no effect on the count.
        return 1;
    }

    /**
     * Holds every view of the profile page, looked up once when the single row is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View mlayoutNick;
        RelativeLayout mLayoutAuthorInfo;
        View mLayoutCharge;
        ImageView ivChargeNow;
        RelativeLayout mLayoutFollowMe;
        TextView mTvFollowNum;
        TextView mTvFondNum;
        TextView mTvCommentNum;
        TextView mTvFollowNumDes;
        TextView mTvFondNumDes;
        TextView mTvCommentNumDes;
        ImageView mIvEditInfo;
        View mRlKlVal;
        View mRlCfunVal;
        LinearLayout mLayoutMyWorks;
        LinearLayout mLayoutMyFollows;
        LinearLayout mLayoutMyFav;
        LinearLayout mLayoutMyCastle;
        LinearLayout mLayoutSmartContract;
        LinearLayout mLayoutMyBuy;
        TextView tvValidate;
        LSettingItem mBtMyWorks;
        LSettingItem mBtMyFollows;
        LSettingItem mBtMyBuy;
        LSettingItem mBtMyFav;
        LSettingItem mBtMyCastle;
        LSettingItem mBtSmartContract;
        LSettingItem mBtLanguage;
        LSettingItem mBtOutputKey;
        LinearLayout mLayoutOutputKey;
        RelativeLayout mLayoutUserVali;
        LSettingItem mBtUserValidate;
        LSettingItem mBtFeedback;
        LSettingItem mBtAboutUs;
        Button mBtExitApp;
        ImageView mIvLanImg;
        TextView mTvNick;
        TextView mTvKlVal;
        TextView mTvCfunVal;
        TextView mTvLevel;
        ImageView mIvAvatar;
        ImageView mIvCfunVal;

        /**
         * Each id is looked up in fragment_mine; an id missing from that layout leaves its field
         * null, and the first bind that uses it fails.
         */
        public MyViewHolder(View parentView) {
            super(parentView);
            mlayoutNick = parentView.findViewById(R.id.layoutNick);
            mLayoutAuthorInfo = parentView.findViewById(R.id.layoutAuthorInfo);
            mLayoutCharge = parentView.findViewById(R.id.layoutCharge);
            ivChargeNow = parentView.findViewById(R.id.ivChargeNow);
            mLayoutFollowMe = parentView.findViewById(R.id.layoutFollowMe);
            mTvFollowNum = parentView.findViewById(R.id.tvFollowNum);
            mTvFondNum = parentView.findViewById(R.id.tvFondNum);
            mTvCommentNum = parentView.findViewById(R.id.tvCommentNum);
            mTvFollowNumDes = parentView.findViewById(R.id.tvFollowNumDes);
            mTvFondNumDes = parentView.findViewById(R.id.tvFondNumDes);
            mTvCommentNumDes = parentView.findViewById(R.id.tvCommentNumDes);
            mIvEditInfo = parentView.findViewById(R.id.ivEditInfo);
            mRlKlVal = parentView.findViewById(R.id.layoutKlVal);
            mRlCfunVal = parentView.findViewById(R.id.layoutCfunVal);
            mLayoutMyWorks = parentView.findViewById(R.id.layoutMyWorks);
            mLayoutMyFollows = parentView.findViewById(R.id.layoutMyFollow);
            mLayoutMyFav = parentView.findViewById(R.id.layoutMyFav);
            mLayoutMyCastle = parentView.findViewById(R.id.layoutMyCastle);
            mLayoutSmartContract = parentView.findViewById(R.id.layoutSmartContract);
            mLayoutMyBuy = parentView.findViewById(R.id.layoutMyBuy);
            tvValidate = parentView.findViewById(R.id.tvValidate);
            mBtMyWorks = parentView.findViewById(R.id.btMyWorks);
            mBtMyFollows = parentView.findViewById(R.id.btMyFollow);
            mBtMyBuy = parentView.findViewById(R.id.btMyBuy);
            mBtMyFav = parentView.findViewById(R.id.btMyFav);
            mBtMyCastle = parentView.findViewById(R.id.btMyCastle);
            mBtSmartContract = parentView.findViewById(R.id.btSmartContract);
            mBtLanguage = parentView.findViewById(R.id.btLanguage);
            mBtOutputKey = parentView.findViewById(R.id.btOutputKey);
            mLayoutOutputKey = parentView.findViewById(R.id.layoutOutputKey);
            mLayoutUserVali = parentView.findViewById(R.id.layoutUserVali);
            mBtUserValidate = parentView.findViewById(R.id.btUserValidate);
            mBtFeedback = parentView.findViewById(R.id.btFeedBack);
            mBtAboutUs = parentView.findViewById(R.id.btAboutUs);
            mBtExitApp = parentView.findViewById(R.id.btExitApp);
            mIvLanImg = parentView.findViewById(R.id.ivLanImg);
            mTvNick = parentView.findViewById(R.id.tvNick);
            mTvKlVal = parentView.findViewById(R.id.tvKlVal);
            mTvCfunVal = parentView.findViewById(R.id.tvCfunVal);
            mTvLevel = parentView.findViewById(R.id.tvLevel);
            mIvAvatar = parentView.findViewById(R.id.ivAvatar);
            mIvCfunVal = parentView.findViewById(R.id.ivCfunVal);
        }
    }

    public interface OnItemClickListener {
        /**
         * pos is always 0 here; type carries one of the MineFragmentNew request codes identifying
         * which element was tapped.
         */
        void onItemClick(int pos, int type);
    }

}
