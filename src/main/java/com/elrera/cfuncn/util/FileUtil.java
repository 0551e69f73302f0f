/*
 * Picks or shoots a photo through the TakePhoto library, uploads local files with the Qiniu upload
 * manager, and formats byte counts for display. The public upImage overloads check the host type,
 * then share one private path. That path makes a timestamped temp file on external storage, sets
 * compression and picker options on the TakePhoto instance, and shows a dialog whose buttons start
 * a capture or gallery pick with a crop into that file. Uploads run in two steps: upLoadFile or
 * upLoadAvatar asks the server for a token, and only on a "200" reply does upLoadFileNow put the
 * file under a hashed key, with the outcome reported through OnFileUploadListener.
 */
package com.elrera.cfuncn.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.elrera.cfuncn.app.CfunApplication;
import com.elrera.cfuncn.base.BasePhotoActivity;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.view.CustomTakePhotoDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;
import org.json.JSONObject;

public class FileUtil {


    public static String formatFileSize(long fileS) {
        // Each step divides by 1024 and returns at the first unit below 1. Example: 1536 gives kb
        // = 1.5 with mb below 1, so "1.50K"; 500 gives kb about 0.49, so "500Byte". Zero and
        // negative sizes return "0K".
        if (fileS > 0) {
            double kb = fileS / 1024.0;
            if (kb < 1 && kb > 0) {
                return fileS + "Byte";
            }
            double mb = kb / 1024.0;
            if (mb < 1) {
                // String.format uses the default locale, so on some devices the decimal separator
                // is a comma.
                return String.format("%.2f", kb) + "K";
            }
            double gb = mb / 1024.0;
            if (gb < 1) {
                return String.format("%.2f", mb) + "M";
            }
            double tb = gb / 1024.0;
            if (tb < 1) {
                return String.format("%.2f", gb) + "G";
            }
            return String.format("%.2f", tb) + "T";
        }
        return "0K";
    }


    //    上传文件  start
    public interface OnFileUploadListener {
        /**
         * On success key is the stored object key and localPath the uploaded file; the failure
         * calls in this class pass an empty key and a message text as the second argument.
         */
        void onUpLoadSuccess(String key, String localPath);

        void onUpLoadFail(String key, String localPath);

    }

    public interface OnChooseFileListener {
        /**
         * Called when the photo dialog is cancelled; only the Activity overload of upImage passes
         * such a listener through.
         */
        void onCancleClick();

    }

    /*****
     * 上传头像
     *
     * @param fragment 需继承 TakePhotoFragment
     */
    public static void upImage(Fragment fragment) {
        // The fragment must be a TakePhotoFragment, whose TakePhoto instance receives the capture
        // and crop results; any other fragment throws. The activity comes from getActivity, and no
        // cancel listener is passed.
        if (!(fragment instanceof TakePhotoFragment)) {
            throw new IllegalStateException("please make fragment extends the class [TakePhotoFragment]");
        }
        TakePhotoFragment takePhotoFragment = (TakePhotoFragment) fragment;
        upImage(fragment.getActivity(), takePhotoFragment.getTakePhoto(), null);
    }

    public static void upImage(BasePhotoActivity fragment) {
        if (!(fragment instanceof BasePhotoActivity)) {
            throw new IllegalStateException("please make activity extends the class [TakePhotoActivity]");
        }
        // Uses the activity's own TakePhoto instance and passes no cancel listener.
        upImage(fragment, fragment.getTakePhoto(), null);
    }


    /*****
     * 上传头像
     *
     */
    public static void upImage(Activity activity, OnChooseFileListener chooseFileListener) {
        // The activity must extend TakePhotoActivity, otherwise this throws before any dialog
        // shows.
        if (!(activity instanceof TakePhotoActivity)) {
            throw new IllegalStateException("please make activity extends the class [TakePhotoActivity]");
        }
        TakePhotoActivity takePhotoActivity = (TakePhotoActivity) activity;
        upImage(takePhotoActivity, takePhotoActivity.getTakePhoto(), chooseFileListener);
    }

