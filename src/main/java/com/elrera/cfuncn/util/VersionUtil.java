/*
 * Checks the server for a newer app version, asks the user to update, downloads the APK with
 * progress notifications and launches the system installer. The callback in checkVersion compares
 * versions and opens the dialog. Confirming requests storage permission, and a grant starts
 * loadNewVersion. Its success callback asks for install permission on API 26 and above, then
 * install opens the package file. The download manager, notification builder, file path, loading
 * shade and shown flag are static and shared by these steps, so install works only after
 * loadNewVersion has set them. OnVerListener reports each outcome to the caller.
 */
package com.elrera.cfuncn.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.VersionInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.VersionInfoCallback;
import com.elrera.cfuncn.net.downloader.DownloadService;
import com.elrera.cfuncn.net.downloader.callback.DownloadListener;
import com.elrera.cfuncn.net.downloader.callback.DownloadManager;
import com.elrera.cfuncn.net.downloader.config.Config;
import com.elrera.cfuncn.net.downloader.domain.DownloadInfo;
import com.elrera.cfuncn.net.downloader.exception.DownloadException;
import com.elrera.cfuncn.util.grant.PermissionListener;
import com.elrera.cfuncn.util.grant.PermissionsUtil;
import com.elrera.cfuncn.view.CustomTipDialog;

import java.io.File;

import okhttp3.Call;

/**
 * Describe:版本更新
 * 1、检查版本信息
 * 2、加载APK文件
 * 3、安装
 */
public class VersionUtil {
    /**
     * True from the moment the update dialog is requested until the user cancels it or grants
     * storage permission; isShowVersion exposes it.
     */
    private static boolean mShowVersion;

