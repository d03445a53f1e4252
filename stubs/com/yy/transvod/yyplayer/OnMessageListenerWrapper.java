package com.yy.transvod.yyplayer;

/**
 * Stand-in for the transvod player's event callback (the player SDK is not available).
 */
public interface OnMessageListenerWrapper {
    void handleMsg(MsgParamsEventArgs args);
}
