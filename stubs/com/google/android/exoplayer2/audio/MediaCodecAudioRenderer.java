// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the audio renderer the app's renderers factories build (the platform player decodes).
package com.google.android.exoplayer2.audio;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

public class MediaCodecAudioRenderer implements Renderer {
    /**
     * Every argument is ignored and nothing is built in this stub, unlike ExoPlayer, whose
     * renderer decodes audio through MediaCodec.
     */
    public MediaCodecAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                   DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   boolean playClearSamplesWithoutKeys, Handler eventHandler,
                                   AudioRendererEventListener eventListener,
                                   AudioCapabilities audioCapabilities, AudioProcessor... audioProcessors) {
    }
}
