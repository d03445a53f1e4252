/*
 * Google sign-in outcome; failures pass a null account with error text.
 */
package com.sydero.account.callback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleLoginCallback {
    void onSuccess(GoogleSignInAccount account, String result);
}
