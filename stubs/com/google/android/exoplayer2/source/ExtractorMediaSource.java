// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): one media file or stream; SimpleExoPlayer hands its uri to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.Collections;

public final class ExtractorMediaSource implements MediaSource {
    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;
    private final Object tag;

    private ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri, Object tag) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    /** Points the platform player at this source: a stream with the factory's user agent, or a file. */
    public void setDataSource(Context context, MediaPlayer player) throws IOException {
        // Only an OkHttp factory's user agent is read; any other factory is ignored and the uri's
        // scheme decides, unlike ExoPlayer, which fetches through the factory.
        if (dataSourceFactory instanceof OkHttpDataSourceFactory) {
            player.setDataSource(context, uri, Collections.singletonMap("User-Agent",
                    ((OkHttpDataSourceFactory) dataSourceFactory).userAgent));
        } else if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            player.setDataSource(uri.getPath());
        } else {
            player.setDataSource(context, uri);
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private Object tag;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** The platform player picks the extractor by the file's content. */
        public Factory setExtractorsFactory(ExtractorsFactory extractorsFactory) {
            // The argument is ignored in this stub, unlike ExoPlayer, which parses the media with
            // the extractors it creates.
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri, tag);
        }
    }
}
