/*
 * Rebuilds LoginStore.profile with the current device id and empty name and extra fields. Any
 * exception, including one from a null profile, is logged, and the old profile stays in place.
 */
package com.yy.platform.loginlite;

import com.yy.platform.loginlite.proto.DeviceInfo;

final class LoginStore$1
        implements Runnable
{
    @Override
    public void run()
    {
        try
        {
            String deviceid = LoginStore.getDeviceId();
            // Assigned only after the whole builder chain succeeds, so a failure leaves profile
            // untouched.
            LoginStore.profile = (DeviceInfo)((DeviceInfo.Builder)LoginStore.profile.aNO()).setDeviceName("").setDeviceId(deviceid).setDeviceExtra("").aNV();
        }
        catch (Exception ex)
        {
            AuthCore.Logger.info(AuthCore.TAG, "ex:" + ex.getMessage());
        }
    }
}
