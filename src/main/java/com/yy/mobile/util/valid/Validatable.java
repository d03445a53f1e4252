package com.yy.mobile.util.valid;

/**
 * [通用数据合法性校验辅助工具相关接口标记接口]
 */
public interface Validatable {

}
