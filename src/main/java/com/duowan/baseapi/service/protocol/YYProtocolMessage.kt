/*
 * Holds four mutable strings: protocol type, payload data, server name and function name.
 */
package com.duowan.baseapi.service.protocol

data class YYProtocolMessage(
    var protoType: String,
    var data: String,
    var serverName: String,
    var funcName: String
)