    private static void upImage(final Activity activity, final TakePhoto takePhoto, final OnChooseFileListener chooseFileListener) {
        // Each call names a new file after the current millis inside a temp folder on external
        // storage; mkdirs creates the folder on first use.
        File fileHead = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!fileHead.getParentFile().exists()) {
            fileHead.getParentFile().mkdirs();
        }
        // Capture and gallery share this Uri, so the cropped result lands in the same file either
        // way.
        final Uri imageUri = Uri.fromFile(fileHead);
        //压缩配置
        configCompress(takePhoto);
        //显示相册配置
        configTakePhotoOption(takePhoto);
        // Compression and picker options are set on takePhoto before the dialog opens, so they
        // apply to whichever button the user picks.
        DialogUtil.showDialogChoosePhoto(activity, new CustomTakePhotoDialog.OnUploadPhotoListener() {

            @Override
            public void onTakePhoto() {
                LogUtil.d("拍照");
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
            }

            @Override
            public void onChoosePhtoto() {
                LogUtil.d("从相册选择");
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
            }

            @Override
            public void onCancleClick() {
                // With a null listener a cancel is simply ignored.
                if (chooseFileListener != null) {
                    chooseFileListener.onCancleClick();
                }
            }

        });
    }

    /**
     * 压缩配置
     *
     * @param takePhoto
     */
    private static void configCompress(TakePhoto takePhoto) {
        // The Luban options cap the output at 200 wide and 300 high, with a max size of 200 in the
        // library's units.
        int maxSize = 200;
        int width = 200;
        int height = 300;
        CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder()
                .setMaxHeight(height).setMaxWidth(width).setMaxSize(maxSize).create());
        // enableReserveRaw(true) has the library keep the uncompressed original beside the
        // compressed copy.
        config.enableReserveRaw(true);
        takePhoto.onEnableCompress(config, false);
    }


    /**
     * 拍照选项配置
     *
     * @param takePhoto
     */
    private static void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //不使用自带相册
        builder.setWithOwnGallery(false);
        //是否需要纠正角度
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    //剪裁图片配置
    private static CropOptions getCropOptions() {

        // Crop output is 200 by 200 pixels; parseInt of the literal simply yields 200.
        int height = Integer.parseInt("200");
        int width = Integer.parseInt("200");
        CropOptions.Builder builder = new CropOptions.Builder();
            builder.setOutputX(width).setOutputY(height);
        // false hands cropping to an external crop app instead of the library's own crop screen.
        builder.setWithOwnCrop(false);
        return builder.create();
    }


    /*****
     * 上传文件
     *
     * @param filePath 文件路径
     * @param listener 上传监听
     */
    public static void upLoadFile(String filePath, OnFileUploadListener listener) {
        // Type 0 stores the file under a bare hashed key; upLoadAvatar passes type 1, which adds
        // an "avatar/" prefix.
        getUpLoadFileToken(0, filePath, listener);

    }

    public static void upLoadAvatar(String filePath, OnFileUploadListener listener) {
        getUpLoadFileToken(1, filePath, listener);

    }


    private static void getUpLoadFileToken(final int type, final String filePath, final OnFileUploadListener uploadListener) {
        // A failed token request reports through onUpLoadFail, so callers get a result on a
        // network error.
        NetExecutor.upLoadFileTokenInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (uploadListener != null) {
                    uploadListener.onUpLoadFail("", "get QT error");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObjectResult = new JSONObject(response);
                    // The reply must be JSON whose "code" string is "200", and its "token" then
                    // authorises the upload; any other code reports failure with an empty key.
                    if ("200".equals(jsonObjectResult.getString("code"))) {
                        String token = jsonObjectResult.getString("token");
                        LogUtil.d("上传本地，七牛：" + response);
                        LogUtil.d("上传本地，七牛token：" + token);
                        upLoadFileNow(type, filePath, token, uploadListener);

                    } else {
                        String info = "get QT error";
                        if (uploadListener != null) {
                            uploadListener.onUpLoadFail("", info);
                        }
                    }
                } catch (Exception e) {
                    // If parsing throws, for instance on non-JSON text or a missing field, the
                    // exception is printed and the listener gets no call.
                    e.printStackTrace();
                }

            }
        });
    }

    private static void upLoadFileNow(int type, final String filePath, String token, final OnFileUploadListener uploadListener) {
        // filePath must contain a dot, since lastIndexOf returns -1 otherwise and substring
        // throws. Example: "/sdcard/a/b.jpg" gives endWith ".jpg" and realPath "/sdcard/a/b".
        String endWith = filePath.substring(filePath.lastIndexOf("."), filePath.length());//获取文件后缀名
        String realPath = filePath.substring(0, filePath.lastIndexOf("."));//获取文件名
        String key = "";
        if (type == 0) {
            // Hashing the path plus the current millis gives a fresh key each time the same file
            // is uploaded, and the extension is kept. Example: md5(...) + ".jpg", or "avatar/" +
            // md5(...) + ".jpg" for type 1; any other type leaves the key "".
            key = Md5Util.md5(realPath + System.currentTimeMillis()) + endWith;
        }
        if (type == 1) {
            key = "avatar/" + Md5Util.md5(realPath + System.currentTimeMillis()) + endWith;
        }
        // put receives the file path, key, token and completion handler; the final null leaves
        // upload options at the library default.
        CfunApplication.getUpLoadManager().put(filePath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            // When info.isOK(), the listener gets the key handed to complete and
                            // the original local path.
                            LogUtil.d("upload success key:" + key);
                            LogUtil.d("upload success path:" + info.path);
                            if (uploadListener != null) {
                                uploadListener.onUpLoadSuccess(key, filePath);
                            }
                        } else {
                            String error = " uploading File error:" + info.error;
                            LogUtil.d("upload error=" + key + "，" + info + "，" + res);

                            // The failure text carries info.error, and the listener is called only
                            // when info is non-null.
                            if (uploadListener != null && info != null) {
                                uploadListener.onUpLoadFail("", error);
                            }
                        }

                    }
                }, null);
    }
}
