/*
 * A clickable span holding a weakly referenced context and a URL string. A click returns early
 * once the context has been cleared. For a URL with the channel: prefix, the click parses the rest
 * of the string as a long and logs any parse failure.
 */
package com.duowan.baseui.utils.span;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public class UrlSpan extends ClickableSpan {
    private WeakReference<Context> contextRef;
    private String mUrl;

    @Override
    public void onClick(View widget) {
        // The weak reference keeps the span from holding the context alive; a cleared reference
        // ends the click here.
        if (null == contextRef || null == contextRef.get()) {
            return;
        }
        if (mUrl.startsWith("channel:")) {
            String channelId = mUrl.substring("channel:".length());
            try {
                Long.valueOf(channelId);
            } catch (NumberFormatException e) {
                Log.e("YYUrlSpan", "printStackTrace", e);
            }

        }

        if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {

        }
    }
}
