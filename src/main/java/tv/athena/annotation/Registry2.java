/*
 * Empty final class whose only instance is the public static INSTANCE.
 */
package tv.athena.annotation;

import kotlin.Metadata;

@Metadata
public final class Registry2 {
    public static final Registry2 INSTANCE = new Registry2();

    private Registry2() {
    }
}
