/*
 * Marker interface for records, adding nothing to DataEntity.
 */
package com.duowan.basesdk.data;

public interface EntityRecord extends DataEntity
{
}
