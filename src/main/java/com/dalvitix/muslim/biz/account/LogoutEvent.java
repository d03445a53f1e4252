package com.dalvitix.muslim.biz.account;

/**
 * 登出事件
 */
public class LogoutEvent {
}
