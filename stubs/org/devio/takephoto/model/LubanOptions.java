// Stand-in for takephoto's LubanOptions: the bounds a compressed picture keeps to (size in bytes).
package org.devio.takephoto.model;

public class LubanOptions {
    private int mMaxSize;
    private int mMaxWidth;
    private int mMaxHeight;

    public int getMaxSize() {
        return mMaxSize;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public static class Builder {
        private final LubanOptions mOptions = new LubanOptions();

        public Builder setMaxSize(int maxSize) {
            mOptions.mMaxSize = maxSize;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            mOptions.mMaxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            mOptions.mMaxHeight = maxHeight;
            return this;
        }

        public LubanOptions create() {
            return mOptions;
        }
    }
}
