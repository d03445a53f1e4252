/*
 * Callback contract with one method for granted and one for denied permissions.
 */
package com.yy.commonutil.b;

public interface PermissionListener {

    /**
     * 已经同意所需权限
     */
    void onGranted();

    /**
     * 拒绝所需权限
     */
    void onDenied();

}
