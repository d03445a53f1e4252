package com.duowan.baseapi.core;

/**
 * 接口标记类, 接口本身不提供任何方法, 仅仅是一个 "标"
 */
public interface ApiMarker {

}
