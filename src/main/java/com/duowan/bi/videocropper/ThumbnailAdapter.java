/*
 * Supplies eight thumbnail cells for a strip under a video, each filled asynchronously by a
 * FrameExtractor. getView sizes the cell, cancels and releases whatever a recycled cell still
 * held, then asks the extractor for the frame at that cell's time. The holder acts as the
 * callback: it shows the pooled bitmap and keeps it so the next reuse can release it.
 */
package com.duowan.bi.videocropper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.bi.videocropper.frames.FrameExtractor;
import com.duowan.bi.videocropper.frames.PooledBitmap;
import com.yy.bi.util.R;

import java.util.concurrent.TimeUnit;

public class ThumbnailAdapter extends BaseAdapter {

    private Context mContext;
    private int segmentCount;
    private FrameExtractor frameLoader;
    private int screenWidth;
    // 用来算获取某个position帧的时间
    private float pixelsPerItem;
    private int right;
    private float lastItemWidth = 0f;

    public ThumbnailAdapter(Context mContext, int segmentCount, FrameExtractor frameLoader) {
        this.mContext = mContext;
        this.segmentCount = segmentCount;
        this.frameLoader = frameLoader;
        screenWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
        // segmentCount must be nonzero, or this integer division throws ArithmeticException.
        right = screenWidth / this.segmentCount;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ThumbnailHolder holder;
        if (convertView == null) {
            holder = new ThumbnailHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.vc_item_video_thumbnail, parent, false);
            holder.frameLayout = (RelativeLayout) view.findViewById(R.id.video_tailor_frame);
            holder.imageView = (ImageView) view.findViewById(R.id.video_tailor_img_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ThumbnailHolder) view.getTag();
            // cancel(false) lets a running extraction finish, but its result then goes to
            // onCancelled, which releases it instead of painting this reused cell.
            holder.loadTask.cancel(false);
            holder.imageView.setImageBitmap(null);
            // Releasing the previous frame drops this cell's reference, so the bitmap can go back
            // to the extractor's pool.
            if (holder.bitmapRef != null) {
                holder.bitmapRef.release();
                holder.bitmapRef = null;
            }
        }
        // A cell's time in milliseconds is position times segmentCount/8; with segmentCount 16,
        // position 3 asks for 6 ms.
        pixelsPerItem = (float) segmentCount/getItemCount() ;
        ViewGroup.LayoutParams params = holder.frameLayout.getLayoutParams();

        // Cells share the screen width less what DensityUtil.dip2px gives for 66, and each gets an
        // integer eighth of it.
        int width = screenWidth - DensityUtil.dip2px(mContext, 66.0F) ;
        params.width = width/getItemCount();
        lastItemWidth = params.width;
        holder.frameLayout.setLayoutParams(params);
        holder.loadTask = frameLoader.loadFrameAsync(
                holder, TimeUnit.MILLISECONDS.toNanos ((long) (position * pixelsPerItem)));
        return view;
    }

    private int getItemCount() {
        return 8;
    }

    class ThumbnailHolder implements FrameExtractor.FrameCallback {

        RelativeLayout frameLayout;
        PooledBitmap bitmapRef;

        ImageView imageView;
        AsyncTask<?, ?, ?> loadTask;

        @Override
        public void onFrameReady(PooledBitmap frame, long timeNanos) {
            // A null frame means extraction failed, so the cell stays blank as cleared in getView.
            if (frame != null) {
                bitmapRef = frame;
                imageView.setImageBitmap(frame.getBitmap());
            }
            if (right < (screenWidth+screenWidth / segmentCount)){
                right += screenWidth / segmentCount;
            }
        }
    }
}
