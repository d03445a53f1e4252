/*
 * Empty marker interface that data types implement to count as entities.
 */
package com.duowan.basesdk.data;

public interface DataEntity
{

}
