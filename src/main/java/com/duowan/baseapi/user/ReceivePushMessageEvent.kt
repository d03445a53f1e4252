/*
 * Wraps a single PushMessage in a data class with one mutable property.
 */
package com.duowan.baseapi.user

data class ReceivePushMessageEvent(var data: PushMessage)
