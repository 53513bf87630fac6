// Stand-in for the XXPermissions library (com.hjq.permissions): it is served by no registry reachable here.
// Only the members the app calls; written from the callers.
package com.hjq.permissions;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface OnPermission {

    /**
     * 有权限被授予
     *
     * @param granted 已授予的权限
     * @param isAll   是否全部授予
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * 有权限被拒绝
     *
     * @param denied 被拒绝的权限
     * @param never  是否被永久拒绝（拒绝且不再提示）
     */
    void noPermission(List<String> denied, boolean never);
}
