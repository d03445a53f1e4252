/*
 * Wraps the Facebook SDK login and profile fetch around one CallbackManager owned by each
 * instance. login registers the caller's callback with the shared LoginManager and starts the
 * permission request; the result only reaches that callback if the hosting Activity forwards its
 * onActivityResult to this object's onActivityResult. fetchUserProfile then takes the AccessToken
 * from a successful LoginResult and requests profile fields asynchronously.
 */
package com.sydero.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydero.account.config.FacebookLoginConfig;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookLogin {

    private CallbackManager callbackManager;

    private FacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
    }

    public static FacebookLogin create(FacebookLoginConfig config) {
        // A null config throws RuntimeException before any CallbackManager is created.
        if(null == config) throw new RuntimeException("IFacebookLoginConfig 不能为空 ！");
        return new FacebookLogin();
    }

    /**
     *  调用login时请在所在Activity中重写onActivityResult，并调用本类onActivityResult方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * facebook登陆
     */
    public void login(Activity activity, final FacebookCallback<LoginResult> callback){
        LoginManager.getInstance().registerCallback(callbackManager,callback);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    /**
     * 构造用户信息请求
     * @param accessToken  登陆成功返回的token
     * @param graphCallback  返回用户信息的回调
     */
    public void fetchUserProfile(AccessToken accessToken,GraphRequest.GraphJSONObjectCallback graphCallback){
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,graphCallback);
        Bundle parameters = new Bundle();
        // All fields go out as one comma-separated fields parameter; the Graph response JSON
        // arrives later in graphCallback, since executeAsync returns at once.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name,token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
