/*
 * Abstract parcelable base that gives home modules an id and a module type.
 */
package com.duowan.basesdk.core.live.gson;

import android.os.Parcelable;

abstract public class HomeBaseInfo implements Parcelable {
    public int id;
    public int moduleType;	//标识这个module的类型
}
