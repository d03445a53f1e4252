/*
 * Screen-side callbacks for one submit: progress and loading, a toast or the server's message, and
 * closing on success.
 */
package com.yy.bi.feedback;

import android.support.annotation.StringRes;

/**
 * What FeedbackSubmitter tells the feedback screen while a submit runs; FeedbackFragment
 * implements it.
 */
public interface FeedbackListener {

    void showToast(@StringRes int resId);

    void showMessage(String message);

    void showProgress(int resId);

    void hideLoading();

    void finish();
}
