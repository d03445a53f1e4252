/*
 * Registers two activity routes of group app, each keyed by its path, with the extras a caller may
 * pass and their type codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import com.dalvitix.muslim.biz.material.materiallibrary.MaterialMainActivity;
import com.dalvitix.muslim.biz.material.materiallibrary.preview.MaterialPreviewActivity;

import java.util.Map;

/**
 * Route table of group "app" (see ARouter$$Group$$main).
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/materiallibrarymain", RouteMeta.build(RouteType.ACTIVITY, MaterialMainActivity.class, "/app/materiallibrarymain", "app", new java.util.HashMap<String, Integer>(){{put("ext_image_progress", 3);}}, -1, -2147483648));
        // Type codes read as in group main: url is a String (8), width and height are ints (3),
        // and the first route's ext_image_progress is an int too.
        atlas.put("/app/materialpreview", RouteMeta.build(RouteType.ACTIVITY, MaterialPreviewActivity.class, "/app/materialpreview", "app", new java.util.HashMap<String, Integer>(){{put("url", 8); put("width", 3); put("height", 3);}}, -1, -2147483648));
    }
}
