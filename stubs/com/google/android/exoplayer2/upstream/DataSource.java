// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the data source factory type, which tells how a source's media is fetched.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
