/*
 * Draws a strip of video frame thumbnails, loaded through the app's Glide image loader, as squares
 * laid side by side. drawNextBitmap takes paths from pendingPaths one at a time and starts the
 * next load only after the current one succeeds. It stores each bitmap under nextKey, so keys
 * follow load order, and a failed load ends the chain. retryAddBitmap reloads a single key and
 * counts attempts in retryCounts. The package-visible bitmaps, paths and retryCounts are shared
 * with FrameLoadListener. onDraw paints whatever bitmaps are stored, so a redraw is posted after
 * each one arrives.
 */
package com.duowan.baseui.videoseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.duowan.basesdk.util.DisplayMetricsUtil;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoFrameCanvas extends View {

    /**
     * Strip width is the screen width less 30 dp and both 11 dp side paddings. It is taken from
     * display metrics once, at construction, not from the laid-out size.
     */
    private int width;

    /**
     * Keyed by frame position; the key also fixes the horizontal slot in onDraw, so gaps in the
     * keys leave gaps in the strip.
     */
    SparseArray<Bitmap> bitmaps = new SparseArray<>();

    List<String> paths = new ArrayList<>();

    private LinkedList<String> pendingPaths = new LinkedList<>();

    private int nextKey;
    private int horizontalPadding = dpToPx(11);
    private int contentPadding = dpToPx(8);

    /**
     * Retry attempts per key. retryAddBitmap unboxes this entry without a default, so a key needs
     * an entry before its first retry.
     */
    SparseArray<Integer> retryCounts = new SparseArray<>();

    private Paint paint;

    public VideoFrameCanvas(Context context)
    {
        super(context);
        init();
    }

    public VideoFrameCanvas(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        width = getViewWidth() - horizontalPadding * 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    void retryAddBitmap(String path, final int key)
    {
        LogFacade.info("VideoFrameCanvas", "retryAddBitmapPath path[%s]", path);

        // The retry is started before the failure callback bumps the count, so the check sees the
        // count from before each failure. Starting from 0, loads run at counts 0, 1, 2 and 3, and
        // the call that sees 4 returns.
        if (retryCounts.get(key)>3)
        {
            LogFacade.info("VideoFrameCanvas", "retryAddBitmapPath more than three times");
            return;
        }

        // Removing the old bitmap leaves the slot empty in onDraw until the reload succeeds.
        bitmaps.remove(key);
        // Thumbnails are requested at one thirteenth of the strip width with a 9:16 portrait
        // height. A 1040-pixel strip asks for 80 × 142 pixels.
        int windowWidth = width / 13;
        int windowHeight = (int) (width / 13f * 16 / 9f);

        com.duowan.basesdk.glide.ImageLoader.loadBitmap(this.getContext(),path,  windowWidth, windowHeight, new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                LogFacade.info("VideoFrameCanvas", "retryAddBitmapPath onLoadFailed " + e.getMessage() + "isFirstResource " + isFirstResource + "key " + key);
                e.printStackTrace();

                    retryAddBitmap(paths.get(key), key);
                    int count = retryCounts.get(key, 0);

                    retryCounts.put(key, count + 1);
                return false;
            }


            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                LogFacade.info("VideoFrameCanvas", "retryAddBitmapPath() key : " + key + " Bitmap resource " + resource.getByteCount());


                bitmaps.put(key, resource);
                postInvalidate();
                return false;
            }
        });
    }

    private void drawNextBitmap()
    {
        if (pendingPaths.size() == 0)
            return;
        String path = pendingPaths.removeFirst();
        LogFacade.info("VideoFrameCanvas", "drawBitmap " + path);

        int windowWidth = width / 13;
        int windowHeight = (int) (width / 13f * 16 / 9f);

        com.duowan.basesdk.glide.ImageLoader.loadBitmap(this.getContext(),path,  windowWidth, windowHeight, new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // A failure neither retries nor moves on, so the remaining pending paths stay
                // unloaded.
                LogFacade.info("VideoFrameCanvas", "onLoadFailed " + e.getMessage());
                return false;
            }


            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                LogFacade.info("VideoFrameCanvas", "onResourceReady key : " + nextKey + " Bitmap resource " + resource.getByteCount());


                // nextKey is read when the load completes. Because the next load starts only after
                // this one, it still matches this path.
                bitmaps.put(nextKey, resource);
                LogFacade.info("VideoFrameCanvas", "onResourceReady size [%d]", bitmaps.size());
                postInvalidate();
                nextKey++;
                // Starting the next load here keeps loading serialized in queue order.
                drawNextBitmap();
                return false;
            }
        });
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogFacade.info("VideoFrameCanvas", "onDraw size [%d] ", bitmaps.size());

        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.valueAt(i);
            // Null or recycled entries are skipped, which leaves their slot empty.
            if (bitmap ==null || bitmap.isRecycled()) {
                LogFacade.error("VideoFrameCanvas", "onDraw bitmap.isRecycled()");
                continue;
            }

            int key = bitmaps.keyAt(i);
            LogFacade.info("VideoFrameCanvas", " onDraw  index [%d] ", key);
            int side = bitmap.getWidth();

            // Frames sit edge to edge from x = 0: with 80-pixel-wide bitmaps, key 3 starts at x =
            // 240.
            int x = side * key;
            int y = contentPadding;
            // Crops a centered square from the bitmap. An 80 × 142 bitmap gives top = 31 and
            // bottom = 111, which fills an 80-pixel square starting at y = contentPadding.
            int top = (bitmap.getHeight() - side) / 2;
            int bottom = top + side;
            canvas.drawBitmap(bitmap, new Rect(0, top, side, bottom), new RectF(x, y, x + side, y + side), paint);


        }
    }
    private int dpToPx(float dp)
    {
        return DisplayMetricsUtil.getInstance().dipToPx(dp);
    }

    private int getViewWidth()
    {
        return DisplayMetricsUtil.getInstance().getScreenWidth() - dpToPx(30);
    }
}
