package com.duowan.baseapi.user;

/**
 * Constants run from NotLogin through Logined, with Failed declared last.
 */
public enum LoginStateType {
   /** 未登录 */
   NotLogin,
   /** 断开连接 */
   Disconnect,
   /** 开始连接 */
   Connecting,
   /** 开始登录 */
   Logining,
   /** 成功登录 */
   Logined,
   /** 登录失败 */
   Failed,
}
