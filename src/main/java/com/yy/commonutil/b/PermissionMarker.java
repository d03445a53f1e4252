/*
 * Empty marker interface with no methods, implemented by PermissionContract's nested listener.
 */
package com.yy.commonutil.b;

public interface PermissionMarker {

}
