package com.duowan.basesdk.core.alertmonitor;

/**
 * 报警协助类
 *
 */
public class AlertMonitorHelper {

}
