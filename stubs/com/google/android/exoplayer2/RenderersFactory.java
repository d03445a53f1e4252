// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the renderers factory interface the app implements.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public interface RenderersFactory {
    Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoListener,
                               AudioRendererEventListener audioListener, TextOutput textOutput,
                               MetadataOutput metadataOutput,
                               @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager);
}
