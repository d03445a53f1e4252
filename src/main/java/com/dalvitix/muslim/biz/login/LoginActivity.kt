/*
 * Drives sign-in with a third-party account and then a server login. Tapping the Google button
 * starts AccountManager authorization with type 6 and shows a loading indicator. Activity results
 * are forwarded to AccountManager, and accountListener hands a successful result to
 * LoginViewModel. The view model's LiveData tells the observer set in onCreate whether the server
 * accepted it; on success the observer stores the response in AccountModel and closes the screen.
 * The listener is registered in onCreate and removed in onDestroy.
 */
package com.dalvitix.muslim.biz.login

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sydero.account.AccountLoginListener
import com.sydero.account.AccountManager
import com.sydero.account.entity.AccountLoginRequest
import com.sydero.account.entity.AccountLoginResult
import com.duowan.basesdk.wup.MS.LoginRsp
import com.dalvitix.muslim.R
import com.dalvitix.muslim.base.BaseActivity
import com.dalvitix.muslim.biz.account.AccountModel

class LoginActivity : BaseActivity(), View.OnClickListener {
    override fun hasActionBar() = false

    private val viewModel = LoginViewModel()

    /**
     * Receives third-party sign-in outcomes. Only a successful type-6 result goes on to the server
     * login; every other outcome hides the loading indicator and shows a toast.
     */
    private val accountListener = object: AccountLoginListener {
        override fun onLoginResult(authRequest: AccountLoginRequest?, loginResult: AccountLoginResult?) {
            // A null loginResult, or a null code, counts as FAIL, so it reaches the else branch
            // with the failure toast.
            val resultCode = loginResult?.getResultCode() ?: AccountLoginResult.ResultCode.FAIL

            when (resultCode) {
                AccountLoginResult.ResultCode.SUCCESS -> {
                    // login type 6 is the Google sign-in
                    if (loginResult != null && loginResult.getLoginType() == 6) {
                        // The third-party id and token become openId and idToken, with no business
                        // token; the whole result goes along so the view model can copy its icon
                        // and name into the response.
                        viewModel.login(loginResult.id, loginResult.token, null, loginResult)
                    }
                }
                AccountLoginResult.ResultCode.CANCEL -> {
                    hideLoading()
                    com.dalvitix.muslim.base.thread.ToastUtil.error(R.string.str_login_third_auth_cancel)
                }
                else -> {
                    hideLoading()
                    com.dalvitix.muslim.base.thread.ToastUtil.error(R.string.str_login_third_auth_fail)
                }
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        findViewById<RelativeLayout>(R.id.btnGoogle).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnCloseIv).setOnClickListener(this)

        AccountManager.getInstance().setListener(accountListener)

        // Bound to this activity's lifecycle. A non-null LoginRsp means the server login passed
        // the view model's checks; null means it did not, and the screen then stays open.
        viewModel.loginResult.observe(this, Observer<LoginRsp> { value ->
            if(null != value){
                hideLoading()
                AccountModel.INSTANCE.login(value)
                com.dalvitix.muslim.base.thread.ToastUtil.showResourceMessage(R.string.str_login_success_tips)
                finish()
            } else {
                hideLoading()
                com.dalvitix.muslim.base.thread.ToastUtil.showResourceMessage(R.string.str_login_failed_tips)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        AccountManager.getInstance().removeListener(accountListener)
    }

    override fun finish() {
        super.finish()
        // Called right after finish so the closing transition uses the fade animations.
        overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to AccountManager, which was handed this activity in
        // login().
        AccountManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        if (v == findViewById<RelativeLayout>(R.id.btnGoogle)) {
            onLoginTypeSelected(6)
        } else if (v == findViewById<ImageView>(R.id.btnCloseIv)){
            onBackPressed()
        }
    }

    private fun onLoginTypeSelected(loginType: Int) {
        // Only type 6 has a branch; any other value does nothing.
        when(loginType){
            6 -> startAuthorization(loginType)
        }
    }

    private fun startAuthorization(loginType: Int) {
        val authRequest:AccountLoginRequest = AccountLoginRequest()
        authRequest.setLoginType(loginType)
        authRequest.setRequestId(hashCode())
        AccountManager.getInstance().login(this, authRequest)
        // The loading indicator is shown after login is called. accountListener hides it on cancel
        // or failure, and the loginResult observer hides it once the server answers.
        showLoading()
    }
}
