// Stand-in for UMeng's UMShareAPI: keeps the share under way and reports its end to the share's
// listener when the client answers (its activity result, or WeChat's response).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_CODE_SHARE = 10103;
    private static UMShareAPI sInstance;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    /**
     * The context is ignored here, whereas UMeng's get builds its instance from it.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    void begin(SHARE_MEDIA platform, UMShareListener listener) {
        mPlatform = platform;
        mListener = listener;
        if (listener != null) {
            listener.onStart(platform);
        }
    }

    private UMShareListener take() {
        UMShareListener listener = mListener;
        mListener = null;
        return listener;
    }

    void fail(Throwable error) {
        UMShareListener listener = take();
        if (listener != null) {
            listener.onError(mPlatform, error);
        }
    }

    /** The client's answer: 0 is done, -2 is cancelled, anything else failed with errStr. */
    public void onClientResponse(int errCode, String errStr) {
        UMShareListener listener = take();
        if (listener == null) {
            return;
        }
        if (errCode == 0) {
            listener.onResult(mPlatform);
        } else if (errCode == -2) {
            listener.onCancel(mPlatform);
        } else {
            listener.onError(mPlatform, new Exception("errCode=" + errCode + " " + errStr));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SHARE) {
            onClientResponse(resultCode == Activity.RESULT_OK ? 0 : -2, null);
        }
    }
}
