/*
 * Holds the signed-in account's identity, third-party token, platform and auto-login flag, which
 * reset returns to a signed-out state.
 */
package com.duowan.baseapi.user;

import com.duowan.baseapi.service.share.wrapper.PlatformDef;

import java.io.Serializable;

public class Account implements Serializable {

    public static final String TAG = "Account";

    public long userId = 0;
    public String name = "";
    public String thirdPartyToken = "";
    public PlatformDef platform = PlatformDef.None;
    public boolean autoLogin;
    public long lastRefreshCreditTime=0;


    /**
     * Afterwards, name and thirdPartyToken are null, not the empty strings they start with, so
     * readers must null-check them.
     */
    public void reset() {
        userId = 0;
        name = null;
        thirdPartyToken = null;
        platform = PlatformDef.None;
        autoLogin = false;
        lastRefreshCreditTime=0;
    }
}
