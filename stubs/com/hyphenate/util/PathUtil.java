// Stand-in for the Hyphenate IM SDK's PathUtil: where the IM keeps its image and voice files.
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        Context context = EMClient.getInstance().getContext();
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "hyphenate/" + name);
        dir.mkdirs();
        return dir;
    }
}
