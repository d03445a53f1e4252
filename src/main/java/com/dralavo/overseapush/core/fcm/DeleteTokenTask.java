/*
 * A Runnable that deletes the Firebase instance ID and ignores any exception the call throws.
 */
package com.dralavo.overseapush.core.fcm;

import com.google.firebase.iid.FirebaseInstanceId;

class DeleteTokenTask implements Runnable {

    @Override public void run() {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (Exception e) {
        }
    }
}
