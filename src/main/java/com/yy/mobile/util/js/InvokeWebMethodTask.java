/*
 * Runnable that builds a javascript: URL calling window.YYApiCore.invokeWebMethod with an escaped
 * method name and a parameters string passed through JSON.parse, then loads it into the WebView.
 * Script errors go to the page console, and exceptions on the Java side are logged.
 */
package com.yy.mobile.util.js;

import android.webkit.WebView;

import com.yy.mobile.util.log.LogFacade;

/**
 * Web支持.
 */
class InvokeWebMethodTask implements Runnable {

    String methodName;

    String parameters;

    WebView webView;

    @Override
    public void run() {
        try {
            // The method name sits inside single quotes and is escaped; parameters is inserted as
            // is, so it must already be JavaScript text that evaluates to a JSON string, such as a
            // quoted object literal.
            String script = String.format("javascript:try{window.YYApiCore.invokeWebMethod('%s',JSON.parse(%s))}catch(e){if(console)console.log(e)}", escapeJsString(methodName), parameters);
            if (!LogFacade.isDebugEnabled()) {
                LogFacade.verbose("JavaScriptInterface", script);
            }
            webView.loadUrl(script);
        } catch (Exception e) {
            LogFacade.error("JavaScriptInterface", e);
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c < 0x20
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


}
