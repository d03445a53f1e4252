/*
 * Re-exports the app's generated resource ids under nested classes, so this module's code uses
 * these names rather than the app's R directly; each constant holds the same value as the R field
 * it names.
 */
package com.yy.commonutil;

import com.dalvitix.muslim.R;

/**
 * This module's resources under the names its classes use; the values are the generated R's.
 */
public final class ResourceIds {

    public static final class ViewIds {
        public static final int last_click_time = R.id.last_click_time;
    }

    public static final class string {
        public static final int cancel = R.string.cancel;
        public static final int confirm = R.string.confirm;
        public static final int go_permission_setting = R.string.go_permission_setting;
    }
}
