/*
 * Single entry point for the floating-window permission. The private constructor picks one
 * BaseFloatWindowPermission subclass for the running device, and the other methods forward checks
 * and requests to it. getInstance builds the manager lazily with double-checked locking on a
 * volatile field, so the RomDetector probes run at most once per process. requestPermissionWithTip
 * first shows a confirmation dialog. Only on confirm does it open a settings screen, showing a
 * toast when none could be opened.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.widget.ConfirmDialog2;
import tv.athena.util.toast.ToastUtils;

public class FloatWindowPermissionManager {
    private final BaseFloatWindowPermission permissionImpl;

    private FloatWindowPermissionManager() {
        // The first detector that matches wins, so branch order decides which rule a device gets.
        // A device that matches none gets LegacyFloatWindowPermission.
        if (RomDetector.isXiaomi()) {
            permissionImpl = new XiaomiFloatWindowPermission();
        } else if (RomDetector.isFlyme()) {
            permissionImpl = new FlymeFloatWindowPermission();
        } else if (RomDetector.isHuawei()) {
            permissionImpl = new HuaweiFloatWindowPermission();
        } else if (RomDetector.isQiku()) {
            permissionImpl = new QikuFloatWindowPermission();
        } else if (RomDetector.isOppo()) {
            permissionImpl = new OppoFloatWindowPermission();
        } else if (RomDetector.isVivo()) {
            permissionImpl = new VivoFloatWindowPermission();
        } else {
            permissionImpl = new LegacyFloatWindowPermission();
        }
    }

    private static volatile FloatWindowPermissionManager instance = null;
    public static FloatWindowPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatWindowPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否可以显示浮窗
     * @param [context]
     * @return 如果不能显示浮窗，返回 false
     **/
    public boolean canShowFloatWindow(Context context) {
        return permissionImpl.canShowFloatWindow(context);
    }

    /**
     * 请求权限，前面会弹出提示与引导
     **/
    public void requestPermissionWithTip(final Activity activity) {
        final FloatWindowPermissionManager manager = this;
        new ConfirmDialog2(activity, R.string.set_float_window, R.string.set_flow_window_content).setOnConfirmListener((v) -> manager.onTipConfirmed(activity, v)).show();
    }

    private void onTipConfirmed(final Activity activity, View v) {
        if(!permissionImpl.requestFloatWindowPermission(activity)) {
            ToastUtils.showToastResource(R.string.can_not_setting_float_window);
        }
    }
}
