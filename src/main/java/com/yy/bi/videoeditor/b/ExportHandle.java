/*
 * Runs a video export as an RxJava chain. It can unpack a watermark effect from the app assets and
 * add it to the preview filter session. It then captures the session's filter configuration, takes
 * the watermark out of the preview, and transcodes the source video to the destination path with
 * mixed audio. exportVideo links these stages and delivers the outcome to the caller's observer on
 * the main thread, while preparation and transcoding run on the io scheduler. Each running export
 * is an ExportTask kept in a shared CompositeDisposable. The watermark filter id passes between
 * stages inside the VideoExportBean.
 */
package com.yy.bi.videoeditor.b;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalsaza.api.transcode.Transcoder;
import com.zalsaza.audio.AudioMixer;
import com.zalsaza.gpuimagefilter.dispatch.FilterSession;
import com.zalsaza.utils.FP;
import com.yy.bi.videoeditor.bean.VideoExportBean;
import com.yy.bi.videoeditor.util.FileUtils2;
import com.yy.bi.videoeditor.util.ZipUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tv.athena.klog.api.KLog;

public class ExportHandle {

    private static final String TAG = "ExportVideoHandle";

    /**
     * Asset zip that is copied into effectDir and unpacked there to provide the watermark effect
     * file.
     */
    private final String waterEffectZipName = "waterEffect.zip";
    private Context mContext;
    /**
     * Holds one ExportTask per running export, so disposing a task through this container wakes
     * its blocked export thread and cancels its transcoder.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String effectDir;
    private String effectFilePath;

    public ExportHandle(Context context, String effectDir) {
        // Only the application context is kept, so the handle does not pin the shorter-lived
        // context it was given.
        this.mContext = context.getApplicationContext();
        this.effectDir = effectDir;
        // The file the unpacked watermark zip must provide; applyWaterEffect proceeds only when it
        // exists. If effectDir is null this string concatenation yields a path starting with
        // "null".
        effectFilePath = effectDir + File.separator + "effect0.ofeffect";
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * CompositeDisposable.remove also disposes what it removes, so removing an ExportTask disposes
     * it, which nulls its callback; a null argument returns false.
     */
    public boolean removeDisposable(Disposable disposable) {
        if (disposable == null || disposables == null) {
            return false;
        }
        return disposables.remove(disposable);
    }


    /**
     * clear disposes and drops every held task while the container stays usable for later exports.
     */
    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Chains preparation, the listener notice and the transcoding stage, then subscribes
     * taskObserver, which turns the Rx events into calls on the task and from there on the
     * caller's observer.
     */
    public void exportVideo(FilterSession playerFilterSession, final VideoExportBean videoExportBean, final ExportObserver<String> observer,
        final ExportStartListener listener) {
        // The task both relays results to observer and is handed to observer as its Disposable, so
        // a caller that disposes it stops the whole export.
        final ExportTask task = new ExportTask(observer);
        final ExportObserver taskObserver = new ExportObserver() {

            @Override
            public void onSubscribe(Disposable d) {
                // Storing the upstream disposable in the task lets a dispose of the task also
                // cancel the Rx chain, and makes isDisposed track that chain.
                task.setDisposable(d);
                // add to ExportHandle,合成完成后用于清理
                addDisposable(task);
                if (task != null) {
                    // The caller receives the task rather than d, so its dispose also releases the
                    // latch and cancels the transcoder.
                    task.onSubscribe(task);
                }
            }

            @Override
            public void onSuccess(Object value) {
                if (task != null) {
                    // The emitted value is not used; the caller is given the bean's dstPath.
                    task.onSuccess(videoExportBean.dstPath);
                }
                // ExportHandle clean the task
                removeDisposable(task);
            }

            @Override
            public void onFailure(Throwable e) {
                KLog.error(TAG, "save onFailure", e);
                if (task != null) {
                    task.onFailure(e);
                }
                // Same order as on success: report first, then remove and dispose the task.
                removeDisposable(task);
            }
        };


        // Watermark preparation runs on the io scheduler after subscribing on the main thread.
        Observable<String> observable = prepareExport(playerFilterSession, videoExportBean)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        notifyReady(value);
                    }

