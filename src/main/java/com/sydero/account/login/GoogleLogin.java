/*
 * Starts Google sign-in from an Activity and turns the returned Intent into a GoogleLoginCallback
 * call. create copies the config value into clientId, signIn builds the client from it and
 * launches the sign-in screen, and the host must pass its onActivityResult arguments to
 * handleActivityResult.
 */
package com.sydero.account.login;

import android.app.Activity;
import android.content.Intent;

import com.sydero.account.callback.GoogleLoginCallback;
import com.sydero.account.config.GoogleLoginConfig;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleLogin {

    private String clientId;
    private GoogleSignInClient signInClient;

    private GoogleLogin() {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public static GoogleLogin create(GoogleLoginConfig config) {
        if(null == config) throw new RuntimeException("IGoogleLoginConfig 不能为空 ！");
        GoogleLogin googleLogin = new GoogleLogin();
        googleLogin.setClientId(config.getRequestIdToken());
        return googleLogin;
    }

    public void signIn(Activity activity) {
        // A new client is built on every call, with email, ID token and server auth code all
        // requested for the same clientId.
        signInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken(clientId)
                .requestServerAuthCode(clientId).build());
        // 请求码 4 对应 Google 登录结果
        activity.startActivityForResult(signInClient.getSignInIntent(), 4);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, GoogleLoginCallback callback) {
        // Other request codes are ignored, so a host can forward every activity result here.
        if(4 == requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if(null != callback)
                    callback.onSuccess(account, "");
            } catch (ApiException e) {
                // On failure the callback still gets onSuccess, with a null account and the
                // exception message followed directly by the status code, with no separator.
                if(null != callback)
                    callback.onSuccess(null, e.getMessage() + e.getStatusCode());
            }
        }
    }

}
