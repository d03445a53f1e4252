// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the factory for local files.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {
}
