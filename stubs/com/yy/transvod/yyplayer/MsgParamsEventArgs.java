package com.yy.transvod.yyplayer;

/**
 * Stand-in for the transvod player's event record (the player SDK is not available): an event
 * type and its parameters.
 */
public class MsgParamsEventArgs {
    public int type;
    public long param1;
    public long param2;
    public String param3;
    public Object paramObj;

    public MsgParamsEventArgs(int type, long param1, long param2) {
        this.type = type;
        this.param1 = param1;
        this.param2 = param2;
    }
}
