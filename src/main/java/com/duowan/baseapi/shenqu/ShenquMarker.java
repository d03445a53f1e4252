/*
 * Empty interface that ShenquDetailMarshall implements as a type tag.
 */
package com.duowan.baseapi.shenqu;

public interface ShenquMarker {
}
