// Stand-in for takephoto's TResult: the pictures a pick gave.
package org.devio.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> mImages = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        if (image != null) {
            result.mImages.add(image);
        }
        return result;
    }

    public ArrayList<TImage> getImages() {
        return mImages;
    }
}
