/*
 * OnCompleteListener for a Task with no result; onComplete takes no action when the task finishes.
 */
package com.sydero.account.login;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class GoogleLogin$1 implements OnCompleteListener<Void> {
    @Override
    public void onComplete(@NonNull Task<Void> task) {

    }
}
