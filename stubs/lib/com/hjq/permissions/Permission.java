// Stand-in for the XXPermissions library (com.hjq.permissions): it is served by no registry reachable here.
// Only the members the app calls; written from the callers.
package com.hjq.permissions;

import android.Manifest;

/**
 * 权限常量
 */
public final class Permission {

    private Permission() {
    }

    /**
     * 权限组
     */
    public static final class Group {

        private Group() {
        }

        /** 存储权限 */
        public static final String[] STORAGE = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
