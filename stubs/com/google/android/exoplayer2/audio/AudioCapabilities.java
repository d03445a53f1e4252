// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the device's audio output capabilities (the platform player reads them itself).
package com.google.android.exoplayer2.audio;

import android.content.Context;

public final class AudioCapabilities {
    /**
     * Ignores context, while ExoPlayer's reads the HDMI audio plug state from it.
     */
    public static AudioCapabilities getCapabilities(Context context) {
        return new AudioCapabilities();
    }
}
