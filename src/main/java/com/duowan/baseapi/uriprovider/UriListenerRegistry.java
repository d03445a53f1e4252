/*
 * Keeps a process-wide list of UriListener objects; callers can only add, and nothing is removed.
 */
package com.duowan.baseapi.uriprovider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UriListenerRegistry {

    /**
     * The synchronized wrapper allows concurrent adds; add does not check for duplicates, so a
     * repeated register adds a second entry.
     */
    private static final List<UriListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * 注册监听
     * @param listener
     */
    public static void addListener(UriListener listener) {
        listeners.add(listener);
    }



}
