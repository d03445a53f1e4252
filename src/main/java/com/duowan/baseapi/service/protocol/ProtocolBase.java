package com.duowan.baseapi.service.protocol;

import com.google.protobuf.nano.h;

/**
 * Abstract. Concrete protocols inherit from both h and ProtocolRequest.
 */
public abstract class ProtocolBase extends h implements ProtocolRequest {
}
