/*
 * Pulls single video frames off the main thread and turns each into a 128×128 center-square
 * thumbnail drawn into a pooled bitmap. setSource must succeed before loadFrameAsync. Each request
 * becomes an AsyncTask run on one dedicated thread, which serializes use of the shared retriever
 * and canvas. The result reaches the FrameCallback on the main thread, or goes back to the pool if
 * the task was cancelled.
 */
package com.duowan.bi.videocropper.frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FrameExtractor {

    public interface FrameCallback {

        void onFrameReady(PooledBitmap frame, long timeNanos);
    }

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * The pool has no capacity limit (-1), so acquire never returns null here.
     */
    private final ObjectPool<PooledBitmap> bitmapPool = new ObjectPool<>(new BitmapAllocator(128, 128));
    private final Canvas canvas = new Canvas();
    private final Rect frameBounds = new Rect();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String mVideoPath;

    private SparseArray<Long> frameTimes= new SparseArray<> ();

    public  FrameExtractor(){
        frameBounds.set (0, 0, 128, 128);
    }

    public AsyncTask<Void, Void, PooledBitmap> loadFrameAsync(FrameCallback callback, long timeNanos) {
        return new FrameTask(callback, timeNanos).executeOnExecutor(executor);
    }

    /**
     * Returns false and prints the stack trace if the retriever rejects the path.
     */
    public boolean setSource(String path){
        try {
            mVideoPath = path;
            retriever.setDataSource(path);
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private class FrameTask extends AsyncTask<Void, Void, PooledBitmap> {

        private final FrameCallback callback;
        private final long timeNanos;

        FrameTask(FrameCallback callback, long timeNanos) {
            this.callback = callback;
            this.timeNanos = timeNanos;
        }

        @Override
        protected PooledBitmap doInBackground(Void... voids) {
            return extractFrame(voids);
        }

        @Override
        protected void onCancelled(PooledBitmap frame) {
            releaseFrame(frame);
        }

        @Override
        protected void onPostExecute(PooledBitmap frame) {
            deliverFrame(frame);
        }

        protected PooledBitmap extractFrame(Void... voids) {
            if (isCancelled()) {
                return null;
            }
            // getFrameAtTime takes microseconds, so 3 ms passed as 3,000,000 ns becomes 3,000 µs.
            long micros = TimeUnit.NANOSECONDS.toMicros(timeNanos);
            Bitmap bitmap = retriever.getFrameAtTime(micros);
            // Cancellation is checked again after the slow retrieval, so no pooled bitmap is taken
            // for a result nobody will show.
            if (bitmap != null && !isCancelled()) {
                PooledBitmap frame = bitmapPool.acquire();

                // 取中间的正方形区域缩放到缩略图大小
                Rect uCropRect = new Rect();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // For the center square, 1920×1080 gives left 420 and right 1500 at full height,
                // and a portrait 720×1280 gives top 280 and bottom 1000.
                if (width >= height) {
                    uCropRect.left = (width - height) / 2;
                    uCropRect.right = uCropRect.left + height;
                    uCropRect.top = 0;
                    uCropRect.bottom = height;
                } else {
                    uCropRect.left = 0;
                    uCropRect.right = width;
                    uCropRect.top = (height - width) / 2;
                    uCropRect.bottom = uCropRect.top + width;
                }

                canvas.setBitmap(frame.getBitmap());
                // The square is scaled into frameBounds, so any source ends as 128×128. The source
                // is recycled right after, since only the pooled copy is kept.
                canvas.drawBitmap(bitmap, uCropRect, frameBounds, null);
                bitmap.recycle();

                return frame;
            }

            return null;
        }

        protected void releaseFrame(PooledBitmap frame) {
            if (frame != null) {
                frame.release();
            }
        }

        protected void deliverFrame(PooledBitmap frame) {
            callback.onFrameReady(frame, timeNanos);
        }
    }
}
