// Stand-in for UMeng's UMImage: a picture to share, from an address or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    private final Bitmap mBitmap;

    public UMImage(Context context, String url) {
        super(url);
        mBitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        mBitmap = bitmap;
    }

    public Bitmap asBitmap() {
        return mBitmap;
    }
}
