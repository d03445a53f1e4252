package com.sydero.account.dialog;

import java.util.Map;

/**
 * Instagram 权限校验「OAuth」 监听器
 */
public interface InstagramAuthListener {

    /**
     * 请求token
     */
    void onTokenRequest(String authFlowUrl, Map<String, String> postMap);

}
