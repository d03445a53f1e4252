/*
 * Builds a single instance eagerly at class load, holding one MediaMetadataRetriever created in
 * its private constructor.
 */
package com.yy.commonutil.util;

import android.media.MediaMetadataRetriever;

public class MetadataHolder {

    private static MetadataHolder instance = new MetadataHolder();

    private MediaMetadataRetriever retriever;

    private MetadataHolder() {
        retriever = new MediaMetadataRetriever();
    }
}
