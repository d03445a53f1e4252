/*
 * Shares a local video file through the Facebook share dialog with a fixed hashtag, and reports
 * the outcome through the nested ShareCallback interface. The constructor ties a new callback
 * manager and dialog to one activity. shareVideo checks whether the dialog can show the content,
 * and if it can't, tries to start the Facebook app and checks again. Before each show, the
 * registration for the dialog's request code is removed and a fresh wrapper around the caller's
 * callback is registered, so only the latest call reports back. onDestroy removes that
 * registration.
 */
package com.dalvitix.muslim.biz.material.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.internal.ShareInternalUtility;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ToastUtil;

import java.io.File;

public class FacebookShareHelper {
    private Activity mActivity;

    /**
     * Holds the share result registration, keyed by the dialog's request code, from shareVideo
     * until onDestroy or the next share.
     */
    protected CallbackManager callbackManager;
    private ShareDialog shareDialog;

    public FacebookShareHelper(Activity activity) {
        this.mActivity = activity;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(mActivity);
    }

    public void shareVideo(String videoPath, final ShareCallback shareCallback) {
        if (!TextUtils.isEmpty(videoPath)) {
            Uri videoFileUri = Uri.fromFile(new File(videoPath));
            ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(videoFileUri).build();
            final ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag("#Muslim Mate").build();
            final ShareVideoContent shareVideoContent = ((ShareVideoContent.Builder) new ShareVideoContent
                    .Builder()
                    .setVideo(shareVideo)
                    .setShareHashtag(shareHashtag)).build();
            // If the dialog can't show the content, the installed Facebook app is launched and
            // canShow is checked again. When the app isn't installed, only an error toast appears
            // and the caller's callback is never invoked.
            boolean canShow = shareDialog.canShow(shareVideoContent);
            if (!canShow) {
                if (launchFacebookApp()) {
                    canShow = shareDialog.canShow(shareVideoContent);
                } else {
                    ToastUtil.error(R.string.facebook_not_install);
                    return;
                }
            }
            // If canShow is still false after the app was launched, nothing is shown and no
            // callback fires.
            if (canShow && callbackManager != null) {
                ((CallbackManagerImpl) callbackManager).unregisterCallback(shareDialog.getRequestCode());
                // Unregistering first and then registering under the same request code means
                // repeated shares don't stack wrappers; only the newest callback receives the
                // result.
                ShareInternalUtility.registerSharerCallback(shareDialog.getRequestCode(), callbackManager, new FacebookShareCallback(shareCallback));
                shareDialog.show(shareVideoContent, ShareDialog.Mode.AUTOMATIC);
            }
        } else {
            // A null or empty path is reported as an error at once, without touching the dialog.
            if (shareCallback != null) {
                shareCallback.onError(new Exception("filePath is null"));
            }
        }
    }

    /**
     * Returns true only when the activity exists and the Facebook app's launch intent was found
     * and started. Returns false when the activity is null or the package has no launch intent.
     */
    private boolean launchFacebookApp() {
        Intent intent;
        if (mActivity != null) {
            PackageManager pm = mActivity.getPackageManager();
            intent = pm.getLaunchIntentForPackage("com.facebook.katana");
            if (intent != null) {
                mActivity.startActivity(intent);
                return true;
            }
        }
        return false;
    }
    /**
     * Call when the activity is being destroyed, so the wrapper registered by shareVideo is
     * removed from the callback manager.
     */
    public void onDestroy() {
        if (callbackManager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) callbackManager).unregisterCallback(shareDialog.getRequestCode());
        }
    }

    /**
     * Adapts Facebook's share results to ShareCallback, forwarding success, cancel and error
     * alike. The success result object is dropped, and every event is ignored when no callback was
     * given.
     */
    private class FacebookShareCallback implements FacebookCallback {
        ShareCallback shareCallback;

        public FacebookShareCallback(ShareCallback shareCallback) {
            this.shareCallback = shareCallback;
        }

        @Override
        public void onSuccess(Object o) {
            if (shareCallback != null) {
                shareCallback.onSuccess();
            }
        }

        @Override
        public void onCancel() {
            if (shareCallback != null) {
                shareCallback.onCancel();
            }
        }

        @Override
        public void onError(FacebookException e) {
            if (shareCallback != null) {
                shareCallback.onError(e);
            }
        }
    }

    /**
     * Outcome listener for shareVideo. onError also receives the empty-path exception raised
     * before any dialog is shown.
     */
    public interface ShareCallback {
        void onSuccess();

        void onCancel();

        void onError(Exception e);
    }
}
