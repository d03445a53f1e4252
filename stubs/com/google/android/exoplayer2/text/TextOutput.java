// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the text output type.
package com.google.android.exoplayer2.text;

public interface TextOutput {
}
