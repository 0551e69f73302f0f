// Stand-in for takephoto's CropOptions: the size the picked picture is cropped to.
package org.devio.takephoto.model;

public class CropOptions {
    private int mOutputX;
    private int mOutputY;
    private boolean mWithOwnCrop;

    public int getOutputX() {
        return mOutputX;
    }

    public int getOutputY() {
        return mOutputY;
    }

    public boolean isWithOwnCrop() {
        return mWithOwnCrop;
    }

    public static class Builder {
        private final CropOptions mOptions = new CropOptions();

        public Builder setOutputX(int outputX) {
            mOptions.mOutputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            mOptions.mOutputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            mOptions.mWithOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return mOptions;
        }
    }
}
