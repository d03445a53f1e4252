/*
 * Opens a system share chooser that leaves out every app whose package name is on a blacklist.
 * Each activity that can handle the share intent gets its own copy of the intent, aimed at that
 * activity. The first copy becomes the chooser's main target and the rest are added as initial
 * intents, so the chooser is built from the allowed targets only. Nothing is shown when no app
 * matches or every match is blacklisted.
 */
package com.dalvitix.muslim.biz.material.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareChooser {

    public static void startShareChooser(Context context, Intent shareIntent, ArrayList<String> packageBlackList) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(shareIntent, 0);
        if(!activities.isEmpty()) {
            ArrayList intentList = new ArrayList();
            Intent chooserIntent = null;
            Iterator iterator = activities.iterator();

            while(iterator.hasNext()) {
                ResolveInfo ri = (ResolveInfo) iterator.next();
                ActivityInfo info = ri.activityInfo;
                // packageBlackList must not be null, and matching is by exact package name.
                if(packageBlackList.contains(info.packageName)) {
                    continue;
                }
                Intent targetShareIntent = new Intent(shareIntent);
                targetShareIntent.setPackage(info.packageName);
                targetShareIntent.setClassName(info.packageName, info.name);
                intentList.add(targetShareIntent);
            }

            // every matching app was blacklisted
            if(intentList.isEmpty()) {
                return;
            }

            // Removing the first copy from the list keeps it from appearing twice, once as the
            // main intent and again among the initial intents.
            chooserIntent = Intent.createChooser((Intent) intentList.remove(0), context.getString(R.string.str_share_to));
            if(chooserIntent == null) {
                return;
            }

            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) intentList.toArray(new
                    Parcelable[0]));

            try {
                context.startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                // When no activity can take the chooser, a plain text toast is shown instead of
                // letting the exception escape.
                ToastUtil.showText("Can\'t find share component to share");
            }

        }
    }
}