    /**
     * 检查版本
     *
     * @param context
     */
    public static void checkVersion(final Activity context, final OnVerListener onVerListener) {
        final String vCode = AppUtil.getAppVersionCode(context);//当前版本
        // Network errors are ignored without calling the listener. An unsuccessful response or
        // missing info also returns without any callback.
        NetExecutor.appVersion(new VersionInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(VersionInfo versionInfo, int i) {
                if (!versionInfo.isSuccess() || versionInfo.info == null) {
                    return;
                }
                // A missing download URL, version or release note counts as no update and calls
                // onNoVer.
                if (TextUtils.isEmpty(versionInfo.info.download)
                        || TextUtils.isEmpty(versionInfo.info.version)
                        || TextUtils.isEmpty(versionInfo.info.content)) {
                    if (onVerListener != null)
                        onVerListener.onNoVer();
                    return;
                }
                // The dot-free strings only detect an empty version, which is replaced by "0"
                // before comparing. The ints version and newVersion are only logged.
                String localVersion = vCode.replace(".", "");
                String serverVersion = versionInfo.info.version.replace(".", "");
                int version = Integer.valueOf(vCode.replace(".", ""));
                int newVersion = Integer.valueOf(versionInfo.info.version.replace(".", ""));
                LogUtil.d("版本信息", "版本信息:version=" + version + ", " + newVersion + "，" + (version < newVersion));
                LogUtil.d("版本信息", "下载地址：" + versionInfo.info.download);
                // A local version equal to or newer than the server's reports onNoVer and shows no
                // dialog, e.g. local "2.1" against server "2.0.9".
                if (compareVersion(localVersion.isEmpty() ? "0" : vCode, serverVersion.isEmpty() ? "0" : versionInfo.info.version) >= 0) {
                    if (onVerListener != null)
                        onVerListener.onNoVer();
                    return;
                }
                //更新日志提示
                showDialogVersion(context, versionInfo, onVerListener);
            }
        });
    }

    /**
     * Compares dot-separated numeric segments from left to right and returns -1, 0 or 1, treating
     * missing or empty segments as 0. For example, "1.10" against "1.9" returns 1, and "1.0"
     * against "1" returns 0. A segment containing non-digits throws NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length && !x[k].isEmpty() ? Integer.parseInt(x[k]) : 0;
            int q = k < y.length && !y[k].isEmpty() ? Integer.parseInt(y[k]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /**
     * 版本提示
     */
    private static void showDialogVersion(final Activity context, final VersionInfo versionInfo, final OnVerListener onVerListener) {
        // Returns quietly when the activity is no longer valid, so neither onVerInfo nor the
        // dialog happens.
        if (!AppUtil.isValidContext(context)) {
            return;
        }
        //必须选择更新(1-必选，0或其他情况-否)
        final boolean must = (!TextUtils.isEmpty(versionInfo.info.necessary) && "1".equals(versionInfo.info.necessary));
        if (onVerListener != null)
            onVerListener.onVerInfo(must);
        DialogUtil.showDialogVersion(context, "", versionInfo.info.content, must, new CustomTipDialog.OnClickListener() {
            @Override
            public void onCancleClick() {
                // Cancelling clears the shown flag and passes false to onVerHide.
                mShowVersion = false;
                if (onVerListener != null)
                    onVerListener.onVerHide(mShowVersion);
            }

            @Override
            public void onConfirmClick() {
                if (must) {
                    // A forced update covers the screen with a loading shade whose text later
                    // shows download progress. Optional updates leave mLoadingShade as it was.
                    mLoadingShade = DialogUtil.showLoadingShade(context, true, new CustomTipDialog.OnClickListener() {
                        @Override
                        public void onConfirmClick() {
                        }

                        @Override
                        public void onCancleClick() {
                        }
                    });
                }
                requestPermission(context, versionInfo, onVerListener);
            }
        });
        // Set after the dialog is requested; a later cancel or storage grant resets it.
        mShowVersion = true;
    }

    /**
     * Assigned only in the forced-update branch. The download callbacks and permission steps
     * update its text only when it is non-null.
     */
    private static CustomTipDialog mLoadingShade;

    /**
     * 加载最新应用
     */
    private static void loadNewVersion(final Activity context, final VersionInfo versionInfo) {
        if (TextUtils.isEmpty(versionInfo.info.download))
            return;
        LogUtil.d("下载地址", "下载地址：" + versionInfo.info.download);
        // Each call fetches a download manager with a new default Config and stores it in the
        // shared field.
        mDownloadManager = DownloadService.getDownloadManager(context, new Config());
        // 创建下载通知
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above notifications need a channel, so a low-importance "update"
            // channel is registered first; older versions use the builder without a channel.
            String channelId = "update";
            String channelName = ResUtil.getString(R.string.suspension_notify);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            // 注册
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyManager.createNotificationChannel(channel);
            // 设置Builder
            mBuilder = new NotificationCompat.Builder(context, channelId);
            //设置通知栏标题
            mBuilder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(ResUtil.getString(R.string.loading))
                    .setSmallIcon(R.drawable.ic_launcher);
        } else {
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(context);
            //设置通知栏标题
            mBuilder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(ResUtil.getString(R.string.loading))
                    .setSmallIcon(R.drawable.ic_launcher);
        }

        // The APK goes to the external storage root, named after the server version, e.g. version
        // "2.1.0" gives cfun_2.1.0.apk. install later reads this same path.
        filePath = Environment.getExternalStorageDirectory() + "/cfun_" + versionInfo.info.version + ".apk";
        DownloadInfo downloadInfo = new DownloadInfo.Builder()
                .setUrl(versionInfo.info.download)
                .setPath(filePath)
                .build();
        downloadInfo.setDownloadListener(new DownloadListener() {

            @Override
            public void onStart() {
                LogUtil.d("", "Prepare downloading");
                mBuilder.setProgress(100, 0, false);
                // Every update uses the constant id, so each notify replaces the same notification
                // instead of adding a new one.
                mNotifyManager.notify(id, mBuilder.build());
            }

            @Override
            public void onWaited() {
                LogUtil.d("", "Waiting");
            }

            @Override
            public void onPaused() {
                LogUtil.d("", "Continue");
            }

            @Override
            public void onDownloading(long progress, long size) {
                LogUtil.d("", "进度：" + FileUtil.formatFileSize(progress) + ",总大小：" + FileUtil.formatFileSize(size));
                // The percentage is truncated, e.g. 512 of 2048 bytes gives 25. It is shown as the
                // loading text plus "25%" in both the notification and the shade.
                long currentNum = (progress * 100) / size;
                LogUtil.d("", "进度比例：" + progress + "," + size + ",currentNum:" + currentNum);
                mBuilder.setProgress(100, Integer.valueOf(String.valueOf(currentNum)), true);
                mBuilder.setContentText(ResUtil.getString(R.string.update_loading) + String.valueOf(currentNum) + "%");
                mNotifyManager.notify(id, mBuilder.build());
                if (mLoadingShade != null)
                    mLoadingShade.getContentTextView().setText(ResUtil.getString(R.string.update_loading) + String.valueOf(currentNum) + "%");
            }

            @Override
            public void onDownloadSuccess() {
                LogUtil.d("", "Download success");
                // A max and progress of 0 remove the progress bar, leaving only the finished text.
                mBuilder.setProgress(0, 0, false).setContentText(ResUtil.getString(R.string.update_load_finished));
                mNotifyManager.notify(id, mBuilder.build());
                if (mLoadingShade != null) {
                    mLoadingShade.getContentTextView().setText(ResUtil.getString(R.string.update_load_finished));
                    // When the shade exists, tapping its text runs the install step again, so the
                    // user can retry it.
                    mLoadingShade.getContentTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                requestPermissionInstall(context);
                            } else {
                                install(context);
                            }
                        }
                    });
                }

                // The install step runs automatically 300 ms after success. On API 26 and above it
                // goes through the install permission request.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 26) {
                            requestPermissionInstall(context);
                        } else {
                            //延迟一定时间后进行安装
                            install(context);
                        }
                    }
                }, 300);
            }

            @Override
            public void onDownloadFailed(DownloadException e) {
                // A failure replaces the progress with a fixed network-error text in the
                // notification and the shade; no retry is started.
                mBuilder.setProgress(0, 0, false).setContentText("下载失败，网络异常");
                mNotifyManager.notify(id, mBuilder.build());
                if (mLoadingShade != null)
                    mLoadingShade.getContentTextView().setText("下载失败，网络异常");
                e.printStackTrace();
                LogUtil.d("", "Download fail:" + e.getMessage());
            }

            @Override
            public void onRemoved() {
            }
        });
        mDownloadManager.download(downloadInfo);
    }

    /**
     * 请求 写内存卡 存储 权限
     *
     * @param context
     * @param versionInfo
     * @param onVerListener
     */
    private static void requestPermission(final Activity context, final VersionInfo versionInfo, final OnVerListener onVerListener) {
        // The shade's text is hidden while the permission prompt is open and shown again only
        // after a grant.
        if (mLoadingShade != null)
            mLoadingShade.getContentTextView().setVisibility(View.GONE);

        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(ResUtil.getString(R.string.tip_help),
                ResUtil.getString(R.string.tip_perm_external_store), ResUtil.getString(R.string.tip_refuse), ResUtil.getString(R.string.tip_allow));
        PermissionsUtil.requestPermission(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                //允许 外部存储
                LogUtil.d("当前需要访问外部存储=" + permissions);
                // Granting storage permission starts the download, then clears the shown flag and
                // reports onVerHide(false).
                loadNewVersion(context, versionInfo);
                mShowVersion = false;
                if (onVerListener != null)
                    onVerListener.onVerHide(mShowVersion);
                if (mLoadingShade != null)
                    mLoadingShade.getContentTextView().setVisibility(View.VISIBLE);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                //拒绝 非必选
                ToastUtil.show(context, ResUtil.getString(R.string.tip_refuse_perm_external_store));
                if (mLoadingShade != null)
                    mLoadingShade.getContentTextView().setVisibility(View.GONE);
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, tipInfo);
    }

    //待安装的APK路径
    private static String filePath;
    /**
     * This field and the two below are set by loadNewVersion and read by install, so install needs
     * an earlier download.
     */
    private static DownloadManager mDownloadManager;
    private static NotificationManager mNotifyManager;
    private static NotificationCompat.Builder mBuilder;
    /**
     * Constant notification id shared by the progress, result and install updates.
     */
    private static int id = 1;

    /**
     * 请求 安装应用 权限
     *
     * @param context
     */
    private static void requestPermissionInstall(final Activity context) {
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(ResUtil.getString(R.string.tip_help),
                ResUtil.getString(R.string.tip_perm_install_app), ResUtil.getString(R.string.tip_refuse), ResUtil.getString(R.string.tip_allow));
        // On refusal only a toast appears; when the shade exists, tapping its text asks again.
        PermissionsUtil.requestPermission(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                //允许 安装应用
                LogUtil.d("当前需要访问外部存储=" + permissions);
                install(context);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                //拒绝 安装应用
                ToastUtil.show(context, ResUtil.getString(R.string.tip_refuse_perm_install_app));
            }
        }, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, true, tipInfo);
    }

    private static void install(Context context) {
        File apk = new File(filePath);
        Intent intent = new Intent();
        // NEW_TASK is needed because install takes a plain Context, which may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The APK is passed as a file URI built from filePath, with the package-archive MIME type
        // that the system installer handles.
        Uri uri = Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        // The same intent is wrapped with request code 1 and attached to the notification, so
        // tapping the notification opens the installer again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
        mBuilder.setContentIntent(pendingIntent);
        mNotifyManager.notify(id, mBuilder.build());
    }

    public static boolean isShowVersion() {
        return mShowVersion;
    }

    /**
     * 版本监听
     */
    public interface OnVerListener {
        /**
         * Called when the server data is incomplete or the local version is not older.
         */
        void onNoVer();

        /**
         * Called before the dialog appears, with whether the update is forced.
         */
        void onVerInfo(boolean must);

        /**
         * Called with false after a cancel or after storage permission is granted.
         */
        void onVerHide(boolean showVersion);
    }
}
