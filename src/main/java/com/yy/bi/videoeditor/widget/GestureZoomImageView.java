/*
 * Shows an image through a matrix that one finger drags and two fingers rotate and scale together,
 * and can copy a region of the rendered view into a new bitmap. When the view size is known,
 * updateImageMatrix scales the drawable to cover the view and centres the axis that overflows.
 * onTouchEvent keeps savedMatrix as the transform at the start of each gesture phase and rebuilds
 * mMatrix from it on every move, so changes are measured from a fixed start instead of piling up
 * event by event. setImageURI and setImageResource decode a subsampled RGB_565 bitmap sized
 * against the screen before passing it to the base class.
 */
package com.yy.bi.videoeditor.widget;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;

public class GestureZoomImageView extends AppCompatImageView {
    /**
     * Gesture state set by onTouchEvent; Zoom handles rotation and scaling in the same move.
     */
    private enum Mode
    {
        None, Translate, Zoom, Rotate
    }

    private Mode currentMode = Mode.None;
    /**
     * Transform being built during a gesture; savedMatrix is the snapshot each move starts from.
     */
    Matrix mMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    // 用于记录开始时候的坐标点
    PointF lastPoint = new PointF();
    // 用于记录缩放时两指中间点的坐标
    PointF midPoint = new PointF();

    /**
     * Finger spacing and angle (radians) at the moment the second finger went down; moves compare
     * against them.
     */
    float oldDistance = 1;
    double oldAngle = 0d;

    /**
     * Last size from onSizeChanged, zero until the first layout; used by updateImageMatrix and the
     * captureBitmap fallback.
     */
    private int mViewWidth;
    private int mViewHeight;

    public GestureZoomImageView(Context context) {
        this(context, null);
    }

