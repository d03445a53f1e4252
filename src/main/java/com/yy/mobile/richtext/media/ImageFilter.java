/*
 * Renders [dyimg]content[/dyimg] markers in a Spannable as images. parseSpannable parses the
 * markers and, for each one, either shows a cached drawable, or for a URL places a loading
 * placeholder and calls requestImage, which downloads, decodes and swaps in the image later. For a
 * local path it loads the file and shows it as a full image when progress is -1, or dimmed as
 * uploading otherwise. Every bitmap passes through toScaledDrawable, which crops and resizes it
 * relative to the screen, and results are cached in ImageLoader2 keyed by path, URL or resource
 * id. ImageClickSpan passes taps to mediaClickListener with the marker's MediaInfo.
 */
package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.framework.ResourceIds;
import com.yy.mobile.http.BytesRequest;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.DefaultRequestParams;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ForeverExpiryPolicy;
import com.yy.mobile.http.HttpRequestManager;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.SuccessListener;
import com.yy.mobile.image.DisplayConfig;
import com.yy.mobile.imageloader.BitmapHelper;
import com.yy.mobile.imageloader.ImageLoader2;
import com.yy.mobile.util.BitmapUtils;
import com.yy.mobile.util.HttpsUrlHelpers;
import com.yy.mobile.util.ScreenUtils;
import com.yy.mobile.util.log.LogFacade;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析图片逻辑
 *
 */
public class ImageFilter extends MediaFilter {

    // 匹配[dyimg]content[/dyimg]
    protected static final Pattern IMG_PATTERN = buildBracketPattern(
            "[dyimg]", "[/dyimg]");

