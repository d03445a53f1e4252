/*
 * One callback per answer: AccountManager passes the request being answered together with its
 * result.
 */
package com.sydero.account;

import com.sydero.account.entity.AccountLoginRequest;
import com.sydero.account.entity.AccountLoginResult;

/**
 * Receives the outcome of a third-party sign-in started with AccountManager.login.
 */
public interface AccountLoginListener {
    void onLoginResult(AccountLoginRequest request, AccountLoginResult result);
}
