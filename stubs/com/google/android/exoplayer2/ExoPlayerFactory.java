// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): builds the SimpleExoPlayer stand-in, which plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /** The platform player decodes, so the renderers and the track selector are not consulted. */
    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
