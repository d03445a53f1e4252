/*
 * Looks up the user service through ServiceManager and returns its uid, or 0 when no such service
 * is found.
 */
package com.duowan.basesdk.user;

import com.duowan.baseapi.service.c.UserService;
import com.duowan.basesdk.service.ServiceManager;

public class UserInfo {

    public static long getUid()
    {
      UserService userService =  ServiceManager.getInstance().getService( UserService.class );
        if( userService != null )
        {
            return userService.getUid();
        }
        return 0L;
    }
}
