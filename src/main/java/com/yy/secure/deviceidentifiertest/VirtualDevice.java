/*
 * The first call saves a random UUID without dashes (32 hex characters) under device_id; later
 * calls return the stored one.
 */
package com.yy.secure.deviceidentifiertest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation: made once at random and kept in the app's preferences.
 */
public class VirtualDevice {
    private static final String KEY_DEVICE_ID = "device_id";

    private final SharedPreferences prefs;

    public VirtualDevice(Context context) {
        prefs = context.getSharedPreferences("virtual_device", Context.MODE_PRIVATE);
    }

    public String getDeviceID(Context context) {
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply updates memory at once and the file later, so the next call already finds the
            // id.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
