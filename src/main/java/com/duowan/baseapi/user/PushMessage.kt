/*
 * Bundles an integer type, a string payload, a description, server and method names, and a
 * string-to-string header map.
 */
package com.duowan.baseapi.user

data class PushMessage (
        var messageType: Int, //消息类型
        var data: String, //结构体数据
        var desc: String,
        var serverName: String,
        var methodName: String,
        var headers: Map<String, String>)
