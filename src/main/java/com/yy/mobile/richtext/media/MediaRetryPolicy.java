/*
 * Subclass of OkHttpStack that adds nothing, set by ImageFilter as the hook on each image request.
 */
package com.yy.mobile.richtext.media;

import com.yy.mobile.http.OkHttpStack;

public class MediaRetryPolicy extends OkHttpStack {
}
