/*
 * Loads images into Fresco drawee views and sets up the Fresco pipeline. initialize must run
 * before any load; it configures the disk cache limits, an OkHttp client and the bitmap memory
 * limits. The instance path runs loadImage, then loadImageWithOptions, then loadImageWithFlags,
 * then loadImageRequest. It measures the view with SizeDeterminer when no resize is given.
 * loadAnimImgAsRound adjusts corner rounding once the image is set. Static helpers load string
 * URLs with a size cap, optional blur and autoplay for GIF or WebP names, convert strings to Uris
 * and look up an image's file in the disk cache.
 */
package com.yy.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yy.commonutil.util.AppCacheFileUtil;
import com.yy.commonutil.util.DisplayUtil;
import com.yy.mobile.http.HttpClientManager;
import com.yy.mobile.util.log.LogFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.fresco.processors.BlurPostprocessor;
import okhttp3.OkHttpClient;

public class FrescoLoader {

    static final String TAG = "FrescoLoader";

    /**
     * Created eagerly when the class loads. The private constructor makes getInstance the only
     * route to the instance load methods.
     */
    private static FrescoLoader instance = new FrescoLoader();

    public static FrescoLoader getInstance() {
        return instance;
    }

    private FrescoLoader() {
    }

    private static List<MemoryTrimmable> memoryTrimmables = new ArrayList<>();

    /**
     * Must run once before any load or cache lookup here, because every other method goes through
     * Fresco's controller builder or ImagePipelineFactory, and both need Fresco.initialize to have
     * run.
     */
    public static void initialize(Context context) {

        MemoryTrimmableRegistry memoryTrimmableRegistry =
                NoOpMemoryTrimmableRegistry.getInstance();
        // The registered trimmable's trim does nothing, and it sits on the no-op registry, so
        // memory-trim events lead to no action from this code.
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {

            @Override
            public void trim(com.facebook.common.memory.MemoryTrimType trimRatio) {
            }

        });

