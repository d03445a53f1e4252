/*
 * Implements the media picker service by launching image, video, mixed media, cropper and music
 * screens from a fragment or activity. For each of these, a matching parse method turns the
 * returned intent back into a URI, path, bean or result code. Image results fall back to a cropped
 * path from the material library when the local selector returns nothing. getTTS works
 * differently: it synthesizes speech to a file and reports back asynchronously through a callback
 * posted to the main thread.
 */
package com.dalvitix.muslim.biz.material;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.duowan.baseapi.media.IMediaPicker;
import com.duowan.baseapi.media.MusicBean;
import com.duowan.baseapi.media.VideoEditCallback;
import com.duowan.baseapi.media.VideoEditException;
import com.duowan.bi.videocropper.CropLauncher;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.material.materiallibrary.MaterialMainActivity;
import com.dalvitix.muslim.biz.material.music.MusicDataSource;
import com.yy.bimodule.music.MusicChooserHelper;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.resourceselector.resource.ResourceSelectorUtils;
import com.yy.bimodule.resourceselector.resource.filter.DurationSelectableFilter;
import com.yy.bimodule.resourceselector.resource.filter.FileTypeSelectableFilter;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;
import com.yy.bimodule.musiccropper.MusicCrop;
import com.yy.commonutil.system.RuntimeContext;
import com.dalvitix.muslim.base.thread.ToastUtil;
import com.yy.mobile.http.HttpClientManager;

import java.io.File;
import java.util.List;

import tv.athena.annotation.TypeOnlyMarker;

@TypeOnlyMarker
public class MediaPickerImpl implements IMediaPicker {
    private Bundle bundle;

    @Override
    public void setExtras(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * 打开本地图片选择页面
     *
     * @param fragment  fragment,用于resultCallback
     * @param size      图片类型标记,含gif标记时允许选择gif
     * @param fileCount 选择的图片数量
     */
    @Override
    public void startImagePickerForResult(Fragment fragment, int size, int fileCount) {
        // Multi-select is switched off inside openImagePicker, and parseImageResult reads only the
        // first selected item in any case.
        openImagePicker(fragment, size, fileCount);
    }

    /**
     * 打开在线相册页面
     */
    @Override
    public void startOnLineImagePickerForResult(Activity activity, int requestCode) {
        openOnlineImagePicker(activity, requestCode);
    }

    private void openOnlineImagePicker(Activity activity, int requestCode) {
        // A null activity opens nothing and gives no error.
        if (null == activity) {
            return;
        }
        MaterialMainActivity.start(activity, 1, requestCode);
    }

    /**
     * Opens a single-select image picker. Gif files are filtered out unless bit 4 of size is set,
     * e.g. size 4 keeps them. size is the row's request code (IMediaPicker's first argument), under
     * which the row reads the result.
     */
    private void openImagePicker(Fragment fragment, int size, int fileCount) {
        // 选择类型: 1 图片, 2 视频, 3 全部
        ResourceSelectorUtils.createConfigBuilder(fragment).setSelectType(1)
            .setImageLoader(ImageSelectorLoader.class).setMultiSelect(false)
            .setFilters((size & 4) != 0 ? null : new FileTypeSelectableFilter(2, "gif"))
            .setMaxCount(fileCount).setRequestCode(size).open();
    }

    /**
     * 图片选择成功后解析图片路径
     */
    @Override
    public Uri parseImageResult(int requestCode, int resultCode, Intent data) {
        // The local selector's result is tried first, and the intent is read as a crop result only
        // if that gives null. A selector result whose file is missing therefore also falls through
        // to the crop extra.
        Uri uri = getImageFromResult(requestCode, resultCode, data);
        if (uri == null) {
            uri = getCroppedImageFromResult(requestCode, resultCode, data);
        }
        return uri;
    }

    private Uri getImageFromResult(int requestCode, int resultCode, Intent data) {
        Uri imageUri = null;
        // Only resultCode and data are examined, not requestCode, so the caller must call this
        // only for its own request.
        List<LocalResource> localResources = ResourceSelectorUtils.getSelectedResults(resultCode, data);
        if (null != localResources && localResources.size() > 0) {
            // Only the first selected resource is used.
            File file = new File(localResources.get(0).path);
            if (file.exists() && file.canRead()) {
                imageUri = Uri.fromFile(file);
            } else {
                // A missing or unreadable file shows a toast with the resource's string form
                // appended, and null is returned.
                ToastUtil.showText(
                    RuntimeContext.getApplicationContext().getString(R.string.str_app_image_no_find)
                        + localResources.get(0));
            }
        }
        return imageUri;
    }

    private Uri getCroppedImageFromResult(int requestCode, int resultCode, Intent data) {
        // Needs RESULT_OK and a non-null intent; a missing or empty path extra also gives null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String croppedImagePath = data.getStringExtra("ext_material_lib_crop_path");
            if (!TextUtils.isEmpty(croppedImagePath)) {
                return Uri.fromFile(new File(croppedImagePath));
            }
        }
        return null;
    }

