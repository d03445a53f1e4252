/*
 * One shared instance holds the config, a single listener and one pending request. login stores
 * the request, then either starts Google sign-in or reports FAIL at once. onActivityResult passes
 * the caller's result to GoogleLogin and reports what comes back. report clears the pending
 * request, so results arriving after that are ignored.
 */
package com.sydero.account;

import android.app.Activity;
import android.content.Intent;

import com.sydero.account.config.AccountConfig;
import com.sydero.account.entity.AccountLoginRequest;
import com.sydero.account.entity.AccountLoginResult;
import com.sydero.account.login.GoogleLogin;

/**
 * The account SDK's entry: starts a third-party sign-in and reports its outcome to the listener.
 * Google (login type 6) runs through GoogleLogin with the client id of the config given to init;
 * the sign-in screen reports back through the caller's onActivityResult.
 */
public class AccountManager {
    private static final int LOGIN_TYPE_GOOGLE = 6;
    /**
     * Created eagerly and final, so getInstance never returns null.
     */
    private static final AccountManager instance = new AccountManager();

    private AccountConfig config;
    /**
     * Holds one listener only, so setListener replaces any earlier one.
     */
    private AccountLoginListener listener;
    private AccountLoginRequest pendingRequest;
    private GoogleLogin googleLogin;

    public static AccountManager getInstance() {
        return instance;
    }

    public void init(AccountConfig config) {
        this.config = config;
    }

    public void setListener(AccountLoginListener listener) {
        this.listener = listener;
    }

    public void removeListener(AccountLoginListener listener) {
        // Clears only the current listener, so an old screen cannot unregister a newer one.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void login(Activity activity, AccountLoginRequest request) {
        // Stored before branching, so the immediate FAIL report below still hands this request to
        // the listener.
        pendingRequest = request;
        // Any other login type, a missing init or a missing Google config fails at once.
        if (request.getLoginType() == LOGIN_TYPE_GOOGLE && config != null && config.getGoogleConfig() != null) {
            // Each Google sign-in gets a new GoogleLogin, kept so onActivityResult can hand it the
            // result.
            googleLogin = GoogleLogin.create(config.getGoogleConfig());
            googleLogin.signIn(activity);
        } else {
            report(new AccountLoginResult(AccountLoginResult.ResultCode.FAIL, request.getLoginType()));
        }
    }

    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Ignores results when no Google sign-in was started or its request has already been
        // answered.
        if (googleLogin == null || pendingRequest == null) {
            return;
        }
        googleLogin.handleActivityResult(requestCode, resultCode, data, (account, message) -> {
            if (account != null) {
                String icon = account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString();
                report(new AccountLoginResult(LOGIN_TYPE_GOOGLE, account.getId(), account.getIdToken(), icon,
                        account.getDisplayName()));
            } else {
                // A null account with RESULT_CANCELED reports CANCEL, and any other code reports
                // FAIL. resultCode is final so the lambda can read it.
                report(new AccountLoginResult(resultCode == Activity.RESULT_CANCELED
                        ? AccountLoginResult.ResultCode.CANCEL : AccountLoginResult.ResultCode.FAIL, LOGIN_TYPE_GOOGLE));
            }
        });
    }

    private void report(AccountLoginResult result) {
        AccountLoginRequest request = pendingRequest;
        pendingRequest = null;
        if (listener != null) {
            listener.onLoginResult(request, result);
        }
    }
}
