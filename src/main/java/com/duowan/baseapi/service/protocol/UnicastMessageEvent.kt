/*
 * Wraps a single YYProtocolMessage in a data class with one mutable property.
 */
package com.duowan.baseapi.service.protocol

data class UnicastMessageEvent(var data: YYProtocolMessage)
