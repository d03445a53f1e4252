/*
 * Integer constants that choose the notification sound, kept as plain ints rather than an enum.
 */
package com.dalvitix.muslim.base.entity;

public interface NotificationSoundType {

    int NONE = 0;
    int MUTE = 1;
    int DEFAULT = 2;
    int ADHAN_MECCA = 3;
    int ADHAN_MEDINA = 4;

}
