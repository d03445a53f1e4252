/*
 * Interface extending com.google.protobuf.x that declares nothing further.
 */
package com.yy.platform.loginlite.proto;

public abstract interface ProtoBase
        extends com.google.protobuf.x
{
}
