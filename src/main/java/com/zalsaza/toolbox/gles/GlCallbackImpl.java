/*
 * Empty implementation of GlCallback holding only a log tag constant.
 */
package com.zalsaza.toolbox.gles;

public class GlCallbackImpl implements GlCallback {
    private static final String TAG = "d";


}
