package com.duowan.baseui.basecomponent;

import android.support.v4.app.DialogFragment;

/**
 * Base of the baseui dialog fragments (ProgressLoadingDialog, PopupComponent).
 */
public class BaseDialogFragment extends DialogFragment {
}
