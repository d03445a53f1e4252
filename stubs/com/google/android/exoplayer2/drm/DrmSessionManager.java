// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the DRM session manager type.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
