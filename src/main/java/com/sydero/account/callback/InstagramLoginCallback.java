/*
 * Receives the Instagram token with user data, or an error message.
 */
package com.sydero.account.callback;

import com.sydero.account.entity.InstagramOAuthToken;

public interface InstagramLoginCallback {
    void onSuccess(InstagramOAuthToken token);
    void onError(String errorMsg);


}
