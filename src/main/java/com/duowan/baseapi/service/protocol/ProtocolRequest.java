package com.duowan.baseapi.service.protocol;

import com.yy.mobile.yyprotocol.core.Marshallable;

/**
 * 协议模板接口
 */

public interface ProtocolRequest extends Marshallable {

}
