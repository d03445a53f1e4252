/*
 * Plain holder pairing a sound effect name with its start offset; unlike its neighbours it is not
 * Serializable.
 */
package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

@Keep
public class MusicEffectConfig {
    /**
     * 音效名称
     */
    public String name;

    /**
     * 音效开始播放时间，单位ms
     */
    public int beginTime;

}
