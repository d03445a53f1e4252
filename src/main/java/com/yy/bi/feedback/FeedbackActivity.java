/*
 * Hosts the feedback form in a single fragment container under a titled bar.
 */
package com.yy.bi.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalvitix.muslim.base.BaseActivity;

/**
 * The feedback screen that FeedbackLauncher opens: a title bar over the form, FeedbackFragment,
 * whose loading overlay is this BaseActivity's.
 */
public class FeedbackActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // A context that is not an Activity has no task to start into, so Android requires
        // NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_feedback_activity);
        actionBar.setTitle(R.string.fb_title);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fb_fragment_container, new FeedbackFragment())
                    .commit();
        }
    }
}