    public GestureZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GestureZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * MATRIX scale type is required for setImageMatrix to take effect. The listener overrides no
     * callbacks, so its SimpleOnGestureListener defaults return false and events fall through to
     * the switch in onTouchEvent.
     */
    private void init(AttributeSet attrs) {
        setScaleType(ScaleType.MATRIX);
        setClickable(true);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Copies the src rectangle of what the view draws, scaled into a dstWidth x dstHeight bitmap;
     * for example src 1080x1080 into 540x540 halves both axes. Without a drawing cache it redraws
     * the view into a bitmap of the last known size, which createBitmap rejects if that size is
     * still zero.
     */
    public Bitmap captureBitmap(Rect src, int dstWidth, int dstHeight) {
        Bitmap target = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Bitmap srcBitmap = getDrawingCache();
        if (srcBitmap == null) {
            srcBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(srcBitmap);
            draw(canvas);
        }
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(srcBitmap, src, new Rect(0, 0, dstWidth, dstHeight), new Paint());
        return target;
    }

    /**
     * Discards any gesture transform by recomputing the cover-fit matrix from the current drawable
     * and view size.
     */
    public void reset() {
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        updateImageMatrix();
    }

    /**
     * Uses the larger axis ratio so the image covers the view. Example: view 1080x1920, drawable
     * 1000x1000 gives scaleX 1.08, scaleY 1.92, scale 1.92; dx = 540 - 960 = -420, dy = 0, so the
     * 1920-wide image is centred horizontally. A null drawable leaves the matrix unchanged, and
     * mMatrix only picks up this result at the next ACTION_DOWN.
     */
    private void updateImageMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        float scaleX = (float) mViewWidth / dw;
        float scaleY = (float) mViewHeight / dh;
        float scale = Math.max(scaleX, scaleY);
        // The axis whose ratio won fits exactly and needs no offset; the other is shifted back by
        // half its overflow.
        float dx = scaleX == scale ? 0 : mViewWidth / 2f - dw * scale / 2f;
        float dy = scaleY == scale ? 0 : mViewHeight / 2f - dh * scale / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the detector reports the event handled, the own gesture handling below is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指压下屏幕
            case MotionEvent.ACTION_DOWN:
                currentMode = Mode.Translate;
                // Starting from the current image matrix lets a new drag continue from the last
                // gesture or from the fit matrix.
                mMatrix.set(getImageMatrix());
                savedMatrix.set(mMatrix);

                lastPoint.set(event.getX(), event.getY());
                break;

            // 手指离开屏幕
            case MotionEvent.ACTION_UP:
                currentMode = Mode.None;

                // Routes the lift through performClick so click listeners and accessibility see
                // the touch.
                performClick();
                break;

            // One of two fingers lifted: fall back to dragging from the current rotated and scaled
            // matrix, anchored at the finger that stays. If index 0 lifted, the remaining finger
            // is index 1; in later move events it becomes index 0, which the Translate branch
            // reads.
            case MotionEvent.ACTION_POINTER_UP:
                currentMode = Mode.Translate;
                savedMatrix.set(mMatrix);

                if(event.getActionIndex()==0){
                    lastPoint.set(event.getX(1), event.getY(1));
                }else{
                    lastPoint.set(event.getX(0), event.getY(0));
                }
                break;
            // 当有两个手指按在屏幕上时
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline angle is taken even when the fingers are too close to enter Zoom; under
                // 10 px apart the mode stays as it was.
                oldDistance = spacing(event);
                oldAngle = rotationAngle(event);
                if (oldDistance > 10f) {
                    currentMode = Mode.Zoom;
                    savedMatrix.set(mMatrix);

                    midPoint(midPoint, event);
                }
                break;

            // 手指在屏幕上移动，改变图片的位置
            case MotionEvent.ACTION_MOVE:
                if (currentMode == Mode.Translate) {
                    // Total offset from the down point, applied to savedMatrix; e.g. down at
                    // (100,200), now at (130,180) gives postTranslate(30,-20).
                    float dx = event.getX() - lastPoint.x;
                    float dy = event.getY() - lastPoint.y;
                    mMatrix.set(savedMatrix);
                    mMatrix.postTranslate(dx, dy);
                } else if (currentMode == Mode.Zoom) {
                    double rotationAngle = rotationAngle(event);
                    // atan2 gets x before y, so the angle grows as the finger vector turns
                    // counterclockwise on screen; negating and converting to degrees gives the
                    // matching postRotate value. Example: second finger moves from straight below
                    // the first to straight right, angle 0 to pi/2, rotate = -90.
                    float rotate = (float) (-(rotationAngle - oldAngle) * 180d / Math.PI);

                    PointF center = new PointF();
                    midPoint(center, event);

                    mMatrix.set(savedMatrix);
                    // Rotation pivots on the current midpoint, while scaling below pivots on
                    // midPoint captured at ACTION_POINTER_DOWN.
                    mMatrix.postRotate(rotate, center.x, center.y);

                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        // Ratio to the starting spacing, e.g. 200 px growing to 300 px gives 1.5;
                        // skipped when fingers are within 10 px.
                        float scale = newDistance / oldDistance;
                        mMatrix.postScale(scale, scale, midPoint.x, midPoint.y); 
                    }
                }
                setImageMatrix(mMatrix);
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        // Reports the click as handled regardless of whether a listener exists.
        super.performClick();
        return true;
    }

    /**
     * 两点的距离
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float spacing = (float) Math.sqrt(x * x + y * y);
        return spacing;
    }

    /**
     * 两点旋转的角度
     */
    private double rotationAngle(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);

        float x2 = event.getX(1);
        float y2 = event.getY(1);

        return Math.atan2(x2 - x1, y2 - y1);
    }

    /**
     * 两点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2f, y / 2f);
    }

    private GestureDetector gestureDetector = null;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
    };

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

    }

    @Override
    public void setImageURI(Uri uri) {
        // Requests a bitmap near the display size in pixels; a failed decode passes null on. The
        // fit matrix is recomputed only in onSizeChanged and reset, not here.
        Bitmap bitmap = loadUriBitmap(uri, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        Bitmap bitmap = loadResourceBitmap(resId, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        super.setImageBitmap(bitmap);
    }

    /**
     * Reads only the bounds first, then raises the sample size by one while either side divided by
     * it exceeds 1.4 times the request. Example: 4000x3000 with request 1080x1920: 4000 > 1512,
     * 2000 > 1512, 1333 fits, so scale is 3, which BitmapFactory rounds down to 2. Any Throwable
     * during decoding, including running out of memory, yields null.
     */
    public Bitmap loadResourceBitmap(int res, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeResource(getResources(), res, newOpts);
        int scale = 1;
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if ((newOpts.outWidth / scale > reqWidth
                    && newOpts.outWidth / scale > reqWidth * 1.4)
                    || (newOpts.outHeight / scale > reqHeight
                    && newOpts.outHeight / scale > reqHeight * 1.4)) {
                scale++;
            } else {
                break;
            }
        }
        newOpts.inSampleSize = scale;
        newOpts.inJustDecodeBounds = false;
        // RGB_565 uses half the memory of ARGB_8888 but keeps no alpha.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), res, newOpts);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same sizing as loadResourceBitmap, but the bounds and pixel passes each open their own
     * stream through the helpers below, since the first pass consumes its stream.
     */
    public Bitmap loadUriBitmap(Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        decodeBounds(uri, newOpts);
        int scale = 1;
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if ((newOpts.outWidth / scale > reqWidth
                    && newOpts.outWidth / scale > reqWidth * 1.4)
                    || (newOpts.outHeight / scale > reqHeight
                    && newOpts.outHeight / scale > reqHeight * 1.4)) {
                scale++;
            } else {
                break;
            }
        }
        newOpts.inSampleSize = scale;
        newOpts.inJustDecodeBounds = false;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            bitmap = decodeUriBitmap(uri, newOpts);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only content and file schemes are opened; for any other scheme the out sizes stay unset,
     * which leaves the sample size at 1.
     */
    private void decodeBounds(Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return;
        }

        final String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) ||
                ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = getContext().getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                Log.w("ImageView", "Unable to open content: " + uri, e);
            } finally {
                // Closed in finally so the stream is released even when decoding throws.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("ImageView", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("ImageView", "Unable to close content: " + uri);
        } else {
            Log.w("ImageView", "Unable to close content: " + uri);
        }
    }

    /**
     * Returns null for a null uri, an unsupported scheme, or a failed open or decode.
     */
    private Bitmap decodeUriBitmap(Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (uri == null) {
            return bitmap;
        }

        final String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) ||
                ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = getContext().getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                Log.w("ImageView", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("ImageView", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("ImageView", "Unable to close content: " + uri);
        } else {
            Log.w("ImageView", "Unable to close content: " + uri);
        }
        return bitmap;
    }

}
