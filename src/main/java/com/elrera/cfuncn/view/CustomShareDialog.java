/*
 * Bottom share sheet offering WeChat Moments, WeChat, QQ, Qzone, Weibo, copy-link and cancel rows,
 * all routed to one click handler. Callers must call setShareContent first: it stores the link and
 * hands title, description, image and link to UMUtil.setContent, after which each platform row
 * only passes a SHARE_MEDIA value to UMUtil.shareLink. Every click first checks that a link is
 * set, then dismisses the dialog, then dispatches on the clicked row's id.
 */
package com.elrera.cfuncn.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.util.ToastUtil;
import com.elrera.cfuncn.util.UMUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CustomShareDialog extends BaseInfoDialog implements View.OnClickListener {


    private final static String TAG = "CustomShareDialog";
    /**
     * Set only when the context passed in is an Activity; otherwise it stays null, and null is
     * what setShareContent then passes to UMUtil.setContent.
     */
    private Activity mActivity;
    private String mTitle, mImgUrl, mDesc, mLink,mVideoUrl;

    public CustomShareDialog(Context context) {
        super(context);
        if( mContext instanceof  Activity){

            mActivity = (Activity) mContext;
        }

    }

    @Override
    protected View creatMainView() {
        // Inflated with a null root, so the inflater does not apply layout params declared on the
        // layout's root element; the view is handed back to the base dialog as the return value.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_share, null);
        initView(view);
        return view;
    }

    /**
     * Wires all seven rows to this dialog's onClick and sets each label from string resources.
     */
    private void initView(View view) {
        LinearLayout layoutShareFriends = view.findViewById(R.id.layoutShareFriends);
        LinearLayout layoutShareWx = view.findViewById(R.id.layoutShareWX);
        LinearLayout layoutShareQQ = view.findViewById(R.id.layoutShareQQ);
        LinearLayout layoutShareQQZone = view.findViewById(R.id.layoutShareQQZone);
        LinearLayout layoutShareWeibo = view.findViewById(R.id.layoutShareWeibo);
        LinearLayout layoutShareCopy = view.findViewById(R.id.layoutShareCopy);
        LinearLayout layoutCancle = view.findViewById(R.id.layoutCancle);

        layoutShareFriends.setOnClickListener(this);
        layoutShareWx.setOnClickListener(this);
        layoutShareQQ.setOnClickListener(this);
        layoutShareQQZone.setOnClickListener(this);
        layoutShareWeibo.setOnClickListener(this);
        layoutShareCopy.setOnClickListener(this);
        layoutCancle.setOnClickListener(this);

        TextView tvShareFriends = view.findViewById(R.id.tvShareFriend);
        TextView tvShareWx = view.findViewById(R.id.tvShareWx);
        TextView tvShareQQ = view.findViewById(R.id.tvShareQQ);
        TextView tvShareQQZone = view.findViewById(R.id.tvShareQQZone);
        TextView tvShareWeibo = view.findViewById(R.id.tvShareWeibo);
        TextView tvShareCopy = view.findViewById(R.id.tvShareLink);
        TextView tvShareCancle = view.findViewById(R.id.tvShareCancle);

        tvShareFriends.setText(ResUtil.getString(R.string.share_friends));
        tvShareWx.setText(ResUtil.getString(R.string.share_wx));
        tvShareQQ.setText(ResUtil.getString(R.string.share_qq));
        tvShareQQZone.setText(ResUtil.getString(R.string.share_qq_zone));
        tvShareWeibo.setText(ResUtil.getString(R.string.share_weibo));
        tvShareCopy.setText(ResUtil.getString(R.string.share_link));
        tvShareCancle.setText(ResUtil.getString(R.string.bt_cancle));
    }

    /**
     * Stores the fields and forwards them to UMUtil at once, so the content is in place before any
     * platform row is tapped; UMUtil receives them as title, description, image, link, which is
     * not the order of this method's parameters.
     */
    public void setShareContent(String title, String imgUrl, String desc, String link) {
        mTitle = title;
        mImgUrl = imgUrl;
        mDesc = desc;
        mLink = link;
        UMUtil.setContent(mActivity, mTitle, mDesc, mImgUrl, mLink);
    }

    @Override
    public void onClick(View view) {
        // Runs before dismiss and before the switch, so with no link set every row, the cancel row
        // included, throws IllegalStateException and the dialog is left open.
        checkValid();
        dismiss();
        switch (view.getId()) {
            case R.id.layoutCancle:
                LogUtil.d("分享","取消分享");
                //取消分享
                break;
            case R.id.layoutShareFriends:
                LogUtil.d("分享","微信朋友");
                UMUtil.shareLink(SHARE_MEDIA.WEIXIN_CIRCLE);
                //微信朋友圈
                break;
            case R.id.layoutShareWX:
                LogUtil.d("分享","微信");
                UMUtil.shareLink(SHARE_MEDIA.WEIXIN);
                //微信
                break;
            case R.id.layoutShareQQ:
                LogUtil.d("分享","QQ");
                UMUtil.shareLink(SHARE_MEDIA.QQ);
                //qq
                break;
            case R.id.layoutShareQQZone:
                LogUtil.d("分享","QQZone");
                UMUtil.shareLink(SHARE_MEDIA.QZONE);
                //qqzone
                break;
            case R.id.layoutShareWeibo:
                LogUtil.d("分享","微博");
                UMUtil.shareLink(SHARE_MEDIA.SINA);
                //weibo
                break;
            case R.id.layoutShareCopy:
                LogUtil.d("分享","复制");
                // mLink is non-empty here because checkValid has already passed.
                AppUtil.copyClip(mLink);
                ToastUtil.showSelf(mContext,R.mipmap.ic_yes,ResUtil.getString(R.string.copy_success));
                break;
            default:
                break;
        }
    }

    /**
     * Only the link is checked; title, image and description may be empty or null.
     */
    private void checkValid() {
        if (TextUtils.isEmpty(mLink)) {
            throw new IllegalStateException("please init the share link");
        }
    }
}
