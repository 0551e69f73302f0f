// Stand-in for takephoto's CompressConfig: compress with these Luban bounds, and whether the
// uncompressed file is kept.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

public class CompressConfig {
    private final LubanOptions mLubanOptions;
    private boolean mReserveRaw = true;

    private CompressConfig(LubanOptions options) {
        mLubanOptions = options;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public LubanOptions getLubanOptions() {
        return mLubanOptions;
    }

    public CompressConfig enableReserveRaw(boolean reserveRaw) {
        mReserveRaw = reserveRaw;
        return this;
    }

    public boolean isEnableReserveRaw() {
        return mReserveRaw;
    }
}
