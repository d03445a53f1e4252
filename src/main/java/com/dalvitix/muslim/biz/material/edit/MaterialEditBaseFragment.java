/*
 * Shared base whose only member gates submit clicks on the fragment still being attached to a live
 * activity.
 */
package com.dalvitix.muslim.biz.material.edit;

import android.app.Activity;

import com.dalvitix.muslim.base.BaseFragment;

/**
 * Base of the fragments that make a material into a result on MaterialEditActivity.
 */
public abstract class MaterialEditBaseFragment extends BaseFragment {

    /**
     * Whether a click on the submit row may go on: only while the fragment is on a screen that is
     * not closing. watermarkFree tells whether the material's watermark is free to use; the app
     * offers no locked one, so it decides nothing here.
     */
    protected boolean confirmExit(boolean watermarkFree) {
        Activity activity = getActivity();
        // All three checks must hold; a detached fragment or a finishing activity gets false.
        return isAdded() && activity != null && !activity.isFinishing();
    }
}
