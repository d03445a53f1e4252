/*
 * Rewrites plain-HTTP screenshot-host URLs into the HTTPS proxy form and returns other strings
 * unchanged. ImMediaType is an enum holding a number for each media kind.
 */
package com.yy.mobile.util;

import java.util.regex.Pattern;

public class HttpsUrlHelpers {
    public enum ImMediaType
    {
        IMAGE(0), SMILE(1), AUDIO(2);

        private int number;

        ImMediaType(int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }
    }

    public static String normalizeScreenshotUrl(String string) {
        String regex = "(https:\\/\\/screenshot-proxy\\.example\\/down_ss\\.php\\?target=[0-9a-f]\\.((dx)|(wt))shots[0-9a-f]?\\.((east)|(west))\\.example(:[0-9]+)?&uri=\\/)|(https:\\/\\/files\\.download\\.example(:[0-9]+)?\\/)";
        // URLs already in proxy or secure download form are returned untouched.
        boolean isAlreadySecureURL = Pattern.compile(regex).matcher(string).find();
        if(isAlreadySecureURL){
            return string;
        }

        regex = "(http:\\/\\/[0-9a-f]\\.((dx)|(wt))shots[0-9a-f]?\\.((east)|(west))\\.example(:[0-9]+)?\\/)";
        boolean isScreenshotUrl = Pattern.compile(regex).matcher(string).find();
        if(!isScreenshotUrl){
            return string;
        }

        String http = "http://";
        String url= "https://screenshot-proxy.example/down_ss.php?target=";
        string = string.substring(http.length());
        int positon = string.indexOf("/");
        url += string.substring(0, positon) + "&uri=" + string.substring(positon);

        return url;
    }

    public static class EmptyHolder {

    }}
