/*
 * Reads the duration and bitrate of a local audio file off the main thread and hands the outcome
 * to a callback. AsyncTask runs retrieveMetadata on its worker through doInBackground, which packs
 * either a Duration or the caught exception into a MetadataResult. onPostExecute then passes that
 * result to deliverResult on the main thread, which calls onError or onSuccess. Only the first
 * path argument is read.
 */
package com.yy.bimodule.musiccropper.a;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

/**
 * 异步获取音频元数据.
 */
public class MetadataTask extends AsyncTask<String, Integer, MetadataTask.MetadataResult> {

    /**
     * 回调接口
     */
    public interface MetadataCallback {
        //成功回调
        void onSuccess(Duration durationMs);

        //失败回调
        void onError(Exception e);
    }

    private MetadataCallback listener;

    public MetadataTask(@NonNull MetadataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onPreExecute() {
    }

    protected final void onProgress(Integer... values) {
    }

    /**
     * 耗时操作,这里获取音频元数据
     */
    protected final MetadataResult retrieveMetadata(String... params) {

        MetadataResult result = new MetadataResult();
        MediaMetadataRetriever retriever = null;
        // Any failure is stored in result.error instead of escaping, for example an empty params
        // array, an unreadable source, or a null metadata string, which makes Long.parseLong throw
        // NumberFormatException.
        try {
            String audioPath = params[0];
            retriever = new MediaMetadataRetriever();
            //适用于本地文件
            retriever.setDataSource(audioPath);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String bitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            result.duration = new Duration(Long.parseLong(durationMs), Long.parseLong(bitRate));

        } catch (Exception e) {
            e.printStackTrace();
            result.error = e;
        } finally {
            // Released in finally so the native retriever is freed on both the success and failure
            // paths; a failing release is ignored so it cannot replace the result.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * 回调结果
     */
    protected final void deliverResult(MetadataResult result) {
        if (listener != null) {
            // An error takes precedence over a duration, so exactly one callback fires per task.
            if (result.error != null) {
                listener.onError(result.error);
            } else {
                listener.onSuccess(result.duration);
            }
        }
    }

    static class MetadataResult {
        //元数据
        Duration duration;
        //失败时的异常
        Exception error;
    }

    @Override
    protected MetadataResult doInBackground(String... params) {
        return retrieveMetadata(params);
    }

    @Override
    protected void onPostExecute(MetadataResult result) {
        deliverResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgress(values);
    }

}
