package com.duowan.baseapi.user;

/**
 * Empty listener interface that declares no methods.
 */
public interface UserStatusListener{
}
