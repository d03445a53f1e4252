/*
 * Sends the server login for a completed third-party sign-in and reports the outcome through
 * loginResult, which holds the decoded LoginRsp on success and null on any failure.
 */
package com.dalvitix.muslim.biz.login

import android.arch.lifecycle.MutableLiveData
import com.sydero.account.entity.AccountLoginResult
import com.duowan.basesdk.wup.MS.LoginRsp
import com.dralavo.arch.BaseViewModel
import com.dalvitix.muslim.biz.login.request.LoginRequest
import com.yy.network.wup.ResponseCallback
import com.yy.network.wup.WupManager2
import com.yy.network.wup.WupResponse

class LoginViewModel : BaseViewModel() {
    private val loginLiveData = MutableLiveData<LoginRsp>()
    val loginResult: MutableLiveData<LoginRsp>
        get() = loginLiveData

    fun login(sOpenId: String, sIdToken: String, sBusinessToken:String?, loginResult:AccountLoginResult) {
        // The login method is fixed at 2; the other three arguments pass through unchanged.
        val request = LoginRequest(2, sOpenId, sIdToken, sBusinessToken)

        val response = WupManager2.create(request)
        response.execute(object : ResponseCallback {
            override fun onResponse(result: WupResponse) {

                val code = result.getCode(LoginRequest::class.java)
                val resp = result.getResult(LoginRequest::class.java) as LoginRsp?
                if(code >= 0 && null != resp && null != resp!!.tProfile && null != resp!!.tProfile.tBase){
                    resp!!.tProfile.tBase.sIcon = loginResult.getIcon()
                    resp!!.tProfile.tBase.sNickname = loginResult.getName()
                    this@LoginViewModel.loginResult.value = resp
                } else {
                    this@LoginViewModel.loginResult.value = null
                }
            }
        })
    }
}
