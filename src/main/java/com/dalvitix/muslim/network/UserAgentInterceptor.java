/*
 * Plugs into WupManager2's request building and adds a Dw-Ua header, holding ApiHelper's user
 * agent string, to every request builder it is given.
 */
package com.dalvitix.muslim.network;

import com.dalvitix.muslim.net.ApiHelper;
import com.yy.network.wup.WupManager2;

import okhttp3.Request;

public class UserAgentInterceptor implements WupManager2.RequestBuilderInterceptor {

    @Override
    public void configure(Request.Builder builder) {
        builder.addHeader("Dw-Ua", ApiHelper.getUserAgent());
    }

}
