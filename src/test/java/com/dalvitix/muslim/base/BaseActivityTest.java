/*
 * Checks that a BaseActivity subclass, once built and shown under Robolectric, has the common
 * title bar view, and that clicking the bar's return view finishes the activity.
 */
package com.dalvitix.muslim.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalvitix.muslim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens with a title bar: BaseActivity's custom title under the app theme, and its back button. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A concrete subclass with a layout of its own, so that BaseActivity can be built and shown;
     * super.onCreate runs before setContentView.
     */
    public static class TitledActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.app_toast_layout);
        }
    }

    @Test
    public void backButtonOfTitleBarCloses() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.common_actionbar));
        activity.actionBar.getReturnView().performClick();
        assertTrue(activity.isFinishing());
    }
}
