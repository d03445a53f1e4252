// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): a container extractor.
package com.google.android.exoplayer2.extractor;

public interface Extractor {
}
