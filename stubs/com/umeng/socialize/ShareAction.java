// Stand-in for UMeng's ShareAction: hands the text and media to the platform's client app with a
// send intent and reports to its listener. Without the client installed the share fails; WeChat
// answers through WXCallbackActivity, the other clients through UMShareAPI.onActivityResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private BaseMediaObject mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        UMShareAPI api = UMShareAPI.get(mActivity);
        api.begin(mPlatform, mListener);
        try {
            mActivity.getPackageManager().getPackageInfo(mPlatform.getClientPackage(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            api.fail(new IllegalStateException("没有安装应用 " + mPlatform.getClientPackage()));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(mPlatform.getClientPackage());
        intent.setType("text/plain");
        StringBuilder text = new StringBuilder();
        append(text, mText);
        // UMeng's SDK shares a link or video as a card with its thumbnail, but here the thumbnail
        // is never sent and the parts are joined as plain lines of text.
        if (mMedia != null) {
            append(text, mMedia.getTitle());
            append(text, mMedia.getDescription());
            append(text, mMedia.toUrl());
            // An image given by address attaches nothing here, though UMeng's SDK shares such
            // images too; only a bitmap is sent as a file.
            if (mMedia instanceof UMImage && ((UMImage) mMedia).asBitmap() != null) {
                try {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(save(((UMImage) mMedia).asBitmap())));
                    intent.setType("image/png");
                } catch (IOException e) {
                    api.fail(e);
                    return;
                }
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            mActivity.startActivityForResult(intent, UMShareAPI.REQUEST_CODE_SHARE);
        } catch (ActivityNotFoundException e) {
            api.fail(e);
        }
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(part);
        }
    }

    private File save(Bitmap bitmap) throws IOException {
        File file = new File(mActivity.getCacheDir(), "umeng_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
