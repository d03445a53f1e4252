/*
 * Fills ARouter's path table for group main. Each entry maps a path to the activity class it
 * opens, the route's group, and the names and type codes of the extras it declares, or null where
 * it declares none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import com.dalvitix.muslim.biz.prayer.location.LocationActivity;
import com.dalvitix.muslim.biz.prayer.setting.PrayerSettingActivity;
import com.dalvitix.muslim.biz.prayer.setting.PrayerTimeConventionActivity;
import com.dalvitix.muslim.biz.prayer.setting.PrayerTimeManualCorrectionActivity;

import java.util.Map;

/**
 * Route table of group "main", as ARouter's annotation processor writes it from the @Route
 * screens; MuslimApplication adds it after ARouter.init. A screen's line joins once its class is
 * built. (The param types are TypeKind ordinals: 3 int, 4 long, 8 String.)
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each key repeats the path argument, which must equal the target's @Route path, as
        // "/main/prayerSetting" does on PrayerSettingActivity; tab is a String extra.
        atlas.put("/main/main", RouteMeta.build(RouteType.ACTIVITY, com.dalvitix.muslim.biz.MainActivity.class, "/main/main", "main", new java.util.HashMap<String, Integer>(){{put("tab", 8);}}, -1, -2147483648));
        // The last two arguments, -1 and Integer.MIN_VALUE, are the same on every route in both
        // groups.
        atlas.put("/main/qibla", RouteMeta.build(RouteType.ACTIVITY, com.dalvitix.muslim.biz.qibla.QiblaActivity.class, "/main/qibla", "main", null, -1, -2147483648));
        // momentId is declared as a long (4).
        atlas.put("/main/momentDetail", RouteMeta.build(RouteType.ACTIVITY, com.dalvitix.muslim.biz.home.moment.MomentDetailActivity.class, "/main/momentDetail", "main", new java.util.HashMap<String, Integer>(){{put("momentId", 4);}}, -1, -2147483648));
        // Map.put replaces an earlier entry with the same key, so a repeated path would keep only
        // the last line's class.
        atlas.put("/main/location", RouteMeta.build(RouteType.ACTIVITY, LocationActivity.class, "/main/location", "main", null, -1, -2147483648));
        atlas.put("/main/prayerSetting", RouteMeta.build(RouteType.ACTIVITY, PrayerSettingActivity.class, "/main/prayerSetting", "main", null, -1, -2147483648));
        atlas.put("/main/prayerTimeConvention", RouteMeta.build(RouteType.ACTIVITY, PrayerTimeConventionActivity.class, "/main/prayerTimeConvention", "main", null, -1, -2147483648));
        atlas.put("/main/prayerTimeManualCorrection", RouteMeta.build(RouteType.ACTIVITY, PrayerTimeManualCorrectionActivity.class, "/main/prayerTimeManualCorrection", "main", null, -1, -2147483648));
        // The verse screen takes chapterId and verseId as ints (3) and chapterTitle as a String
        // (8).
        atlas.put("/main/quranVerse", RouteMeta.build(RouteType.ACTIVITY, com.dalvitix.muslim.biz.quran.verse.QuranVerseActivity.class, "/main/quranVerse", "main", new java.util.HashMap<String, Integer>(){{put("chapterId", 3); put("verseId", 3); put("chapterTitle", 8);}}, -1, -2147483648));
        atlas.put("/main/quranSetting", RouteMeta.build(RouteType.ACTIVITY, com.dalvitix.muslim.biz.quran.setting.QuranSettingActivity.class, "/main/quranSetting", "main", null, -1, -2147483648));
    }
}