    @Override
    public void parseSpannable(Context context, Spannable spannable, int spanColor) {
        parseSpannable(context, spannable, spanColor, null);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int spanColor, Object tag) {

        List<MediaInfo> infos = parseImages(spannable.toString());
        for (final MediaInfo info : infos) {

            // indexOf lands on this element's own position: MediaInfo.equals is false against any
            // other object while this info's tag is still null, so the third marker gets 2, the
            // value parseMediaInfos already set.
            info.index = infos.indexOf(info);
            // The caller's tag lets MediaInfo.equals and the click listener tell markers of
            // different messages apart.
            info.tag = tag;

            if (!LogFacade.isInfoEnabled()) {
                LogFacade.debug("ImageFilter", "parseSpannable--info.content = " + info.content);
            }

            // URLs are normalized first so the cache lookup, the request and decodeImageDrawable's
            // cache entry all use the same key.
            if (isUrl(info.content)) {
                // http url 异步下载完成后显示
                info.content = HttpsUrlHelpers.normalizeScreenshotUrl(info.content);
                LogFacade.info("ImageFilter", "parseSpannable  info.content = " + info.content);
                // A cache hit draws at once; a miss goes down the download path.
                BitmapDrawable d = ImageLoader2.getCachedDrawable(info.content);
                LogFacade.info("ImageFilter", "parseSpannable--drawable == null " + (d == null));

                if (d == null) {
                    LogFacade.info("ImageFilter", "parseSpannable drawable == null");
                    // The loading icon is cached under its resource id, so every pending image
                    // shares one drawable instance.
                    Drawable drawable = loadIconDrawable(ResourceIds.drawable.icon_loading);
                    spannable.setSpan(new LoadingSpan(drawable, "加载中"),
                            info.start, info.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The request finishes later through its listeners, which set spans on this
                    // same spannable over info.start to info.end.
                    requestImage(info, context, spannable, drawable);
                } else {
                    if (!LogFacade.isInfoEnabled()) {
                        LogFacade.debug("ImageFilter", "ImImageSpan");
                    }
                    // The click span and the image span share the range so the drawn image
                    // responds to taps.
                    ImageSpan2 imageSpan2 = new ImageSpan2(d);
                    spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(imageSpan2, info.start, info.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else {
                // 这里有可能是上传失败后的drawable
                Drawable d = loadImageDrawable(info.content);
                if (!LogFacade.isInfoEnabled()) {
                    LogFacade.debug("ImageFilter", "getImImageDrawable info.content == " + info.content);
                }
                // A file that cannot be decoded leaves the marker text unstyled and moves on to
                // the next marker.
                if (d == null) {
                    LogFacade.info("ImageFilter", "parseSpannable--drawable is null");
                    continue;
                }

                LogFacade.info("ImageFilter", "parseSpannable--info.progress = " + info.progress);
                // -1 marks a failed upload, shown as a normal clickable image; any other value,
                // including the default 101 from a marker without a ;state= suffix, is drawn as
                // uploading.
                if (info.progress == -1) {
                    LogFacade.info("ImageFilter", "info.progress == FAILED_STATE");
                    ImageSpan2 imageSpan2 = new ImageSpan2(d);
                    spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(imageSpan2, info.start, info.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // The uploading span dims the picture and overlays the "上传中" label, with no
                    // click span attached.
                    spannable.setSpan(new UploadingSpan(d, "上传中"),
                            info.start, info.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    LogFacade.info("ImageFilter", "uploading");
                }
            }
            LogFacade.info("ImageFilter", "start end %d, %d", info.start, info.end);
        }
    }

    /**
     * Downloads the image at info.content through the cache held by MediaRequestManager and
     * updates the marker's spans from the success and error listeners.
     */
    public void requestImage(final MediaInfo info, final Context context,
                             final Spannable spannable, final Drawable loadingDrawable) {

        // The forever expiry policy is copied onto the request before it is queued, so the
        // downloaded bytes stay cached without expiring.
        RequestParams requestParams = new DefaultRequestParams();
        requestParams.setCacheExpiryPolicy(new ForeverExpiryPolicy());
        final String url = info.content;

        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug("ImageFilter", "requestImage url == " + url);
        }

        com.yy.mobile.http.Cache cache = MediaRequestManager.getInstance().getRequestQueue();

        BytesRequest<BytesRequest.ByteData> request = new BytesRequest<BytesRequest.ByteData>(
                cache, url, new SuccessListener<BytesRequest.ByteData>() {
            @Override
            public void onSuccess(BytesRequest.ByteData respone) {
                if (!LogFacade.isInfoEnabled()) {
                    LogFacade.debug("ImageFilter", "requestImage--respone = " + respone);
                }

                // Decoding also scales the image and caches it under the URL, so the next
                // parseSpannable of this text finds it through getCachedDrawable and skips the
                // download.
                Drawable d = decodeImageDrawable(info.content,
                        respone.data);

                // A decode failure leaves the loading placeholder in place.
                if (d == null) {
                    LogFacade.info("ImageFilter", "requestImage--Drawable d is null");
                    return;
                }

                if (!LogFacade.isInfoEnabled()) {
                    LogFacade.debug("ImageFilter", "requestImage--d = " + d);
                }

                ImageSpan2 imageSpan2 = new ImageSpan2(
                        d);
                spannable.setSpan(imageSpan2, info.start, info.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ImageClickSpan imageClickSpan = new ImageClickSpan(context, info);
                spannable.setSpan(imageClickSpan, info.start, info.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }, new ErrorListener() {
            @Override
            public void onError(RequestError error) {
                LogFacade.info("ImageFilter", "requestImage--error = " + error);

                // On failure the same loading drawable stays, relabelled "加载失败".
                LoadingSpan tSpan = new LoadingSpan(loadingDrawable, "加载失败");
                spannable.setSpan(tSpan,
                        info.start, info.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }, new ProgressListener() {

            @Override
            public void onProgress(ProgressInfo progressInfo) {
                // The percentage only feeds the debug log; for example 30 of 120 bytes gives 25.
                int percent = (int) (progressInfo.getProgress() * 100 / progressInfo.getTotal());
                if (!LogFacade.isInfoEnabled()) {
                    LogFacade.debug("ImageFilter", "requestImage--ProgressInfo = "
                            + progressInfo + " percent = " + percent);
                }
            }
        });

        // Uploading spans on the range are removed first, so a marker that was shown as uploading
        // switches to the loading state instead of drawing both.
        UploadingSpan[] uploadingSpans = spannable.getSpans(info.start, info.end, UploadingSpan.class);
        for (UploadingSpan uploadingSpan : uploadingSpans) {
            spannable.removeSpan(uploadingSpan);
        }
        spannable.setSpan(new LoadingSpan(loadingDrawable, "加载中"),
                info.start, info.end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug("ImageFilter", "requestImage loading");
        }
        request.setPriority(Request.Priority.LOW);
        // 数据加载设置多次连接
        request.setRetryPolicy(new DefaultRetryPolicy(4000, 1, 0));
        request.setRequestHook(new MediaRetryPolicy());
        // With a null URL the request is never queued, so no listener fires and the loading span
        // set above stays.
        if (url != null) {
            if (requestParams.getCacheExpiryPolicy() != null) {
                request.setCacheExpiryPolicy(requestParams.getCacheExpiryPolicy());
            }
            HttpRequestManager.getInstance().addRequest(request);
        }
    }

    /**
     * 加载图片内容
     */
    public Drawable loadImageDrawable(String content) {
        // Returns the cached drawable for a file path; otherwise decodes and scales the file and
        // caches the result under that path, returning null when decoding yields no bitmap.
        BitmapDrawable do1 = ImageLoader2.getCachedDrawable(content);
        if (do1 == null) {
            do1 = loadFileDrawable(BasicConfig.getInstance().getAppContext(), content);
            ImageLoader2.cacheDrawable(content, do1);
        }
        return do1;
    }

    public Drawable decodeImageDrawable(String url, byte[] dataBytes) {
        // The bytes are decoded with the default display config and scaled to chat size before
        // being cached under the URL.
        Bitmap data = BitmapHelper.decodeByteArray(dataBytes, DisplayConfig.getDefault());
        BitmapDrawable do1 = toScaledDrawable(BasicConfig.getInstance().getAppContext(), data);
        ImageLoader2.cacheDrawable(url, do1);
        return do1;
    }

    /**
     * 加载图标内容
     */
    public Drawable loadIconDrawable(int iconId) {
        // Icons share the cache with paths and URLs, keyed by String.valueOf(iconId).
        BitmapDrawable do1 = ImageLoader2.getCachedDrawable(String.valueOf(iconId));
        if (do1 == null) {
            do1 = loadResourceDrawable(BasicConfig.getInstance().getAppContext(), iconId);
            ImageLoader2.cacheDrawable(String.valueOf(iconId), do1);
        }

        return do1;
    }

    /**
     * Returns one MediaInfo per marker, in order of appearance; markers whose content holds a
     * bracket are not matched.
     */
    public static List<MediaInfo> parseImages(String text) {
        Matcher matcher = IMG_PATTERN.matcher(text);
        return parseMediaInfos(text, matcher, "[dyimg]", "[/dyimg]");
    }

    public static BitmapDrawable loadResourceDrawable(Context context, int resId) {
        return toScaledDrawable(context, BitmapHelper.decodeResource(context, resId, DisplayConfig.getDefault()));
    }

    public static BitmapDrawable loadFileDrawable(Context context, String filePath) {
        return toScaledDrawable(context, BitmapHelper.decodeFile(filePath, DisplayConfig.getDefault()));
    }

    /**
     * Picks a crop and target size from the bitmap's size relative to the screen. The chat box is
     * a third of the screen wide with a 3:4 width-to-height shape, for example 360x480 on a
     * 1080x1920 screen; returns null for a null bitmap.
     */
    public static BitmapDrawable toScaledDrawable(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            LogFacade.error(BitmapUtils.class, "bitmap is null");
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //计算是否需要裁剪
        //屏幕宽度
        float screenWidth = ScreenUtils.getScreenWidth(context);
        //屏幕高度
        float screenHeight = ScreenUtils.getScreenHeight(context);
        //聊天文字框的宽度
        float viewWidth = screenWidth / 3;
        //聊天文字框的高度
        float viewHeight = viewWidth * (4.0f / 3);
        Bitmap newBitmap;

        Rect bitmapRect = new Rect();
        // whoScale above 15 means the image is narrower than a fifteenth of the screen, for
        // example under 72 px on a 1080 px screen.
        float whoScale = screenWidth / width;
        if (whoScale > 15) {
            //宽短类型
            if (height > width * 2 && (screenHeight / height) < 2.0f) {
                //宽短高长图，且高超过半个屏幕
                bitmapRect.left = 0;
                bitmapRect.right = width;
                // The crop keeps the full width and a centred band 4/3 of the width tall: for
                // 600x1200, bottom is 800, top is (1200-800)/2 = 200, so rows 200 to 1000 are
                // kept, then scaled to the chat box.
                bitmapRect.bottom = (int) (4.0f / 3 * width);
                bitmapRect.top = (height - bitmapRect.bottom) / 2;
                bitmapRect.bottom = bitmapRect.top + bitmapRect.bottom;
                newBitmap = BitmapUtils.scale(BitmapUtils.crop(bitmap, bitmapRect), (int) viewWidth, (int) viewHeight);

            } else {
                //普通宽短类型，按原始尺寸换算后缩放
                newBitmap = BitmapUtils.scale(bitmap, (int) ScreenUtils.dpToPx(width, context), (int) (ScreenUtils.dpToPx(height, context)));
            }

        } else if ((screenHeight / height) < 2.0f) {
            //不满足宽短类型，则分析高长类型，且高超过半个屏幕
            bitmapRect.left = 0;
            // Reached for any image taller than half the screen, for example 600x1200 on a 1920 px
            // screen since 1920/1200 = 1.6, and cropped the same centred way.
            bitmapRect.right = width;
            bitmapRect.bottom = (int) (4.0f / 3 * width);
            bitmapRect.top = (height - bitmapRect.bottom) / 2;
            bitmapRect.bottom = bitmapRect.top + bitmapRect.bottom;
            newBitmap = BitmapUtils.scale(BitmapUtils.crop(bitmap, bitmapRect), (int) viewWidth, (int) viewHeight);

        } else if (height > width * 2) {
            //高长类型，从中截取长图边为宽的新图
            bitmapRect.left = 0;
            bitmapRect.right = width;
            bitmapRect.bottom = (int) (4.0f / 3 * width);
            bitmapRect.top = (height - bitmapRect.bottom) / 2;
            bitmapRect.bottom = bitmapRect.top + bitmapRect.bottom;
            newBitmap = BitmapUtils.scale(BitmapUtils.crop(bitmap, bitmapRect), (int) viewWidth, (int) viewHeight);

        } else if (width > height * 2 && whoScale < 2) {
            //宽长类型，截取短边为高的新图
            bitmapRect.bottom = height;
            // Wide images keep the full height and a centred strip 4/3 of the height wide: for
            // 2000x800, right is 1066, left is (2000-1066)/2 = 467, so columns 467 to 1533 are
            // kept before scaling.
            bitmapRect.right = (int) (4.0f / 3 * height);
            bitmapRect.left = (width - bitmapRect.right) / 2;
            bitmapRect.right = bitmapRect.left + bitmapRect.right;
            newBitmap = BitmapUtils.scale(BitmapUtils.crop(bitmap, bitmapRect), (int) viewWidth, (int) viewHeight);

        } else if (whoScale < 2) {
            //不满足裁剪要求且原图宽度超过屏幕一半，直接缩小为原图一半
            newBitmap = BitmapUtils.scale(bitmap, width / 2, height / 2);

        } else {
            //其他情况按聊天框尺寸压缩
            newBitmap = BitmapUtils.scale(bitmap, (int) viewWidth, (int) viewHeight);
        }

        BitmapDrawable do1 = new BitmapDrawable(context.getResources(), newBitmap);
        // Bounds are set explicitly because the spans size and place the drawable from
        // getBounds(); negative intrinsic sizes are clamped to 0.
        int w = do1.getIntrinsicWidth();
        int h = do1.getIntrinsicHeight();
        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug("hjinw", "width = " + w + "; height = " + h);
        }
        w = w <= 0 ? 0 : w;
        h = h <= 0 ? 0 : h;
        do1.setBounds(0, 0, w, h);
        return do1;
    }

    /**
     * Tap handler for an image range; a click does nothing unless mediaClickListener has been set
     * on the filter.
     */
    class ImageClickSpan extends ClickableSpan {
        private Context context;
        private MediaFilter.MediaInfo mediaInfo;

        public ImageClickSpan(Context context, MediaInfo mediaInfo) {
            this.context = context;
            this.mediaInfo = mediaInfo;
        }

        @Override
        public void onClick(View widget) {
            if (ImageFilter.this.mediaClickListener != null) ImageFilter.this.mediaClickListener.onClick(widget, mediaInfo);
        }
    }

    /**
     * Draws its drawable with the bottom of its bounds on the bottom of the line.
     */
    class ImageSpan2 extends DynamicDrawableSpan {
        protected Drawable drawable;

        public ImageSpan2(Drawable d) {
            this.drawable = d;
        }

        @Override
        public Drawable getDrawable() {
            // Full opacity is restored on every fetch because cached drawables are shared, and an
            // UploadingSpan may have set the same instance to alpha 40.
            drawable.setAlpha(255);
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {

            canvas.save();
            Drawable b = getDrawable();
            int transY = bottom - b.getBounds().bottom;
            // In baseline mode the image is raised by the font descent, but only when the whole
            // text, not just this range, holds a letter or digit.
            if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
                int end_t = text.length();
                for (int i = 0; i < end_t; ++i) {
                    char c = text.charAt(i);
                    if (Character.isLetterOrDigit(c)) {
                        transY -= paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Draws the image at alpha 40, then draws its label in white, centred over the drawable's
     * bounds.
     */
    class UploadingSpan extends ImageSpan2 {

        final String text;

        public UploadingSpan(Drawable d, String text) {
            super(d);
            this.text = text;
        }

        @Override
        public Drawable getDrawable() {
            drawable.setAlpha(40);
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {

            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

            canvas.save();
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            // The label height is the font's ascent-to-descent distance rounded up, and it is used
            // to centre the text vertically.
            float height = (float) Math.ceil(fmi.descent - fmi.ascent);
            float measureText = (float) paint
                    .measureText(this.text);
            Rect rect = getDrawable().getBounds();

            if (!LogFacade.isDebugEnabled()) {
                LogFacade.verbose("hjinw", "rect = " + rect);
            }

            // The horizontal offset is the centre of the bounds minus half the label width; the
            // vertical offset is top plus the centre of the bounds minus half the label height.
            canvas.translate((x + (rect.left + rect.right) / 2)
                            - measureText / 2,
                    (top + (rect.top + rect.bottom) / 2) - (height / 2));

            paint.setColor(Color.WHITE);
            canvas.drawText(this.text, 0, 0, paint);

            canvas.restore();
        }

    }

    /**
     * Reuses the label overlay but leaves the drawable's alpha as it is, unlike its parent
     * classes.
     */
    class LoadingSpan extends UploadingSpan {

        public LoadingSpan(Drawable d, String text) {
            super(d, text);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

    }

}
