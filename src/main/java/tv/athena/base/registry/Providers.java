/*
 * Interface with no methods, holding a nested Defaults class that exposes one INSTANCE.
 */
package tv.athena.base.registry;

import kotlin.Metadata;

/**
 * API Implementation provider.
 * <p>
 * 接口提供者
 */
@Metadata
public interface Providers {
    @Metadata
    final class Defaults {
        public static final Defaults INSTANCE = new Defaults();

        private Defaults() {
        }
    }
}
