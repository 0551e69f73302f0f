/*
 * requestPermission answers at once when nothing is missing or no FragmentActivity can take the
 * result. Otherwise it adds or reuses a tagged RequestFragment and hands it the listener and tip.
 * The fragment keeps them until onRequestPermissionsResult, which clears the listener so each
 * request is answered once. Granted results pass the full requested array; denied results pass
 * only the refused permissions, except in the early no-activity case, which passes all of them.
 */
package com.elrera.cfuncn.util.grant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调；否则通过一个无界面的 Fragment 向系统申请，
 * 被拒绝且 showTip 为真时弹出说明框，"允许"按钮打开本应用的系统设置页。
 */
public class PermissionsUtil {

    private static final String TAG_FRAGMENT = "permissions_request";
    private static final int REQUEST_CODE = 0x7e;

    public static class TipInfo implements Serializable {
        public String title;
        public String content;
        public String cancel;
        public String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    /**
     * Returns true for an empty array, so requesting nothing is reported as granted at once.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            // 没有可以接收申请结果的界面，只能按拒绝处理
            listener.permissionDenied(permissions);
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG_FRAGMENT);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before request() runs, as requestPermissions needs.
            // Allowing state loss lets this run even after the activity's state was saved.
            fm.beginTransaction().add(fragment, TAG_FRAGMENT).commitNowAllowingStateLoss();
        }
        // The tip is kept only when showTip is true; a null tip means denial is reported without a
        // dialog.
        fragment.request(listener, permissions, showTip ? tip : null);
    }

    /** 无界面 Fragment，只用来接收系统的权限申请结果 */
    public static class RequestFragment extends Fragment {
        private PermissionListener mListener;
        private TipInfo mTip;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained across configuration changes so the pending listener and tip survive the
            // activity being recreated.
            setRetainInstance(true);
        }

        /**
         * Overwrites any pending listener and tip, so only the latest of overlapping requests is
         * answered.
         */
        void request(PermissionListener listener, String[] permissions, TipInfo tip) {
            mListener = listener;
            mTip = tip;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mListener == null) {
                return;
            }
            final PermissionListener listener = mListener;
            // Cleared before any callback so a repeated result for the same request is ignored.
            mListener = null;
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as denied. Requesting CAMERA and RECORD_AUDIO with
                // results GRANTED, DENIED yields denied = [RECORD_AUDIO], and an empty result
                // array denies everything.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An empty permissions array is never treated as granted here; it falls through to
            // denied with an empty list.
            if (permissions.length > 0 && denied.isEmpty()) {
                listener.permissionGranted(permissions);
                return;
            }
            final String[] deniedArr = denied.toArray(new String[0]);
            if (mTip == null || getActivity() == null) {
                listener.permissionDenied(deniedArr);
                return;
            }
            // Not cancelable, so the only ways out are the two buttons, and both report denial.
            new AlertDialog.Builder(getActivity())
                    .setTitle(mTip.title)
                    .setMessage(mTip.content)
                    .setCancelable(false)
                    .setNegativeButton(mTip.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.permissionDenied(deniedArr);
                        }
                    })
                    .setPositiveButton(mTip.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                            // The settings page is only opened: any change made there is not
                            // reported, and the listener hears denied right away.
                            startActivity(intent);
                            listener.permissionDenied(deniedArr);
                        }
                    })
                    .show();
        }
    }
}
