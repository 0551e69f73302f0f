/*
 * Builds localized asset names from a numeric type code plus the current language letter, and
 * copies a bundled asset into the app's external files directory so it can be used as an ordinary
 * File. getAssetFile and getAssetImage share the same type mapping and differ only in extension.
 * copyFile and getLocalFile resolve names against the same directory, so a name passed to copyFile
 * is later found by getLocalFile.
 */
package com.elrera.cfuncn.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {
    // 获取Asset下的对应语系的PDF文件名
    public static String getAssetFile(int ty) {
        String suffix = ".pdf";
        String letter = LanguageUtil.getCurLanguageLetter();
        String filename = null;
        if (ty == 1) {
            filename = "workload_" + letter + suffix;
        } else if (ty == 2) {
            filename = "getcfun_" + letter + suffix;
        } else if (ty == 3) {
            filename = "howbuycfun_" + letter + suffix;
        }
        // Appending "" turns a null name into the text "null", so the log message is never null.
        LogUtil.d("文件名称", filename + "");
        return filename;
    }

    //获取Asset下的PNG名称
    public static String getAssetImage(int ty) {
        String suffix = ".png";
        String letter = LanguageUtil.getCurLanguageLetter();
        String filename = null;
        if (ty == 1) {
            filename = "workload_" + letter + suffix;
        } else if (ty == 2) {
            filename = "getcfun_" + letter + suffix;
        } else if (ty == 3) {
            filename = "howbuycfun_" + letter + suffix;
        }
        LogUtil.d("文件名称", filename + "");
        return filename;
    }

    /**
     * Only builds the path; the returned File may not exist yet.
     */
    public static File getLocalFile(String fileName) {
        File dir = AppUtil.getContext().getExternalFilesDir(null);
        return new File(dir,fileName);
    }

    //获取文件的后缀
    public static String parseFormat(String fileName) {
        int index = fileName.lastIndexOf(".");
        String format = fileName.substring(index + 1);
        return format;
    }


    /**
     * Keeps the asset's relative path under the target directory. The asset is opened first, so a
     * missing asset throws IOException even when a copy already exists.
     */
    public static File copyFile(String curFileName) throws IOException {
        String fileName = curFileName;
        AssetManager assetManager = AppUtil.getContext().getAssets();
        File dir = AppUtil.getContext().getExternalFilesDir(null);
        String assetName = new File(fileName).getPath();
        InputStream in = assetManager.open(assetName);
        File outfile = new File(dir, fileName);
        // An existing copy is returned as is and never refreshed.
        if (outfile.exists()) {
            in.close();
            return outfile;
        }
        // Needed when the name contains subfolders.
        outfile.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(outfile);
        // Transfer bytes from inputFile to outputFile
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // A zero-length read falls back to a single-byte read, which returns -1 at end of
            // stream and ends the loop.
            if (read != 0) {
                out.write(buffer, 0, read);
            } else {
                int b = in.read();
                if (b < 0) {
                    break;
                }

                out.write(b);
            }
        }
        out.close();
        in.close();
        return outfile;
    }

}
