package com.yy.mobile.util.valid;

/**
 * [通用数据合法性校验辅助工具]
 */
public class ValidationHelper {
}
