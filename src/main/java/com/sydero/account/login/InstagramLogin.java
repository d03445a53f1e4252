/*
 * Runs Instagram login in two stages: an InstagramAuthDialog collects authorization in a WebView,
 * then the token request it reports is posted with OkHttp and the JSON reply becomes an
 * InstagramOAuthToken. create copies the three config values into private fields, and login hands
 * them to the dialog with a listener that forwards onTokenRequest to postTokenRequest. Every
 * outcome reaches the InstagramLoginCallback on the main thread, and each delivery is skipped when
 * the callback is null.
 */
package com.sydero.account.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sydero.account.callback.InstagramLoginCallback;
import com.sydero.account.config.InstagramLoginConfig;
import com.sydero.account.dialog.InstagramAuthDialog;
import com.sydero.account.dialog.InstagramAuthListener;
import com.sydero.account.entity.InstagramOAuthToken;
import com.sydero.account.entity.InstagramUser;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramLogin {

    private String clientId;        // 应用 id
    private String clientSecret;    // 应用 密钥
    private String redirectUri;     // 应用地址

    private InstagramLogin() {}

    private void setClientId(String clientId) {
        this.clientId = clientId;
    }

    private void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    private void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    /**
     * Throws RuntimeException on a null config; the getters are read once here, so later changes
     * to what they return are not seen.
     */
    public static InstagramLogin create(InstagramLoginConfig config) {
        if(null == config)
            throw new RuntimeException("IInstagramLoginConfig 不能为空 ！");
        InstagramLogin instagramLogin = new InstagramLogin();
        instagramLogin.setClientId(config.getClientId());
        instagramLogin.setClientSecret(config.getClientSecret());
        instagramLogin.setRedirectUri(config.getRedirectUri());
        return instagramLogin;
    }

    public void login(Activity activity, final InstagramLoginCallback callback) {
        // A missing or finishing Activity ends the call silently, with no callback, so the caller
        // gets no error in this case.
        if(null == activity || activity.isFinishing())
            return;

        InstagramAuthDialog dialog = new InstagramAuthDialog(activity);
        // configure has to come first in this chain because setAuthListener and show both use the
        // flow it creates.
        dialog.configure(clientId, clientSecret, redirectUri)
                .setAuthListener(new InstagramAuthListener() {
                    @Override
                    public void onTokenRequest(String authFlowUrl, Map<String, String> postMap) {
                        postTokenRequest(authFlowUrl, postMap, callback);
                    }
                })
                .show();
    }

    private void postTokenRequest(String authFlowUrl, Map<String, String> postMap, final InstagramLoginCallback callback) {
        Set<Map.Entry<String, String>> entries = postMap.entrySet();
        // Each map entry becomes one form field in the map's iteration order; an empty map
        // produces an empty form body.
        final FormBody.Builder builder = new FormBody.Builder();
        for(Map.Entry<String, String> entry : entries) {
            builder.add(entry.getKey(), entry.getValue());
        }
        final Request postRequest = new Request.Builder().url(authFlowUrl).post(builder.build()).build();
        // A fresh OkHttpClient with default settings is built for each request.
        final OkHttpClient client = new OkHttpClient.Builder().build();
        // enqueue runs the call on an OkHttp worker thread, so every branch below posts to the
        // main Looper before touching the callback.
        client.newCall(postRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if(null != callback)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.toString());
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as text whatever the HTTP status, so a reply is judged
                // only by its JSON content.
                final String responseString = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A missing access_token becomes an empty string rather than an error.
                    String accessToken = jsonObject.optString("access_token", "");
                    JSONObject userJsonObject = jsonObject.optJSONObject("user");
                    // A JSON reply without a user object is reported as an error and ends
                    // processing here.
                    if(userJsonObject == null) {
                        if (null != callback)
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError("Instagram user is NULL");
                                }
                            });
                        return;
                    }
                    // optString gives an empty string for absent keys, e.g.
                    // {"access_token":"t","user":{"id":"1"}} yields token "t", id "1" and empty
                    // username, full name and picture URL.
                    final String iId = userJsonObject.optString("id");
                    final String iUsername = userJsonObject.optString("username");
                    final String iFullname = userJsonObject.optString("full_name");
                    final String iProfilePicture = userJsonObject.optString("profile_picture");

                    final InstagramOAuthToken token = new InstagramOAuthToken();
                    token.accessToken = accessToken;
                    InstagramUser user = new InstagramUser();
                    user.id = iId;
                    user.userName = iUsername;
                    user.fullName = iFullname;
                    user.profilePicUrl = iProfilePicture;
                    token.user = user;
                    if(null != callback)
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(token);
                            }
                        });
                } catch (final JSONException e) {
                    // Text that is not valid JSON lands here and is reported through onError with
                    // the exception's text.
                    e.printStackTrace();
                    if(null != callback)
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e.toString());
                            }
                        });
                }
            }
        });
    }
}
