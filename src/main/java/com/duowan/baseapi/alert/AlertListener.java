package com.duowan.baseapi.alert;

/**
 * AlertListener
 * alert 的监听
 */


public interface AlertListener {
}