        // 以硬盘缓存路径为基本点去做 image 的硬盘缓存.
        DiskCacheConfig diskCacheConfig =
                DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(AppCacheFileUtil
                        .getCacheFile(AppCacheFileUtil.CacheFileType.FRESCO))
                        .setBaseDirectoryName("image")// 注意，这个字符串怎么设置是影响 本地的fresco 缓存的文件夹路径的
                        .setMaxCacheSize(20 * ByteConstants.MB)
                        .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)
                        .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB)
                        .build();

        // Image downloads use the OkHttp client that HttpClientManager returns for 3, instead of
        // Fresco's default network fetcher.
        OkHttpClient loaderClient = HttpClientManager.getInstance().getClient(3);

        // Downsampling and resize-and-rotate for network images let the ResizeOptions from the
        // load methods shrink the decoded bitmaps. Bitmap memory limits come from
        // MemoryCacheParamsSupplier. The disk cache holds at most 20 MB, dropping to 10 MB on low
        // disk space and 5 MB on very low disk space.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context,loaderClient).setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig) // 硬盘缓存的基本配置设置
                .setResizeAndRotateEnabledForNetwork(true).setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier((ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE)))
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .build();

        Fresco.initialize(context, config);
    }

    /**
     * Sizes the decode from the view's own layout, uses the custom preview decode and leaves
     * animation autoplay off.
     */
    public void loadImage(DraweeView view, Uri uri) {
        loadImageWithOptions(view, uri, null);
    }

    public void loadImageWithOptions(final DraweeView view, final Uri uri,
                                     ResizeOptions options) {
        loadImageWithFlags(view, uri, options, false, false);
    }

    /**
     * A null uri throws at the log line, before any loading starts. When overrideOptions is null,
     * the request is deferred until SizeDeterminer reports a usable size, and that width and
     * height become the ResizeOptions.
     */
    public void loadImageWithFlags(final DraweeView view, final Uri uri, @Nullable final ResizeOptions overrideOptions,
                                   final boolean animatedFlag, final boolean useDefaultDecode) {
        LogFacade.debug(TAG, "loadImage uri:%s resize:%s", uri.toString(), overrideOptions);

        // Unless useDefaultDecode is set, animated images decode a preview frame taken from their
        // last frame, so an animation that is not autoplaying shows its final frame as a still.
        final ImageDecodeOptions decodeOptions = useDefaultDecode ? ImageDecodeOptions.defaults() :
                ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).
                        setUseLastFrameForPreview(true).build();

        if (overrideOptions == null) {
            // If the view already has a valid size, the callback runs synchronously inside
            // addCallback. Otherwise it runs from a later pre-draw pass, so the image request is
            // not built until layout gives a size.
            new SizeDeterminer(view).addCallback(new SizeReadyCallback() {
                @Override
                public void onSizeReady(int width, int height) {
                    LogFacade.debug(TAG, "loadImage onSizeReady w:%d h:%d", width, height);

                    ResizeOptions resizeOptions = ResizeOptions.forDimensions(width, height);
                    loadImageRequest(view, uri, resizeOptions, animatedFlag, useDefaultDecode, decodeOptions);
                }
            });
        } else {
            loadImageRequest(view, uri, overrideOptions, animatedFlag, useDefaultDecode, decodeOptions);
        }
    }

    /**
     * Passing the view's current controller as the old controller lets Fresco reuse it for the new
     * request instead of allocating another.
     */
    private void loadImageRequest(final DraweeView view, final Uri uri, @Nullable final ResizeOptions overrideOptions,
                                  final boolean animatedFlag, final boolean useDefaultDecode, final ImageDecodeOptions decodeOptions) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions)
                .setResizeOptions(overrideOptions).build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String s,
                                                @Nullable ImageInfo imageInfo,
                                                @Nullable Animatable animatable) {

                        // The listener only logs when the result is animated; it does not start or
                        // stop playback.
                        if (animatable != null) {
                            //animated image
                            Log.d(TAG, "onFinalImageSet,imageInfo|animatable==>>>>"+imageInfo +"|"+animatable);
                        }
                    }
                });

        // With both flags false, autoplay stays off and animated images remain on their preview
        // frame.
        if (useDefaultDecode || animatedFlag) {
            builder.setAutoPlayAnimations(true);
        }

        view.setController(builder.build());
    }

    /**
     * Called by FrescoLoader$4 once a measured size is ready. Autoplay is always on. Rounding
     * changes only after the final image is set, and only if the hierarchy already has
     * RoundingParams; without them the image is left unrounded. Animated results get radius as
     * pixels, while still images get radiusDp converted through dipToPx.
     */
    void loadAnimImgAsRound(
            final DraweeView view, final Uri uri, final int radius, final int radiusDp,
            @Nullable final ResizeOptions overrideOptions,
            final boolean animatedFlag) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(overrideOptions).build();

        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String s,
                                                @Nullable ImageInfo imageInfo,
                                                @Nullable Animatable animatable) {

                        // The cast requires the view to use a GenericDraweeHierarchy; any other
                        // hierarchy type throws ClassCastException when the image arrives.
                        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) view.getHierarchy();

                        if (animatable != null) {
                            //animated image
                            RoundingParams roundingParams = hierarchy.getRoundingParams();
                            if (roundingParams != null) {
                                roundingParams.setCornersRadius(radius);
                                hierarchy.setRoundingParams(roundingParams);
                            }
                        } else {
                            //not animated.
                            RoundingParams roundingParams = hierarchy.getRoundingParams();
                            if (roundingParams != null) {
                                // BITMAP_ONLY rounds the bitmap itself instead of drawing an
                                // overlay, and it is set only on the still-image branch.
                                roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
                                roundingParams.setCornersRadius(DisplayUtil.dipToPx(radiusDp));
                                hierarchy.setRoundingParams(roundingParams);
                            }
                        }
                    }
                }).build());
    }

    /**
     * 返回缓存文件
     */
    public static File getFrescoImgFile(String url) {
        // Builds the encoded cache key the same way the pipeline does, so only a file fetched
        // earlier for this exact URL string is found. Returns null when nothing is stored in the
        // main disk cache, for example when the image was never fetched or was evicted.
        ImageRequest imageRequest = ImageRequest.fromUri(url);
        DefaultCacheKeyFactory defaultCacheKeyFactory =
                DefaultCacheKeyFactory.getInstance();
        CacheKey cacheKey = defaultCacheKeyFactory.getEncodedCacheKey(imageRequest, null);
        BinaryResource binaryResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        File cacheFile = null;
        if (null != binaryResource) {
            // Assumes the disk cache hands back file-backed resources; that is what lets the
            // caller receive a File directly.
            cacheFile = ((FileBinaryResource) binaryResource).getFile();
        }
        if (cacheFile != null) {
            LogFacade.debug(TAG, "getFrescoImgFile : " + cacheFile.getAbsolutePath());
        }
        return cacheFile;
    }

    /**
     * Computed once when the class loads. For example, a screen 1080 pixels wide gives a cap of
     * 360.
     */
    private static final int imageSizeLimit = DisplayUtil.getScreenWidth() / 3;

    /**
     * Decodes no larger than an imageSizeLimit-by-imageSizeLimit square, allows animation and
     * applies no blur.
     */
    public static void loadSimpleImage(SimpleDraweeView view, String url) {
        //控制图片的最大尺寸，范例内为 屏宽的 1/3
        final ResizeOptions resizeOptions = new ResizeOptions(imageSizeLimit, imageSizeLimit);
        loadSimpleImageWithOptions(view, url, resizeOptions);
    }

    public static void loadSimpleImageWithOptions(SimpleDraweeView view, String url, ResizeOptions resizeOptions) {
        loadSimpleImageFull(view, url, resizeOptions, null, true, false);
    }

    public static void loadSimpleImageFull(SimpleDraweeView view, final String url, ResizeOptions resizeOptions, ControllerListener listener,
                                           final boolean allowAnimated, final boolean needBlurEffect) {

        // A null view or an empty url returns silently with no controller set, so the view keeps
        // whatever it already showed.
        if (view == null) return; // view 为null 的时候，加载失败

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Progressive rendering lets progressive JPEGs show partial scans while they load. Every
        // listener callback is empty, and requiresExtraMap returns false, so producers are never
        // asked to build extra maps.
        ImageRequestBuilder imageRequestBuilder =
                ImageRequestBuilder.newBuilderWithSource(toUri(url, 0)).setProgressiveRenderingEnabled(true)
                        .setResizeOptions(resizeOptions).setRequestListener(new RequestListener() {
                            @Override
                            public void onRequestStart(ImageRequest continueAtLoading, Object otherRequestParam, String producerId, boolean active) {

                            }

                            @Override
                            public void onRequestFailure(ImageRequest findErrorRequest, String producerId, Throwable throwable, boolean triggerLowRes) {

                            }

                            @Override
                            public void onRequestSuccess(ImageRequest findRequestId, String producerId, boolean direct) {

                            }

                            @Override
                            public void onProducerFinishWithSuccess(String requestId, String producerId, @Nullable Map<String, String> extraMap) {

                            }

                            @Override
                            public void onProducerFinishWithFailure(String requestId, String errorMsg, Throwable throwable, @Nullable Map<String, String> extraMap) {

                            }

                            @Override
                            public void onProducerFinishWithCancellation(String requestId, String producerId, @Nullable Map<String, String> extraMap) {

                            }

                            @Override
                            public void onProducerStart(String exceptionMessage, String producerId) {

                            }

                            @Override
                            public void onUltimateProducerReached(String requestId, String producerId, boolean receiveOrTransfer) {

                            }

                            @Override
                            public void onProducerEvent(String producerName, String routeType, String errorMessage) {

                            }

                            @Override
                            public boolean requiresExtraMap(String requestId) {
                                return false;
                            }

                            @Override
                            public void onRequestCancellation(String requestId) {

                            }
                        });

        if (needBlurEffect) {
            // The blur runs as a pipeline postprocessor, built with the view's context and 50 as
            // its radius argument, before the image reaches the view.
            imageRequestBuilder = imageRequestBuilder.setPostprocessor(new BlurPostprocessor(view.getContext(), 50));
        }

        ImageRequest imageRequest =
                imageRequestBuilder.build();
        // The listener may be null. Autoplay is on only when allowAnimated is true and the URL's
        // last segment names a GIF or WebP.
        view.setController(
                Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(view.getController())
                        .setControllerListener(listener)
                        .setAutoPlayAnimations(isAnimatedUrl(url) && allowAnimated)
                        .build()
        );
    }

    /**
     * Example: "img/B.GIF?v=1" gives the segment "b.gif?v=1", which contains ".gif", so the result
     * is true. A URL ending in "/" or with no "/" returns false. Any WebP name counts, even a
     * still one.
     */
    private static boolean isAnimatedUrl(final String url) {
        if (TextUtils.isEmpty(url)) return false;

        int index = url.lastIndexOf("/");
        if (index >= 0 && index < url.length() - 1) {
            String subUrl = url.substring(index + 1).toLowerCase();
            if (subUrl.contains(".gif") || subUrl.contains(".webp")) {
                return true;
            }
        }
        return false;
    }

    public static Uri toUri(String url, int resId) {
        Uri uri;
        if (url.startsWith("http") || url.startsWith("res://") || url.startsWith("asset://")
                || url.startsWith("android") || url.startsWith("content://")) {
            uri = Uri.parse(url);
        } else {
            uri = Uri.fromFile(new File(url));
        }
        return uri;
    }

    public enum SizeType {
        Size_00,
        Size_300,
        Size_120,
        Size_64
    }
}
