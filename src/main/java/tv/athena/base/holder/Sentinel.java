/*
 * Singleton reached only through INSTANCE, with an empty nested Callback2 interface.
 */
package tv.athena.base.holder;

import kotlin.Metadata;

/**
 * 哨兵组件, 全局唯一
 */
@Metadata
public final class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();

    private Sentinel() {
    }

    @Metadata
    public interface Callback2 {
    }
}
