/*
 * Supplies the ICrashService implementation by constructing a new CrashService on every call,
 * ignoring the class argument.
 */
package tv.athena.crash.api;

import tv.athena.base.service.AxisPointBuilder;
import tv.athena.crash.config.CrashService;

public final class ICrashService$$AxisBinder implements AxisPointBuilder<ICrashService> {

    @Override
    public ICrashService buildAxisPoint(Class<ICrashService> api) {
        return new CrashService();
    }
}
