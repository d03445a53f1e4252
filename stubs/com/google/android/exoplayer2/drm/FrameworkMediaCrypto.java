// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the platform media crypto type.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
}
