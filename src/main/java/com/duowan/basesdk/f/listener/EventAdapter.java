/*
 * Empty adapter for ItemListener and EventCompat, so subclasses override only the bind and unbind
 * hooks they need.
 */
package com.duowan.basesdk.f.listener;

import com.duowan.basesdk.f.model.Model;
import com.yy.android.sniper.api.event.EventCompat;

/**
 *  基础事件监听，方便函数实现定义
 */
public class EventAdapter<T extends Model> implements ItemListener<T>, EventCompat
{
    @Override
    public void onEventBind()
    {

    }

    @Override
    public void onEventUnBind()
    {

    }


}
