/*
 * Empty listener interface parameterised by a Model type.
 */
package com.duowan.basesdk.f.listener;

import com.duowan.basesdk.f.model.Model;

public interface ItemListener<T extends Model>
{
}
