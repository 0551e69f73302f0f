package com.elrera.cfuncn.util.grant;

import android.support.annotation.NonNull;

/**
 * 运行时权限申请结果
 */
public interface PermissionListener {
    /** 所申请的权限全部已授予 */
    void permissionGranted(@NonNull String[] permissions);

    /** 有权限被拒绝 */
    void permissionDenied(@NonNull String[] permissions);
}
