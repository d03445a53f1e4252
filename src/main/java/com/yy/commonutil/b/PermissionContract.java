/*
 * Abstract class whose only member is a private nested PermissionMarker implementation with no
 * methods.
 */
package com.yy.commonutil.b;

public abstract class PermissionContract {

    private static final class DefaultListener implements PermissionMarker {

    }

}
