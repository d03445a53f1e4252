/*
 * Turns a URL into a file name: the result of p.cR for the URL, plus "." and a short trailing
 * extension when one is found.
 */
package com.danikula.videocache.a;

import android.text.TextUtils;

import com.danikula.videocache.p;

public class f implements c {

    @Override
    public String cS(String url) {
        String extension = cT(url);
        String name = p.cR(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String cT(String url) {
        String extension;
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // The extension needs a dot after the last slash and at most four characters after it;
        // e.g. "a/v.mp4": 3+6=9 > 7, giving "mp4".
        boolean hasExtension = dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length() ;
        if (hasExtension) {
            extension = url.substring(dotIndex + 1, url.length());
        } else {
            extension = "";
        }
        return extension;
    }

}
