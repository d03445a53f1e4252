package com.duowan.baseapi.service.protocol;

import com.google.protobuf.nano.MessageNano;

/**
 * Abstract. Concrete protocols inherit from both MessageNano and ProtocolRequest.
 */
public abstract class ProtocolBase extends MessageNano implements ProtocolRequest {
}
