// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the extractors factory interface the app implements.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
