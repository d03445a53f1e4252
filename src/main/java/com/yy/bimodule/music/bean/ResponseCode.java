/*
 * Integer result codes: zero for success and negative values from -20000 to -20005 for build,
 * request, parse, input, unknown and network failures.
 */
package com.yy.bimodule.music.bean;

import android.support.annotation.Keep;

@Keep
public class ResponseCode {

    public static final int SUCCESS = 0;
    //请求构造失败
    public static final int ERR_BUILD = -20000;
    // 服务器请求出错
    public static final int ERR_REQUEST = -20001;
    // 解析服务器返回数据失败
    public static final int ERR_PARSE = -20002;
    //请求参数错误
    public static final int ERR_INPUT = -20003;
    //其他无法识别的错误
    public static final int ERR_UNKNOW = -20004;
    //网络错误
    public static final int ERR_NET_NULL = -20005;
}
