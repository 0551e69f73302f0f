// Stand-in for LargeImage's BitmapDecoderFactory: where a large picture is decoded from.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

import java.io.IOException;

public interface BitmapDecoderFactory {
    /** Decodes the picture at most maxWidth pixels wide (scaled down by powers of two). */
    Bitmap made(int maxWidth) throws IOException;
}
