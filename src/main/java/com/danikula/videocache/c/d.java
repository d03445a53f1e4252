package com.danikula.videocache.c;

import android.content.Context;

public class d {

    public static c aX(Context context) {
        // Creates a new a_2 on every call, so instances are not shared.
        return new a_2(context);
    }

    /**
     * No op storage that does not cache anything
     */
    public static c HM() {
        return new b();
    }

}
