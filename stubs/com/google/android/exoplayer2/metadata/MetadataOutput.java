// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the metadata output type.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {
}
