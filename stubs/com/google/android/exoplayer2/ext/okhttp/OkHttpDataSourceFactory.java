// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the OkHttp data source factory; the platform player fetches http sources itself, sending this user agent.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    public final String userAgent;

    /**
     * callFactory is ignored in this stub, unlike ExoPlayer, which sends its requests through it.
     */
    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.userAgent = userAgent;
    }
}
