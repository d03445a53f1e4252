// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the MP3 extractor (the platform player parses MP3 itself).
package com.google.android.exoplayer2.extractor.mp3;

import com.google.android.exoplayer2.extractor.Extractor;

public final class Mp3Extractor implements Extractor {
}
