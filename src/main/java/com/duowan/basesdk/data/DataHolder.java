/*
 * Empty package-private holder typed to a DataEntity, used as the value type of DataStoreManager's
 * maps.
 */
package com.duowan.basesdk.data;

class DataHolder<T extends DataEntity>
{
}