                    public void notifyReady(String value) {
                        // The listener hears once, on the io thread, after the watermark has been
                        // prepared and before transcoding starts.
                        if (listener != null) {
                            listener.onExportReady(videoExportBean);
                        }
                    }
                });

        // flatMap starts the export only after preparation has emitted its single item; an
        // exception in any stage skips to taskObserver.onFailure, and observeOn moves all observer
        // callbacks to the main thread.
        observable.flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) throws Exception {
                return exportAfterPrepare(playerFilterSession, videoExportBean, task, s);
            }
        }).observeOn(AndroidSchedulers.mainThread())
               .subscribe(taskObserver);

    }

    /**
     * The prepared value s is ignored; this only delegates to runExport.
     */
    private ObservableSource<String> exportAfterPrepare(FilterSession playerFilterSession, VideoExportBean videoExportBean, ExportTask task, String s) throws Exception {
        return runExport(playerFilterSession, videoExportBean, task);
    }

    /**
     * Runs three steps in order on the io scheduler: capture the filter config, transcode
     * (blocking until the task's latch is released), then emit dstPath.
     */
    public Observable<String> runExport(final FilterSession playerFilterSession, final VideoExportBean videoExportBean, @NonNull final
    ExportTask task) {
        return Observable.just("export")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        applyFilterConfig(playerFilterSession, videoExportBean, value);
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        startExport(videoExportBean, task, value);
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return endExport(videoExportBean, s);
                    }
                });
    }

    /**
     * Copies the session's filter config into the bean and takes the watermark filter out of the
     * preview session.
     */
    private static void applyFilterConfig(FilterSession playerFilterSession, VideoExportBean videoExportBean, String value) throws Exception {
        KLog.info(TAG, "apply export");
        if (playerFilterSession == null) {
            throw new Exception("playerFilterSessionWrapper is null");
        }
        if (videoExportBean == null) {
            throw new Exception("videoExportBean is null");
        }

        // Read before the removal below, so the stored config still contains the watermark filter
        // added by applyWaterEffect, while the preview session loses it.
        String filterConfig = playerFilterSession.getFilterConfig();
        KLog.info(TAG, "filterConfig=>" + filterConfig);
        videoExportBean.filter = filterConfig;
        // clean watermark effect
        if (videoExportBean.mWatermark == 1 && videoExportBean.mWatermarkEffectId != -1) {
            // Resetting the id to -1 stops a later call from removing the filter a second time.
            playerFilterSession.removeFilter(videoExportBean.mWatermarkEffectId);
            videoExportBean.mWatermarkEffectId = -1;
        }
    }


    /**
     * Builds and runs a Transcoder on the current io thread, then blocks until the task's latch is
     * released; it throws unless the transcoder reported success or the task was disposed.
     */
    private void startExport(VideoExportBean videoExportBean, @NonNull ExportTask task, String path) throws Exception {
        KLog.info(TAG, "start export");
        if (mContext == null) {
            throw new Exception("mContext is null");
        }
        if (videoExportBean == null || videoExportBean.videoEditBean == null) {
            throw new Exception("videoExportBean or videoEditBean is null");
        }

        String desPath = videoExportBean.dstPath;
        String srcPath = videoExportBean.videoEditBean.mSrcVideoPath;
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(desPath)) {
            throw new Exception("srcPath or desPath is empty!");
        }
        File srcFile = new File(srcPath);

        // A missing source file fails the export before any audio or transcoder setup.
        if (!srcFile.exists()) {
            throw new Exception("bg video is no find");
        }

        AudioMixer audioMixer = new AudioMixer(mContext);
        String mBgMusicPath = videoExportBean.videoEditBean.mBgMusicPath;
        float originalVol = videoExportBean.videoEditBean.mBgVideoVolRate;
        audioMixer.setMusicVolume(videoExportBean.videoEditBean.mBgMusicVolRate);
        audioMixer.setVideoVolume(originalVol);

        // A magic audio file takes precedence; the background music path is used only when no
        // magic audio path is set.
        if (!FP.empty(videoExportBean.mMagicAudioFilePath)) {
            audioMixer.setMagicAudioPath(videoExportBean.mMagicAudioFilePath);
        } else if (!TextUtils.isEmpty(mBgMusicPath)) {
            audioMixer.setBackgroundMusicPath(mBgMusicPath);
        }

        int videoBitrate = videoExportBean.getVideoBitrate();

        // 处理读取人脸模型的路径
        String faceModelPath = null;
        // The face model is looked up beside the source video, e.g. /a/b/v.mp4 gives
        // /a/b/model/of_face; when that file is absent, null is passed.
        File faceModelFile = new File(new File(videoExportBean.videoEditBean.mSrcVideoPath).getParent() + File.separator + "model" + File.separator +
            "of_face");
        if (faceModelFile.exists()) {
            faceModelPath = faceModelFile.getPath();
        }

        Transcoder transcoder = new Transcoder(mContext,
                srcPath,
                desPath,
                audioMixer,
                true,
                false, faceModelPath);
        transcoder.setVideoQuality(22);
        // The integer bitrate is divided by 1000 as a float, e.g. 4000000 becomes 4000.0.
        transcoder.setVideoBitrate(videoBitrate / 1000.0F);

        if (!TextUtils.isEmpty(videoExportBean.filter)) {
            // Applies the filter JSON captured in applyFilterConfig, so the export renders the
            // same filters as the preview had.
            transcoder.getMediaFilter().setFilterJson(videoExportBean.filter);
        }
        transcoder.setMediaListener(task);
        // The task listens to the transcoder and holds it, so a dispose from another thread can
        // cancel it mid-run.
        task.setExporter(transcoder);

        try {
            // If transcode throws, the latch is counted down so the await below cannot block
            // forever; error stays null, which leads to the generic "export end error".
            transcoder.transcode();
        } catch (Exception e) {
            // ignore exception
            task.getLatch().countDown();
        }

        try {
            // Blocks until onComplete2, onError, dispose or the catch above counts down the latch;
            // an interrupt is only logged and cleanup still follows.
            task.getLatch().await();
        } catch (InterruptedException e) {
            KLog.error(TAG, "export error ", e);
        }

        // Runs after every outcome, so the transcoder is cancelled, released and detached before
        // this method returns or throws.
        task.cancelExport();

        // A disposed task ends without throwing, so a cancelled export does not reach the observer
        // as a failure.
        if (!task.isSuccess() && !task.isDisposed()) {
            Exception e = task.getError();
            throw e == null ? new Exception("export end error") : e;
        }
    }

    /**
     * The incoming value is ignored; the stage's result is the bean's dstPath.
     */
    private static String endExport(VideoExportBean videoExportBean, String path) throws Exception {
        KLog.info(TAG, "end export");
        return videoExportBean.dstPath;
    }

    private Observable<String> prepareExport(final FilterSession playerFilterSession, final VideoExportBean videoExportBean) {
        // A null effectDir becomes empty, which makes both watermark steps skip.
        String waterEffectDir = this.effectDir == null ? "" : this.effectDir;
        return Observable.just(waterEffectDir)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String waterEffectDir) throws Exception {
                        prepareWaterEffect(videoExportBean, waterEffectDir);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String waterEffectDir) throws Exception {
                        applyWaterEffect(videoExportBean, playerFilterSession, waterEffectDir);
                    }
                });
    }


    /**
     * Only for mWatermark == 1 and a non-empty directory: wipes the directory, copies the asset
     * zip into effectDir and unpacks it there.
     */
    private void prepareWaterEffect(VideoExportBean videoExportBean, String waterEffectDir) throws Exception {
        boolean exportWatermark = videoExportBean.mWatermark == 1;
        if (exportWatermark && !TextUtils.isEmpty(waterEffectDir)) {
            KLog.info(TAG, "start prepare water effect:" + waterEffectDir);
            // The directory is deleted first so no files left by an earlier export remain among
            // the unpacked ones.
            FileUtils2.deleteDir(waterEffectDir);
            File wkEffectFile = new File(effectDir, waterEffectZipName);
            boolean ret;
            if (!wkEffectFile.getParentFile().exists()) {
                ret = wkEffectFile.getParentFile().mkdirs();
            } else {
                ret = true;
            }
            // If creating the directory, copying or unzipping fails, nothing is thrown; the effect
            // file is then absent and applyWaterEffect skips the watermark.
            if (ret && FileUtils2.copyAssetFile(mContext, waterEffectZipName, wkEffectFile.getAbsolutePath())) {
                try {
                    ZipUtils.unzip(wkEffectFile.getAbsolutePath(), effectDir);
                } catch (Exception e) {
                    KLog.error(TAG, "Unzip Water Effect Failed", e);
                }
            }

        }

    }

    /**
     * 添加配置到filtersession
     */
    private void applyWaterEffect(VideoExportBean exportBean, FilterSession playerFilterSession, String waterEffectDir) throws Exception {
        // Requires the effect file unpacked by prepareWaterEffect; the new filter id is stored in
        // the bean so applyFilterConfig can remove it from the preview after capturing the config.
        File f = new File(effectFilePath);
        boolean exportStamp = exportBean.mWatermark == 1;
        if (exportStamp && !TextUtils.isEmpty(waterEffectDir) && f.isFile() && f.exists()) {
            KLog.info(TAG, "start waterEffectDir:" + waterEffectDir);
            int totalDuration = exportBean.videoDuration;

            int watermarkEffectId = playerFilterSession.addFilter(14, "-1");

            Map<Integer, Object> map = new HashMap();
            map.put(1, effectFilePath);

            // This value pair runs from 0 to the bean's videoDuration, widened from int to long.
            map.put(32, new long[]{0, totalDuration});
            map.put(4096, true);
            playerFilterSession.updateFilterParams(watermarkEffectId, map);
            exportBean.mWatermarkEffectId = watermarkEffectId;
        }
    }


    // callback
    public interface ExportStartListener {
        /**
         * Called once per export, on the io thread, after watermark preparation and before
         * transcoding.
         */
        void onExportReady(VideoExportBean videoExportBean);
    }

}
