/*
 * Eagerly created single instance behind a private constructor, with no state.
 */
package tv.athena.util.permissions;

import kotlin.Metadata;

@Metadata
public final class PermissionHolder {

    public static final PermissionHolder INSTANCE = new PermissionHolder();

    private PermissionHolder() {
    }
}
