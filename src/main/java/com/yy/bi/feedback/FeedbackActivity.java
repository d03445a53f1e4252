package com.yy.bi.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The feedback screen that FeedbackLauncher opens. Its form (FeedbackFragment) is joined with the
 * feedback job.
 */
public class FeedbackActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
