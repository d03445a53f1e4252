/*
 * Marker interface with no members, implemented by RefCounted and ObjectPool.
 */
package com.duowan.bi.videocropper.frames;

public interface Poolable {
}
