package com.dalvitix.muslim.biz.material.edit;

/**
 * Declares no methods: it only tags the screens of the material editing flow.
 */
public interface EditMarker {
    // a mark interface
}
