package com.duowan.baseapi.service.user;

/**
 * 标记接口
 */
public interface UserMarker {
}
