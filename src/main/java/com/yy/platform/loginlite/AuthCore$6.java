/*
 * RPC response callback type; its body declares no fields or methods.
 */
package com.yy.platform.loginlite;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.task.RPCTask;

class AuthCore$6
        implements IRPCChannel.RPCCallback<RPCTask.ResponseParam>
{
}
