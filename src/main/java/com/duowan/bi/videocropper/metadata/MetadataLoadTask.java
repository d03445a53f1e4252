/*
 * Reads a video file's width, height, rotation, duration and bitrate on a background thread and
 * hands the outcome to a callback on the main thread. doInBackground passes its arguments to
 * extractInfo, which wraps either a VideoInfo or the caught exception in a Result. onPostExecute
 * casts that Result back, and deliverResult routes it to exactly one of onSuccess or onError.
 */
package com.duowan.bi.videocropper.metadata;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

/**
 * 加载视频信息
 */
public class MetadataLoadTask extends AsyncTask<String, Integer, Object> {
    private Callback2 callback;

    public MetadataLoadTask(@NonNull MetadataLoadTask.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... strings) {
        return extractInfo(strings);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Result) o);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    @Override
    protected final void onPreExecute() {
    }

    protected final void reportProgress(Integer... values) {
        // ignore.
    }

    protected final Result extractInfo(String... strings) {
        Result result = new Result();
        MediaMetadataRetriever retriever = null;
        try {
            // Only the first argument is used as the file path; running with no arguments throws
            // here and is reported through onError like any other failure.
            String path = strings[0];

            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // If a metadata key is missing, extractMetadata yields null and the parse throws, so a
            // partly filled VideoInfo is never produced.
            result.videoInfo = new VideoInfo(
                    Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)),
                    Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                    Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
            );
        } catch (Exception e) {
            e.printStackTrace();
            result.error = e;
        } finally {
            // The retriever is released on both paths and is null only when the failure came
            // before it was built; a failure while releasing is swallowed so the Result is still
            // returned.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    protected final void deliverResult(Result result) {
        if (callback != null) {
            // The error is checked first, so onSuccess is not called when extraction failed.
            if (result.error != null) {
                callback.onError(result.error);
            } else {
                callback.onSuccess(result.videoInfo);
            }
        }
    }

    static class Result {
        VideoInfo videoInfo;
        Exception error;
    }

    public interface Callback2 {
        void onSuccess(VideoInfo videoInfo);

        void onError(Exception e);
    }
}
