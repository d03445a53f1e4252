package com.danikula.videocache.c;

import android.content.Context;

import com.danikula.videocache.r;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AndroidVideoCache source-info storage (not served) that the copied {@code c.d}
 * creates: keeps the entries in memory for the life of the instance.
 */
class a_2 implements c {

    private final Map<String, r> entries = new HashMap<>();

    /**
     * The context goes unused, while the library's storage opens its SQLite database with it.
     */
    a_2(Context context) {
    }

    @Override
    public synchronized void a(String url, r data) {
        entries.put(url, data);
    }

    @Override
    public synchronized r cV(String url) {
        return entries.get(url);
    }

    @Override
    public synchronized void release() {
        entries.clear();
    }
}
