// Stand-in for takephoto's TakePhotoOptions: whether to use the library's own gallery and
// whether to turn pictures upright by their EXIF orientation.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean mWithOwnGallery;
    private boolean mCorrectImage;

    public boolean isWithOwnGallery() {
        return mWithOwnGallery;
    }

    public boolean isCorrectImage() {
        return mCorrectImage;
    }

    public static class Builder {
        private final TakePhotoOptions mOptions = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            mOptions.mWithOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            mOptions.mCorrectImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return mOptions;
        }
    }
}