    /**
     * 打开视频选择页面
     *
     * @param durationMs 限制视频被选择的最小时长
     */
    @Override
    public void startVideoPickerForResult(Fragment fragment, int durationMs, String[] videoType, int requestCode) {
        // Select type 2 is video. Both filters apply: the extension must be one of videoType, and
        // the duration must reach durationMs.
        ResourceSelectorUtils.createConfigBuilder(fragment).setSelectType(2)
            .setImageLoader(ImageSelectorLoader.class).setMultiSelect(false)
            .setFilters(
                new FileTypeSelectableFilter(1, videoType),
                new DurationSelectableFilter(2, durationMs))
            .setRequestCode(requestCode).open();
    }

    /**
     * 解析视频选择返回的数据
     */
    @Override
    public String parseVideoResult(int requestCode, int resultCode, Intent data) {
        // Same checks as the image result, but the absolute path is returned as a string instead
        // of a URI.
        String videoPath = null;
        List<LocalResource> localResources = ResourceSelectorUtils.getSelectedResults(resultCode, data);
        if (null != localResources && localResources.size() > 0) {
            File file = new File(localResources.get(0).path);
            if (file.exists() && file.canRead()) {
                videoPath = file.getAbsolutePath();
            } else {
                ToastUtil.showText(
                        RuntimeContext.getApplicationContext().getString(R.string.str_app_video_no_find)
                                + localResources.get(0));
            }
        }
        return videoPath;
    }

    @Override
    public void startVideoCropperForResult(Fragment fragment, String inputPath, String outputPath, long duration,
                                           int rawW, int rawH, int rawOrientation, int limit, int requestCode) {
        // Arguments are renamed on the way: rawOrientation becomes the cropper's type and limit
        // its start time.
        CropLauncher.fromFragment(fragment)
            .setType(rawOrientation).setInputPath(inputPath)
            .setOutputPath(outputPath).setDuration(duration).setSize(rawW, rawH)
            .setStartTime(limit).setRequestCode(requestCode)
            .open();
    }

    @Override
    public int parseVideoCropResult(int requestCode, int resultCode, Intent data) {
        // How the returned intent is read is left entirely to CropLauncher.
        return CropLauncher.getResultCode(requestCode, resultCode, data);
    }

    @Override
    public void startMusicPickerForResult(Fragment fragment, int channelId, String[] strSoundSource, int iRequestCode) {
        // Tracks come from MusicDataSource and are listed only if MusicDisplayFilter accepts them;
        // the chooser plays a track on selection.
        MusicChooserHelper.createBuilder(fragment)
            .setMusicModuleTransferClz(MusicDataSource.class)
            .setAutoPlay(true)
            .setHttpClient(HttpClientManager.getInstance().getClient(1))
            .setDisplayFilter(new MusicDisplayFilter())
            .setRequestCode(iRequestCode)
            .open();

    }

    @Override
    public MusicBean parseMusicResult(int requestCode, int resultCode, Intent data) {
        MusicEntry entry = MusicChooserHelper.getResultEntry(resultCode, data);
        if (entry != null) {
            // The title joins singer and name, for example "A" and "B" give "A - B"; with no
            // entry, null is returned.
            return new MusicBean(entry.getSinger() + " - " + entry.getName(), entry.getLocalPath(), entry.getPicUrl());
        }
        return null;
    }

