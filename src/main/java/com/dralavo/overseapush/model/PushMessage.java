/*
 * Plain data holder for one parsed push message; vibrate, led, sound and type start at -1 until a
 * parser fills them.
 */
package com.dralavo.overseapush.model;

public class PushMessage {

    public long pushId;
    public int pushTarget;
    public int value;
    public int vibrate = -1;
    public int led = -1;
    public int sound = -1;
    public int type = -1;
    public String title;
    public String desc;
    public String action;
}
