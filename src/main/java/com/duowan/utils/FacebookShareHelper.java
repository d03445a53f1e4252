package com.duowan.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.duowan.basesdk.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.internal.ShareInternalUtility;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.yy.commonutil.util.ToastUtil;

import java.io.File;

public class FacebookShareHelper {
    protected CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private Activity mActivity;

    public static interface ShareCallback {
        /**
         * Called when the share was completed successfully.
         */
        void onSuccess();

        /**
         * Called when sharing is canceled.
         */
        void onCancel();

        /**
         * Called when error happened.
         */
        void onError(Exception e);
    }

    /**
     * Results reach the share callback only if the owning activity forwards onActivityResult to
     * this helper.
     */
    public FacebookShareHelper(Activity activity) {
        mActivity = activity;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(mActivity);

    }

    /**
     * A null or empty path calls listener.onError, if a listener was given, and shares nothing.
     */
    public void shareImage(String imagePath, final ShareCallback listener) {
        if(!TextUtils.isEmpty(imagePath)) {

            Uri shareToImgUri = Uri.fromFile(new File(imagePath));
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setImageUrl(shareToImgUri).build();

            ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag("#biugo").build();

            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .setShareHashtag(shareHashtag)
                    .build();

            boolean canShare = shareDialog.canShow(sharePhotoContent);
            // If the dialog cannot show, this tries to launch the Facebook app. If the app is not
            // installed, it shows a toast and returns without calling the listener.
            if (!canShare) {
                boolean isFbAppInstalled = openFacebookApp();
                if(!isFbAppInstalled) {
                    ToastUtil.error(R.string.facebook_not_install);
                    return;
                } else {
                    // This is checked again after launching the app. If it is still false, nothing
                    // is shown and the listener is never called.
                    canShare = shareDialog.canShow(sharePhotoContent);
                }
            }

            // The callback is registered under the dialog's request code. Unregistering first
            // means only the listener from the latest share gets the result.
            if(canShare && callbackManager != null) {
                ((CallbackManagerImpl)callbackManager).unregisterCallback(shareDialog.getRequestCode());

                ShareInternalUtility.registerSharerCallback(shareDialog.getRequestCode(), callbackManager, new FacebookCallbackAdapter(listener));

                shareDialog.show(sharePhotoContent);
            }
        } else {
            if(listener != null) {
                listener.onError(new Exception("filePath is null"));
            }
        }
    }

    /**
     * Returns true only when the package has a launch intent and the activity was started.
     */
    private boolean openFacebookApp() {
        if(mActivity != null) {
            PackageManager pkManager = mActivity.getPackageManager();
            String packageName = "com.facebook.katana";
            Intent it = pkManager.getLaunchIntentForPackage(packageName);
            if (it != null) {
                mActivity.startActivity(it);
                return true;
            }
        }
        return false;
    }

    /**
     * Must be called from the activity's onActivityResult, or the registered share callback never
     * fires.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Removes the callback registered for this dialog's request code, so later results for that
     * code are not delivered here.
     */
    public void onDestroy() {
        if(callbackManager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) callbackManager).unregisterCallback(shareDialog.getRequestCode());
        }
    }

    /**
     * Drops the SDK result object and skips every call when listener is null.
     */
    private class FacebookCallbackAdapter implements FacebookCallback {
        ShareCallback listener;

        public FacebookCallbackAdapter(ShareCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(Object o) {
            if(listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onCancel() {
            if(listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onError(FacebookException e) {
            if(listener != null) {
                listener.onError(e);
            }
        }
    }
}