    @Override
    public void startMusicCropperForResult(Fragment fragment, String inputPath, String outputPath, int duration, String title, String artist, int iRequestCode) {
        // title is passed as the cropper's name and artist as its image URL.
        MusicCrop.newBuilder(fragment)
            .setInputPath(inputPath)
            .setOutputPath(outputPath)
            .setOutputDurationMs(duration)
            .setRequestCode(iRequestCode)
            .setName(title)
            .setImageUrl(artist)
            .open();
    }

    @Override
    public int parseMusicCropResult(int requestCode, int resultCode, Intent data) {
        return MusicCrop.parseMusicCropResult(requestCode, resultCode, data);
    }

    /**
     * Speaks textstr into the file per with the platform's speech engine. Speed, pitch and volume
     * are 5 for normal speech (a negative value keeps the engine's own); the platform's volume
     * goes no higher than 1. The callback hears onDone once the file is written or
     * onError when synthesis fails, on the main thread.
     */
    @Override
    public void getTTS(String textstr, String outName, int speed, int vol, int pit, String per, VideoEditCallback callback) {
        // Every result for the caller is posted through this handler, so the callback runs on the
        // main thread whatever thread the engine uses for its listeners.
        Handler main = new Handler(Looper.getMainLooper());
        // The init lambda is written before the engine exists, and a lambda can capture only
        // effectively final locals, so it reads the engine through this one-element holder when it
        // runs.
        TextToSpeech[] engine = new TextToSpeech[1];
        engine[0] = new TextToSpeech(RuntimeContext.getApplicationContext(), status -> {
            TextToSpeech tts = engine[0];
            // Shared by the init, utterance-error and queueing failure paths; it shuts the engine
            // down before reporting, so each failure releases it.
            Runnable failed = () -> {
                tts.shutdown();
                callback.onError(new VideoEditException(RuntimeContext.getApplicationContext()
                    .getString(R.string.video_ex_word_to_tts_fail), "speech synthesis failed: " + textstr));
            };
            // If the engine fails to initialise, nothing is synthesized and only the failure is
            // reported.
            if (status != TextToSpeech.SUCCESS) {
                main.post(failed);
                return;
            }
            // Dividing by 5 maps 5 to the normal rate 1.0 and 10 to 2.0; a negative value leaves
            // the engine's default.
            if (speed >= 0) {
                tts.setSpeechRate(speed / 5f);
            }
            if (pit >= 0) {
                tts.setPitch(pit / 5f);
            }
            Bundle params = new Bundle();
            // Volume 3 becomes 0.6, while 10 would be 2.0 and is capped at 1.
            if (vol >= 0) {
                params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, vol / 5f));
            }
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // The engine is shut down only after the file has been written, and then
                    // onDone is reported.
                    main.post(() -> {
                        tts.shutdown();
                        callback.onDone();
                    });
                }

                @Override
                public void onError(String utteranceId) {
                    main.post(failed);
                }
            });
            // per serves as both the output file and the utterance id. A non-SUCCESS return means
            // the request was not queued, so no progress callback will follow and the failure is
            // reported here instead.
            if (tts.synthesizeToFile(textstr, params, new File(per), per) != TextToSpeech.SUCCESS) {
                main.post(failed);
            }
        });
    }

    @Override
    public void startMediaPickerForResult(Fragment fragment, int durationMs, String[] videoType,int imgType,
        int requestCode) {
        // Select type 3 covers both images and videos, so one MediaPickerSelectableFilter checks
        // both kinds.
        ResourceSelectorUtils.createConfigBuilder(fragment).setSelectType(3)
            .setImageLoader(ImageSelectorLoader.class).setMultiSelect(false)
            .setFilters(new MediaPickerSelectableFilter(durationMs, videoType,imgType)).setRequestCode(requestCode)
            .open();
    }

    @Override
    public String parseMediaResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        List<LocalResource> localResources = ResourceSelectorUtils.getSelectedResults(resultCode, data);
        if (null != localResources && localResources.size() > 0) {
            File file = new File(localResources.get(0).path);
            if (file.exists() && file.canRead()) {
                path = file.getAbsolutePath();
            } else {
                // Same checks as the other parse methods, but the toast text is fixed here instead
                // of coming from resources.
                ToastUtil.showText("文件不存在或无法访问:" + localResources.get(0));
            }
        }
        return path;
    }
}
