/*
 * Carries cache sizes as a read-only view of the given list; a null list throws
 * NullPointerException.
 */
package com.dalvitix.muslim.base.event;

import com.dalvitix.muslim.base.entity.VerseCacheSize;

import java.util.Collections;
import java.util.List;

public class CacheSizeEvent {
    public final List<VerseCacheSize> sizes;

    public CacheSizeEvent(List<VerseCacheSize> sizes) {
        this.sizes = Collections.unmodifiableList(sizes);
    }
}
