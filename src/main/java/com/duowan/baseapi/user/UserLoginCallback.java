package com.duowan.baseapi.user;

import com.duowan.baseapi.core.ApiMarker;

/**
 * Empty login callback type whose only supertype is ApiMarker.
 */
public interface UserLoginCallback extends ApiMarker{

}
