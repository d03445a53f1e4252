package com.duowan.basesdk.core.alertmonitor;

/**
 * 通用报警
 */
public class GeneralAlertEvent extends AlertEvent {
}
