package com.dalvitix.muslim.biz.account;

/**
 * 登录事件
 */
public class LoginEvent {
}
