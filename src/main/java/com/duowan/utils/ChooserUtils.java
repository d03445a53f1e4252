package com.duowan.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.duowan.basesdk.R;
import com.yy.commonutil.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooser Utils.
 *
 */
public class ChooserUtils {
    /**
     * Nothing happens if no activity matches or every match is excluded. excludingPackage must be
     * non-null.
     */
    public static void startChooserExcluding(Context context, Intent shareIntent, ArrayList<String> excludingPackage) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(shareIntent, 0);

        if (!resolveInfoList.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();

            for (ResolveInfo resolveInfo : resolveInfoList) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String packageName = activityInfo.packageName;
                if (excludingPackage.contains(packageName)) {
                    continue;
                }
                    Intent targetedShareIntent = new Intent(shareIntent);
                    targetedShareIntent.setPackage(packageName);

                    // Pinning the exact activity means an app with several share activities shows
                    // up as separate entries.
                    targetedShareIntent.setClassName(packageName, activityInfo.name);
                    targetedShareIntents.add(targetedShareIntent);
            }

            if (targetedShareIntents.size() == 0) {
                return;
            }
            // The first target becomes the chooser's main intent. Removing it keeps it from
            // appearing twice in EXTRA_INITIAL_INTENTS.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), context.getString(R.string.str_share_to));

            if (chooserIntent == null) {
                return;
            }

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            try {
                context.startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                ToastUtil.showText("Can't find share component to share");
            }
        }
    }
}
