/*
 * Builds share actions for the share SDK from content held in static fields and reports each
 * outcome as a toast. Callers first store content with setContent, then call share, shareLink or
 * shareVideo, which read those fields. shareImage sets its own activity and text before sharing.
 * Because the fields are static, every later share and every result toast use the last caller's
 * values.
 */
package com.elrera.cfuncn.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.elrera.cfuncn.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

/**
 * Describe:友盟处理元素
 */
public class UMUtil {
    private static String mTitle;
    private static String mDesc;
    private static String mImgUrl;
    private static Bitmap mImgBitmap;
    private static String mLink;
    private static String mVideoUrl;
    private static Activity mActivity;

    /**
     * Overwrites all five fields, including the activity that result toasts use.
     */
    public static void setContent(Activity activity, String title, String desc, String imgUrl, String link) {
        mActivity = activity;
        mTitle = title;
        mDesc = desc;
        mImgUrl = imgUrl;
        mLink = link;
    }

    /**
     * Sets only the activity, description and image URL. Title and link keep whatever an earlier
     * call stored, so a following shareLink reuses them.
     */
    public static void setContent(Activity activity, String desc, String imgUrl) {
        mActivity = activity;
        mDesc = desc;
        mImgUrl = imgUrl;
    }

    /**
     * 分享文字
     *
     * @param shareMedia
     */
    public static void share(SHARE_MEDIA shareMedia) {
        // Sends only the stored description as plain text.
        new ShareAction(mActivity)
                .setPlatform(shareMedia)
                .withText(mDesc)
                .setCallback(new ShareListener(shareMedia))
                .share();
    }

    /**
     * 分享图片
     *
     * @param shareMedia
     * @param activity
     * @param desc
     * @param imgBitmap
     */
    public static void shareImage(SHARE_MEDIA shareMedia, Activity activity, String desc, Bitmap imgBitmap) {
        // These assignments also change what a later share or result toast sees.
        mActivity = activity;
        mDesc = desc;
        UMImage image = new UMImage(mActivity, imgBitmap);
        new ShareAction(mActivity)
                .setPlatform(shareMedia)
                .withText(mDesc)
                .withMedia(image)
                .setCallback(new ShareListener(shareMedia))
                .share();
    }


    /**
     * 分享链接
     *
     * @param shareMedia
     */
    public static void shareLink(SHARE_MEDIA shareMedia) {
        // The thumbnail is loaded from the stored image URL and wrapped into a web page with the
        // stored title and description. Only the web page is sent, with no separate text.
        UMImage image = new UMImage(mActivity, mImgUrl);
        UMWeb web = new UMWeb(mLink);
        web.setTitle(mTitle);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(mDesc);//描述
        new ShareAction(mActivity)
                .setPlatform(shareMedia)//传入平台
                .withMedia(web)//分享内容
                .setCallback(new ShareListener(shareMedia))//回调监听器
                .share();
    }

    /**
     * 分享视频
     *
     * @param shareMedia
     */
    public static void shareVideo(SHARE_MEDIA shareMedia) {
        UMImage image = new UMImage(mActivity, mImgUrl);
        UMVideo video = new UMVideo(mVideoUrl);
        video.setTitle(mTitle);//视频的标题
        video.setThumb(image);//视频的缩略图
        video.setDescription(mDesc);//视频的描述
        new ShareAction(mActivity)
                .setPlatform(shareMedia)
                .withText(mTitle)
                .withMedia(video)
                .setCallback(new ShareListener(shareMedia))//回调监听器
                .share();
    }

    /**
     * Logs each callback with the platform name passed by the SDK and shows a success, failure or
     * cancel toast. The toast goes through the activity currently in the static field, which may
     * not be the one that started the share.
     */
    public static class ShareListener implements UMShareListener {
        private SHARE_MEDIA shareMedia;
        private String TAG = "UMUtil";

        public ShareListener(SHARE_MEDIA shareMedia) {
            this.shareMedia = shareMedia;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.d(TAG, "share success," + share_media.getName());
            Toast.makeText(mActivity, ResUtil.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.d(TAG, "share error," + share_media.getName() + ",error:" + throwable.getMessage());
            Toast.makeText(mActivity, ResUtil.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.d(TAG, "share cancel," + share_media.getName());
            Toast.makeText(mActivity, ResUtil.getString(R.string.share_cancle), Toast.LENGTH_SHORT).show();
        }
    }
}
