// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): a renderer, as renderers factories return them.
package com.google.android.exoplayer2;

/**
 * Declares none of ExoPlayer's renderer methods.
 */
public interface Renderer {
}
