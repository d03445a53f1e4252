/*
 * Checks whether a package is installed by asking PackageManager for its info. A
 * NameNotFoundException or a null result both count as not installed; any other result counts as
 * installed.
 */
package com.dalvitix.muslim.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    // 通过方法PackageManager的getPackageInfo()方法判断是否已经安装应用，
    // 该方法存在于一个名为PackageManager的类中，它用于获取手机内所有应用程序。
    // getPackageInfo()方法源码:
    // public abstract PackageInfo getPackageInfo(String packageName, int flags)
    // 通过源码知getPackageInfo()方法有两个参数：一个参数是包的名称，
    // 另一个参数是依赖的标记，这个方法返回一个PackageInfo对象，里面存放着一些与应用程序相关的信息。
    // 如果系统中找不到这个应用程序将会发生NameNotFoundException（未找到该包异常)。
    public static boolean isPackageInstalled(Context context, String pkgName, int flag) {
        try {
            // flag is passed through unchanged, so the caller chooses which extra details
            // PackageManager loads.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, flag);
            if (packageInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
