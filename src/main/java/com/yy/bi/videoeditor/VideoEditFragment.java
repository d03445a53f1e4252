/*
 * A fragment that runs a material-driven video editor, with a child preview fragment for playback
 * and a child input fragment for user media. When the activity is created it checks the material's
 * effect version against the app's, copies fonts, reads uiinfo.conf into editBean, and sets up
 * playback, background music and sound-effect clips. Once the player reports onPrepared,
 * startPreviewEffect installs the GPU effect. A changed input path repeats the load, audio and
 * effect steps. startExport passes the same editBean and the clip list in editSegments to
 * ExportHandle, and relays its progress and result to the caller's observer.
 */
package com.yy.bi.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zalsaza.api.common.HardwareConfig;
import com.zalsaza.api.transcode.TranscodeProxy;
import com.zalsaza.detect.face.FaceDetectResult;
import com.zalsaza.filter.VideoFilter;
import com.zalsaza.gpuimagefilter.dispatch.FilterSession;
import com.zalsaza.gpuimagefilter.utils.ConfigKeys;
import com.zalsaza.svplayer.MediaPlayer;
import com.yy.bi.videoeditor.a.ExportCallback;
import com.yy.bi.videoeditor.a.ProgressListener;
import com.yy.bi.videoeditor.b.ExportHandle;
import com.yy.bi.videoeditor.b.ExportObserver;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.MusicEffectConfig;
import com.yy.bi.videoeditor.bean.VideoEditBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.bean.VideoEffectConfig;
import com.yy.bi.videoeditor.bean.VideoExportBean;
import com.yy.bi.videoeditor.bean.VideoInputBean;
import com.yy.bi.videoeditor.report.VESrvMgr;
import com.yy.bi.videoeditor.util.AppMetaData;
import com.yy.bi.videoeditor.util.ConfigParser;
import com.yy.bi.videoeditor.util.FileUtils2;
import com.yy.bi.videoeditor.util.Version;
import com.yy.commonutil.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.klog.api.KLog;

/**
 * Receives player errors, preview progress and prepare events, and export requests from the host
 * through the three implemented interfaces.
 */
public class VideoEditFragment extends VEBaseFragment implements MediaPlayer.OnErrorListener, ExportCallback, ProgressListener {
    private static final String TAG = "VideoEditFragment";

    /**
     * Filled in onCreate from the fragment arguments and read by almost every method, so nothing
     * here may run before onCreate.
     */
    public  VideoEditOptions options;
    /**
     * Looked up by tag in onActivityCreated; isPlaying, initPreview and the audio methods call it
     * without a null check, so the child fragment must exist by then.
     */
    private VideoPreviewFragment previewFragment = null;
    private UserInputFragment userInputFragment;
    private View previewContainer;
    private VideoPreviewCallback callback;
    /**
     * Created in initPreview only while an activity is attached; cancelExport and onDestroy clear
     * its disposables when it exists.
     */
    private ExportHandle exportTask;
    /**
     * Collects parsed config, source and music paths, volume rates, audio ids and the applied
     * effect id; startExport hands this same object to the export bean.
     */
    private VideoEditBean editBean = new VideoEditBean();
    /**
     * 音乐，音效片段列表
     */
    private VideoClipList editSegments = new VideoClipList();
    /**
     * Becomes true in onPrepared and stays true; onPause and onResume touch playback only after it
     * is set.
     */
    private boolean previewPrepared = false;
    //保存视频时，视频的路径
    private String exportPath;
    /**
     * Set only when onPause actually paused a playing preview, so onResume restarts only playback
     * that this fragment paused.
     */
    boolean resumeNeeded = false;
    /**
     * 使用给定的路径初始化新视频编辑界面。
     *
     * @param options 视频编辑参数集合
     * @return 创建的视频编辑界面
     */
    static VideoEditFragment newInstance(VideoEditOptions options) {
        Bundle args = new Bundle();
        // Stored under the key that onCreate reads back; being Serializable, the options come back
        // in the arguments when the fragment is recreated.
        args.putSerializable("KEY_OPTIONS", options);

        VideoEditFragment fragment = new VideoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments there are no options, and every later step would fail, so creation
        // stops here; the fragment is meant to be built through newInstance.
        if (args == null) {
            throw new RuntimeException("onCreate(): get VideoEditOptions from arguments failed. null");
        }
        options = (VideoEditOptions) args.getSerializable("KEY_OPTIONS");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ve_video_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewContainer = view.findViewById(R.id.video_preview_container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The reporting, stats and toast service classes are registered on the singleton before
        // the checks below use them; onDestroy releases them.
        VESrvMgr.getInstance().setReportEventSrvClass(options.reportEventClass);
        VESrvMgr.getInstance().setStatSrvClass(options.statSrvClass);
        VESrvMgr.getInstance().setIVEToastSrv(options.toastSrvClass);
        VESrvMgr.getInstance().setMaterialId(options.materialId);
        VESrvMgr.getInstance().setMaterialName(options.materialName);

        // Both children are found by tag rather than created here, so they must already be in the
        // child fragment manager.
        previewFragment = (VideoPreviewFragment) getChildFragmentManager().findFragmentByTag("video_preview_fragment");
        userInputFragment = (UserInputFragment) getChildFragmentManager().findFragmentByTag("user_input_fragment");

        // 1. 检查滤镜版本
        if (!checkOrangeFilterVersion()) {
            // 滤镜版本有问题，目前已经弹框提示并提供了回退路径了。
            // 这儿静默返回就行了。
            return;
        }

        // 2. 拷贝字体文件
        copyFontFiles();
        // 3. 加载视频信息
        loadVideoInfo();
        // 4. 初始化预览组件
        initPreview();
        // 5. 初始化UI输入组件
        initInputComponent();
        // 6. 如果现在不是自动播放，那么要让预览停下来。
        if (!options.isAutoPlay) {
            stopPreview();
        }

        // 7. 加载视频扩展信息
        loadExtendInfo();
    }

    /**
     * 检查素材的滤镜版本是否不高于当前 apk 内的滤镜版本。
     */
    private boolean checkOrangeFilterVersion() {
        Activity activity = getActivity();
        if (null == activity) {
            return false;
        }

        // Resolves the material's effect parameter file, from which ConfigParser reads the
        // effect's required version.
        final String ofParamPath = options.getResAbsolutePath(options.videoInputBean.video_effect);
        // 当前 apk 内的滤镜版本
        final String ofVersionOfAssets = AppMetaData.getFilterVersion(activity);
        // 素材滤镜要求的版本
        final String ofParamVersionOfEffect = ConfigParser.getOfVersion(ofParamPath);
        boolean newOldMatched = true;
        Version version = new Version(ofParamVersionOfEffect);
        Version versionOfAssets = new Version(ofVersionOfAssets);
        // A compare result of zero or more means the app's version is at least the one the
        // material asks for, so the material can run; anything lower shows the dialog below.
        if (versionOfAssets.compare(version) >= 0) {
            newOldMatched = true;
        } else {
            newOldMatched = false;
        }

        if (newOldMatched) {
            // 滤镜正常
            return true;
        }

        // 滤镜版本不匹配。
        Throwable ex = new com.duowan.baseapi.media.VideoEditException(getString(R.string.orange_filter_effect), new Exception("orange filter version is low to effect version"));

        VESrvMgr.getInstance().getReportEventSrv().onReportEvent("\u7d20\u6750\u672c\u5730\u5316\u89c6\u9891\u5236\u4f5c", VESrvMgr.getInstance().getMaterialName(), ex.toString());

        // Both buttons close the activity. Confirm also calls callback.onFinished when a callback
        // is set. Because false is returned, onActivityCreated skips every later setup step.
        AlertDialog.Builder b = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
        b.setMessage(R.string.orange_filter_version);
        b.setNegativeButton(R.string.cancel, (dialog, which) -> onVersionDialogCancel(activity, dialog, which));
        b.setPositiveButton(R.string.confirm, (dialog, which) -> onVersionDialogConfirm(activity, dialog, which));
        b.show();
        return false;
    }

    /**
     * Cancel only finishes the host activity.
     */
    private static void onVersionDialogCancel(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    /**
     * callback is set only after onSessionReady, so it may still be null when the dialog is
     * confirmed.
     */
    private void onVersionDialogConfirm(Activity activity, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onFinished();
        }
        activity.finish();
    }

    /**
     * 把客户端所有的字体文件拷贝到素材包的相应目录下
     */
    private void copyFontFiles() { // 把客户端的字体文件拷贝到素材包
        // Entries lacking either a font path or a font name are skipped; other entries are handled
        // one by one.
        for (InputBean inputBean : options.inputBeanList) {
            if (TextUtils.isEmpty(inputBean.font_path) || TextUtils.isEmpty(inputBean.font_name)) {
                continue;
            }

            File file = new File(options.getResAbsolutePath(inputBean.font_path)); // 素材包内路径
            File filePhone = new File(options.getFontPath(inputBean.font_name)); // 手机内路径
            // Copies the font from the phone into the material directory. A copy failure or a
            // missing phone font is only printed, and the loop goes on to the next entry.
            if (filePhone.exists()) {
                try {
                    FileUtils2.copyFile(filePhone, file);
                } catch (IOException e) {
                    Throwable ex = new com.duowan.baseapi.media.VideoEditException(getString(R.string.video_ex_copy_font_fail), e);
                    ex.printStackTrace();
                }
            } else {
                Throwable ex = new com.duowan.baseapi.media.VideoEditException(getString(R.string.video_ex_copy_font_error_no_find), "copy font file failed:" + filePhone + " is not exist.");
                ex.printStackTrace();
            }
        }
    }

    /**
     * 加载附加信息
     */
    private void loadExtendInfo() {
        // Reads uiinfo.conf a second time, for the flags loadVideoInfo does not use. Any exception
        // here is logged and leaves editBean with what was parsed so far.
        try {
            // 读取
            String infoPath = options.getResAbsolutePath("uiinfo.conf");
            if (infoPath == null) {
                return;
            }

            File infoFile = new File(infoPath);
            if (!infoFile.exists()) {
                return;
            }

            JSONObject extendInfo = null;
            // Lines are joined with no separators, which JSON parsing tolerates. A read or parse
            // failure is printed and leaves extendInfo null.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(infoPath)))) {
                StringBuilder infoBuilder = new StringBuilder();
                String line;
                do {
                    line = reader.readLine();
                    if (line != null) {
                        infoBuilder.append(line);
                    } else {
                        // line == null，读取到文件尾了。
                        break;
                    }
                } while (true);

                extendInfo = new JSONObject(infoBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析
            do {
                if (extendInfo == null) {
                    // 读取失败
                    break;
                }

                if (extendInfo.has("needModeling")) {
                    // Each key is applied only when present, so missing keys keep editBean's
                    // previous values.
                    editBean.needModeling = extendInfo.getBoolean("needModeling");
                }
                if (extendInfo.has("faceDetectFile")) {
                    editBean.faceDetectFile = extendInfo.getString("faceDetectFile");
                }
                if (extendInfo.has("faceDetectFiles")) {
                    JSONArray detectFiles = extendInfo.getJSONArray("faceDetectFiles");
                    for (int i = 0; i < detectFiles.length(); i++) {
                        // optJSONObject returns null for a non-object element, and the exception
                        // that follows is caught by the outer handler, so later keys are not read.
                        JSONObject detectObject = detectFiles.optJSONObject(i);
                        VideoEditBean.VideoEditDetectFile detectFile = new VideoEditBean.VideoEditDetectFile();
                        detectFile.detectFile = detectObject.optString("detectFile");
                        detectFile.ofParam = detectObject.optString("ofParam");
                        editBean.faceDetectFiles.add(detectFile);
                    }
                }
                if (extendInfo.has("randomFilterParam")) {
                    // The single form and the array form both append to the same list, so a file
                    // may supply both.
                    editBean.randomFilterParams.add(extendInfo.getString("randomFilterParam"));
                }
                if (extendInfo.has("randomFilterParams")) {
                    JSONArray randomFilterParams = extendInfo.getJSONArray("randomFilterParams");
                    for (int i = 0; i < randomFilterParams.length(); i++) {
                        editBean.randomFilterParams.add(randomFilterParams.getString(i));
                    }
                }
            } while (false);
        } catch (Exception e) {
            KLog.e(TAG, "initExtendInfo Failed!", e);
        }
    }

    private void loadVideoInfo() { // 加载视频信息
        KLog.i(TAG, "initVideoInfo Options:" + options.toString());
        // The config file is optional; when it is absent, the video info keeps what clear left or
        // what an earlier call set.
        String infoFilePath = options.getResAbsolutePath("uiinfo.conf");
        if (infoFilePath == null || !new File(infoFilePath).exists()) {
            KLog.e(TAG, "initVideoInfo filepath not exists", null);
            return;
        }
        try {
            // Clearing first matters because onInputPathChanged calls this method again, and list
            // entries would otherwise pile up.
            editBean.mVideoPlayInfo.clear();
            editBean.mVideoPlayInfo.type = ConfigParser.parseVideoType(infoFilePath);
            switch (editBean.mVideoPlayInfo.type) {
                case VIDEO_LIST:
                    List<VideoEffectConfig> listVideo = ConfigParser.parseVideoEffects(infoFilePath);
                    if (listVideo != null && listVideo.size() > 0) {
                        String bgVideoPath = options.getResAbsolutePath(options.videoInputBean.video_path);
                        Iterator<VideoEffectConfig> it = listVideo.iterator();
                        // Each clip path is resolved to an absolute path, and clips whose path
                        // equals the background video, ignoring case, are dropped, so the list
                        // holds only the extra clips.
                        while (it.hasNext()) {
                            VideoEffectConfig vec = it.next();
                            vec.videoPath = options.getResAbsolutePath(vec.videoPath);
                            if (vec.videoPath != null && vec.videoPath.equalsIgnoreCase(bgVideoPath)) {
                                it.remove();
                            }
                        }

                        if (listVideo.size() > 0) {
                            editBean.mVideoPlayInfo.videoList.addAll(listVideo);
                        }
                    }
                    break;
                case MERGED_VIDEO:
                    // The merged video config replaces the list case; startPreviewEffect later
                    // picks a different filter type for it.
                    editBean.mVideoPlayInfo.mergedVideo = ConfigParser.parseMergedVideo(infoFilePath);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            KLog.e(TAG, "initVideoInfo Failed!", e);
        }
    }

    /* 预览相关 */
    private void initPreview() {
        // The export handle exists only when an activity is attached. startExport returns early
        // without one.
        if (getActivity() != null) {
            // ExportHandle gets the application context and the watermark path from the options.
            exportTask = new ExportHandle(getActivity().getApplication(), options.inputWaterPath);
        }
        HardwareConfig.init();

        // 播放器属性初始化
        previewFragment.setLooping(true);
        previewFragment.addProgressListener(this);
        previewFragment.setOnErrorListener(this);
        previewFragment.setRotateEnabled(true);

        String videoPath = options.getResAbsolutePath(options.videoInputBean.video_path);
        // This default source path can later be replaced by onInputPathChanged.
        editBean.mSrcVideoPath = videoPath;

        // A non-empty coverUrl takes precedence over the video as the preview's cover.
        if (!TextUtils.isEmpty(options.coverUrl)) {
            previewFragment.setCoverPath(options.coverUrl);
        } else {
            previewFragment.setCoverPath(videoPath);
        }

        // A missing background video is only toasted and reported; the path is still handed to the
        // player below.
        if (!new File(videoPath).exists()) {
            com.duowan.baseapi.media.VideoEditException ex = new com.duowan.baseapi.media.VideoEditException(getString(R.string.bg_video_is_none_find), new Exception("bg video is not find!"));
            VESrvMgr.getInstance().getToastSrv().error(getContext(), ex.getUiTips());
            VESrvMgr.getInstance().getReportEventSrv().onReportEvent("\u7d20\u6750\u672c\u5730\u5316\u89c6\u9891\u5236\u4f5c", VESrvMgr.getInstance().getMaterialName(), ex.toString());
        }

        previewFragment.setVideoPath(editBean.mSrcVideoPath);
        //先播起来，保证预览
        previewFragment.start();

        // applyBgMusic resets editSegments before resetMagicAudio appends the effect clips, so
        // this order gives a fresh clip list.
        applyBgMusic(previewContainer.getContext());
        resetMagicAudio();
    }

    /**
     * 应用背景音乐，同时更新相应的音量参数
     */
    private void applyBgMusic(Context c) {
        // Starts the clip list again so it reflects only the current music config.
        editSegments.reset();
        // An existing filter is reused, and a new one is attached only when the preview has none.
        VideoFilter videoFilter = previewFragment.getVideoFilter();
        if (videoFilter == null) {
            videoFilter = new VideoFilter(c);
            previewFragment.setVideoFilter(videoFilter);
        }
        String musicPath = null;
        VideoInputBean.VideoMusicBean musicBean = options.videoInputBean.video_music;
        if (musicBean != null) {
            if (musicBean.bg_music != null) {
                musicPath = musicBean.bg_music.path;
                // The volume is clamped to 0..100 and scaled to a rate: vol 40 gives 0.4, 150
                // gives 1.0 and -5 gives 0.0. Without a bg_music entry the old rate is kept.
                int tmpVol = Math.max(0, Math.min(musicBean.bg_music.vol, 100));
                editBean.mBgMusicVolRate = ((float) tmpVol) / 100f;
            }
            if (musicBean.original_music != null) {
                int tmpVol = Math.max(0, Math.min(musicBean.original_music.vol, 100));
                editBean.mBgVideoVolRate = ((float) tmpVol) / 100f;
            }
        }

        // Three outcomes follow: a found music file is set with both rates and recorded as a clip;
        // a missing file or no path only sets the two volumes. The missing-file case also toasts
        // and reports.
        if (!TextUtils.isEmpty(musicPath)) {
            String audioPath = options.getResAbsolutePath(musicPath);
            File audioFile = new File(audioPath);
            if (audioFile.exists()) {
                editBean.mBgMusicPath = audioPath;
                videoFilter.setBackgroundMusic(editBean.mBgMusicPath, editBean.mBgVideoVolRate, editBean.mBgMusicVolRate, 0);
                // This clip starts at 0; when it is the only one in editSegments and covers the
                // video, getSingleBgMusicPath lets export use this file directly.
                editSegments.addClip(audioPath, 0, 10000000);
                previewFragment.setVideoFilter(videoFilter);
            } else {
                videoFilter.setBackgroundMusicVolume(editBean.mBgMusicVolRate);
                videoFilter.setVideoVolume(editBean.mBgVideoVolRate);
                previewFragment.setVideoFilter(videoFilter);
                com.duowan.baseapi.media.VideoEditException ex = new com.duowan.baseapi.media.VideoEditException(musicPath + " 音乐文件不存在，请检查素材包", new Exception("bg music is not find!"));
                VESrvMgr.getInstance().getToastSrv().error(getContext(), ex.getUiTips());
                VESrvMgr.getInstance().getReportEventSrv().onReportEvent("\u7d20\u6750\u672c\u5730\u5316\u89c6\u9891\u5236\u4f5c", VESrvMgr.getInstance().getMaterialName(), ex.toString());
            }
        } else {
            videoFilter.setBackgroundMusicVolume(editBean.mBgMusicVolRate);
            videoFilter.setVideoVolume(editBean.mBgVideoVolRate);
            previewFragment.setVideoFilter(videoFilter);
        }
    }

    /**
     * 添加背景音效
     */
    private void resetMagicAudio() {
        try {
            // Audio ids added by an earlier call are removed from the player first; the null check
            // covers the first call, before any list exists.
            if (editBean.mMagicAudioIds != null && editBean.mMagicAudioIds.size() > 0) {
                for (Integer id : editBean.mMagicAudioIds) {
                    previewFragment.removeAudio(id, true);
                }
                editBean.mMagicAudioIds = null;
            }
            previewFragment.disableMagicAudioCache();
            // A new list gets the ids added in this pass, so the next reset can remove them.
            editBean.mMagicAudioIds = new ArrayList<>();
            String filepath = options.getResAbsolutePath("uiinfo.conf");
            if (new File(filepath).exists()) {
                List<MusicEffectConfig> audios = ConfigParser.parseMusicConfigs(options.getResAbsolutePath("uiinfo.conf"));
                if (audios != null && audios.size() > 0) {
                    for (int j = 0; j < audios.size(); j++) {
                        MusicEffectConfig bean = audios.get(j);
                        // Entries without a name are skipped, so they add neither audio nor a
                        // clip.
                        if (bean.name == null || bean.name.length() <= 0) {
                            continue;
                        }
                        String s = options.getResAbsolutePath(bean.name);

                        //音效片段，从0开始，播放时长10秒
                        int audioId = previewFragment.addAudioFileToPlay(s, 0, 10 * 1000 * 1000, false, bean.beginTime);
                        // Recording each effect clip also makes the clip count exceed one, which
                        // makes export take the mixed audio file instead of a single music file.
                        editSegments.addClip(s, bean.beginTime, 10 * 1000 * 1000);
                        editBean.mMagicAudioIds.add(audioId);
                        // The volume comes from getBgMusicVolume, which gives the bg_music rate
                        // only when that path contains this file name.
                        previewFragment.setAudioVolume(audioId, getBgMusicVolume(bean.name));
                    }
                }
            }

            // In the video-list case, each clip with audio enabled is transcoded to a wav file
            // placed beside it and played from the clip's start time.
            if (editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.VIDEO_LIST) {
                //把视频列表的音效转成wav文件插入
                TranscodeProxy mpt = new TranscodeProxy();
                new File(FileUtils2.getDiskCacheDir(previewContainer.getContext()).getPath() + File.separator + "avataroutfile");
                for (VideoEffectConfig vec : editBean.mVideoPlayInfo.videoList) {
                    if (vec.audioEnable == false) {
                        continue;
                    }
                    File inputFile = new File(vec.videoPath);
                    // The name replaces ".mp4" with the current millis plus ".wav", so clip.mp4
                    // becomes clip<millis>.wav, and each call writes a new file.
                    String wavFile = inputFile.getParent() + File.separator + inputFile.getName().replace(".mp4", System.currentTimeMillis() + ".wav");
                    mpt.startTranscode(inputFile.getPath(), wavFile);
                    // When transcoding produced no file, that clip is skipped and gets no audio or
                    // segment.
                    if (new File(wavFile).exists() == false) {
                        continue;
                    }

                    int audioId = previewFragment.addAudioFileToPlay(wavFile, 0, 10 * 1000 * 1000, false, vec.startTime);
                    editSegments.addClip(wavFile, (int) vec.startTime, 10 * 1000 * 1000);
                    editBean.mMagicAudioIds.add(audioId);
                    // Clips that match a user video input play at 0.7; other clips keep the
                    // player's default volume.
                    if (hasVideoInput(vec.videoPath)) {
                        previewFragment.setAudioVolume(audioId, 0.7f);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining additions; ids added before it stay registered,
            // and the failure is reported and logged.
            Throwable ex = new com.duowan.baseapi.media.VideoEditException(getString(R.string.video_ex_init_tts_fail), e.getMessage());
            VESrvMgr.getInstance().getReportEventSrv().onReportEvent("\u7d20\u6750\u672c\u5730\u5316\u89c6\u9891\u5236\u4f5c", VESrvMgr.getInstance().getMaterialName(), "\u521d\u59cb\u5316\u97f3\u6548\u5931\u8d25\uff0c\u9519\u8bef\uff1a" + ex.toString());

            KLog.e(TAG, "resetMagicAudio Failed!", e);
        }
    }

    private boolean hasVideoInput(String video) {
        // Matches by file name: the name must occur in a "video" input's path after its first
        // character. For clip.mp4 and /a/clip.mp4, indexOf gives 3 and the result is true; a path
        // that starts with the name gives 0 and does not match.
        String name = new File(video).getName();
        for (InputBean inputBean : options.inputBeanList) {
            if (inputBean.type.equals("video")) {
                if (inputBean.path.indexOf(name) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private float getBgMusicVolume(String video) {
        // Returns 1.0 unless bg_music is set and its path contains this name after its first
        // character. In that case vol/100 is returned with no clamping, so vol 80 gives 0.8.
        String name = new File(video).getName();
        VideoInputBean.VideoMusicBean musicBean = options.videoInputBean.video_music;
        if (musicBean == null || musicBean.bg_music == null) {
            return 1.0f;
        }
        VideoInputBean.BgMusicBean bean = musicBean.bg_music;
        if (bean.path.indexOf(name) > 0) {
            return (float) bean.vol / 100;
        }
        return 1.0f;
    }

    /**
     * 添加滤镜
     */
    private synchronized void startPreviewEffect(boolean isAutoPlayWithStart) {
        KLog.i(TAG, "startPreviewEffect isAutoPlayWithStart=%d", isAutoPlayWithStart ? 1 : 0);
        FilterSession gpuFilter = previewFragment.getGpuFilter();
        if (gpuFilter == null) {
            return;
        }
        //删除所有的
        gpuFilter.removeAllFilters();
        int timelineId = -1;

        String effectPath;
        // The player duration is the end of the effect range in the default case below.
        int playbackeffid = previewFragment.getDuration();
        effectPath = options.getResAbsolutePath(options.videoInputBean.video_effect);
        // In the modeling case a filter is added only when isAutoPlayWithStart is true; from
        // onPrepared nothing is added, and timelineId stays -1.
        if (editBean.needModeling) {
            KLog.i(TAG,  " load needModeling");

            //3D人脸贴画中使用的图片
            if (isAutoPlayWithStart) {
                // The progress shown here is dismissed in onFaceMeshReady.
                showProgressDelayed(0, null);
                timelineId = gpuFilter.addFilter(8, "-1");
                String dir = new File(effectPath).getParent();
                Map<String, String> myfaceMesh = new HashMap<>();
                File file = new File(dir + File.separator + "avatar.jpg");
                // The avatar is copied to a name with the current millis, so each run hands the
                // filter a new image file.
                String newFilePath = dir + File.separator + "avatar" + System.currentTimeMillis() + ".jpg";
                FileUtils2.copyFileByPath(file.getPath(), newFilePath);
                myfaceMesh.put("mFaceMeshAvatarImagePath", newFilePath);
                myfaceMesh.put("mFaceMeshAvatarModelPath", dir + "/model/fitfacemesh");

                File outfile = new File(FileUtils2.getDiskCacheDir(previewContainer.getContext()).getPath() + File.separator + "avataroutfile");
                // The earlier output folder is emptied and deleted, then made again, so each run
                // starts with an empty output directory.
                if (outfile.exists()) {//删除原来的文件夹
                    File[] files = outfile.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        FileUtil.deleteFile2(files[i]);
                    }
                    FileUtil.deleteFile2(outfile);
                }
                outfile.mkdirs(); //输出目录
                myfaceMesh.put("mFaceMeshAvatarOutPutFile", outfile + File.separator + "out");
                Map filterParams = new HashMap();
                filterParams.put(1, effectPath);
                filterParams.put(8, myfaceMesh);
                gpuFilter.updateFilterParams(timelineId, filterParams);
            }
        } else {
            Map<Integer, Object> effectParams = new HashMap<>();
            effectParams.put(1, effectPath);
            Map<String, Object> ofParams = new HashMap<>();

            //设定参数
            if (editBean.randomFilterParams.size() > 0) {
                KLog.i(TAG,  " load randomFilterParam:" + editBean.randomFilterParams);
                // One random value from 0 to 99 is shared by every listed parameter; Math.random()
                // of 0.427 gives 42 for all of them.
                int rand = (int) (Math.random() * 100);
                for (String param : editBean.randomFilterParams) {
                    ofParams.put(param, rand);
                }
            }
            Map<String, Object> faceDetectParams = new HashMap<>();

            // The single detect file is resolved against the effect's directory, and its result is
            // passed only when detection returns one.
            if (editBean.faceDetectFile.length() > 0) {
                //plist
                String infoPath = new File(effectPath).getParent() + File.separator + editBean.faceDetectFile;
                FaceDetectResult m = FaceDetectHelper.detectFaceFromFile(infoPath);
                if (m != null) {
                    faceDetectParams.put(ConfigKeys.KEY_FACE_DETECT_RESULT, m);
                }
            }
            // Each listed detect file is resolved the same way; a non-null result is stored under
            // that entry's ofParam key.
            for (VideoEditBean.VideoEditDetectFile detectFile : editBean.faceDetectFiles) {
                //json
                String infoPath = new File(effectPath).getParent() + File.separator + detectFile.detectFile;
                String file = FaceDetectHelper.detectFaces(infoPath);
                if (file != null) {
                    ofParams.put(detectFile.ofParam, file);
                }
            }
            int type;
            // The filter type depends on three cases: a merged video, a non-empty video list whose
            // clips are also passed as JSON, or a default that passes the range from 0 to the
            // duration.
            if (editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.MERGED_VIDEO) {
                type = 21;
            } else if (editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.VIDEO_LIST && editBean.mVideoPlayInfo.videoList.size() > 0) {
                type = 20;
                effectParams.put(32, new Gson().toJson(editBean.mVideoPlayInfo.videoList));
            } else {
                effectParams.put(32, new long[]{0, playbackeffid});
                type = 14;
            }
            effectParams.put(2, ofParams);
            effectParams.put(8, faceDetectParams);
            timelineId = gpuFilter.addFilter(type, "-1");
            gpuFilter.updateFilterParams(timelineId, effectParams);
        }
        // The path and id are kept in editBean, which export later receives.
        editBean.mEffectPath = effectPath;
        editBean.mVideoEffectApplyId = timelineId;

        Log.i("testFaceDetect", "3");
        Rect rect = new Rect();
        // When the preview is visible and isAutoPlayWithStart is true, playback restarts so the
        // new effect shows. When it is hidden, the preview pauses, and on that same flag it also
        // rewinds to 0.
        if (isPreviewVisible(rect)) {
            //编辑界面可见
            if (isAutoPlayWithStart) {
                pausePreview();
                startPreview();
            }
        } else {
            //编辑界面不可见，先暂停下来
            pausePreview();
            if (isAutoPlayWithStart) {
                //回到视频开头
                seekTo(0);
            }
        }
    }

    /* UI 输入部分 */
    private void initInputComponent() {
        try {
            // The input beans and resource path are set before createMediaPicker and init run;
            // only VideoEditException is caught, and it is toasted, counted and reported.
            userInputFragment.setInputBeans(options.inputBeanList);
            userInputFragment.setInputResourcePath(options.inputResourcePath);
            userInputFragment.createMediaPicker();
            userInputFragment.setPathCallback(this::onInputPathChanged);
            userInputFragment.init();
        } catch (com.duowan.baseapi.media.VideoEditException e) {
            e.printStackTrace();
            VESrvMgr.getInstance().getToastSrv().error(getContext(), e.getUiTips());
            VESrvMgr.getInstance().getStatSrv().onEvent("MaterialLocalVideoInputComponentFail", e.toString());
            VESrvMgr.getInstance().getReportEventSrv().onReportEvent("\u7d20\u6750\u672c\u5730\u5316\u89c6\u9891\u5236\u4f5cUI\u8f93\u5165\u5668\u64cd\u4f5c", VESrvMgr.getInstance().getMaterialName(), e.toString());
        }
    }

    private void onInputPathChanged(String newPath) {
        // An empty path keeps the current source video, but the reload steps below still run.
        if (!TextUtils.isEmpty(newPath)) {
            String videoPath = options.getResAbsolutePath(newPath);
            File videoFile = new File(videoPath);
            if (videoFile.exists()) {
                editBean.mSrcVideoPath = videoPath;
                previewFragment.setVideoPath(editBean.mSrcVideoPath);
            } else {
                // If the file is missing, the error is toasted and the previous source video stays
                // in use.
                VESrvMgr.getInstance().getToastSrv().error(getContext(), getString(R.string.video_ex_video_no_find, newPath));
            }
        }
        // Runs the same load, music and effect sequence as the first setup, with autoplay set to
        // true, then tells the callback whether the input is now valid, without tips.
        loadVideoInfo();
        applyBgMusic(previewContainer.getContext());
        resetMagicAudio();
        startPreviewEffect(true);
        if (callback != null) {
            callback.onStateChanged(isInputValid(false));
        }
    }

    /**
     * ***
     * 预览相关
     * Preview part
     * ********
     */
    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused only if it is already prepared and running, and that pause is
        // remembered for onResume.
        if (previewPrepared && isPlaying()) {
            pausePreview();
            resumeNeeded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when onPause did the pausing, then clears the flag so a later resume does
        // nothing.
        if (previewPrepared && !isPlaying() && resumeNeeded) {
            resumePreview();
            resumeNeeded = false;
        }
    }

    @Override
    public void onDestroy() {
        // Pending export work is cleared before the service singleton is released.
        if (exportTask != null) {
            exportTask.clearDisposables();
        }
        VESrvMgr.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void cancelExport() {
        KLog.i(TAG, "cancelSave");
        // The preview resumes first, if visible, and then the export's disposables are cleared.
        resumePreviewIfVisible();
        if (exportTask != null) {
            exportTask.clearDisposables();
        }
    }

    @Override
    public void onSessionReady(VideoPreviewCallback callback) {
        // The callback is used by the version dialog, by input changes and by export.
        this.callback = callback;
    }

    public String createTimeStamp() {
        // Uses the pattern yyyyMMdd-HHmmss, so two exports started within the same second get the
        // same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
        return sdf.format(new Date());
    }

    @Override
    public void startExport(boolean insertWatermark, ExportObserver<String> observer) {
        // Passing true lets the input fragment show tips for invalid input; export also stops when
        // no ExportHandle was created.
        if (!isInputValid(true)) {
            return;
        }
        if (exportTask == null) {
            return;
        }
        previewFragment.stopRepeatRender();

        // The previous output is deleted off the main thread before exportPath is replaced with
        // the new name.
        deleteLastExport(exportPath);
        VideoExportBean videoExportBean = new VideoExportBean();
        checkFolderExists(options.outputVideoPath);
        // No separator is inserted, so outputVideoPath is expected to end with one;
        // checkFolderExists makes only the last directory level.
        exportPath = options.outputVideoPath + createTimeStamp() + ".mp4";
        videoExportBean.dstPath = exportPath;
        videoExportBean.videoDuration = previewFragment.getDuration();
        // This is the same editBean the preview uses, so onExportReady's change to mBgMusicPath
        // also lands on it.
        videoExportBean.videoEditBean = editBean;
        if (insertWatermark) {
            videoExportBean.mWatermark = 1;
        }
        if (options.videoOutputBean != null) {
            videoExportBean.setVideoBitrate(options.videoOutputBean.bps);
        }
        SystemClock.elapsedRealtime();

        // Relays each event to the caller's observer when there is one, and adds stats and
        // reports; a failure also resumes a visible preview.
        ExportObserver exportObserver = new ExportObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                if (observer != null) {
                    observer.onSubscribe(d);
                }
            }

            @Override
            public void onSuccess(Object result) {
                SystemClock.elapsedRealtime();
                if (observer != null) {
                    // A result that is not a String is passed on as an empty string.
                    observer.onSuccess((result instanceof String) ? (String) result : "");
                }

                VESrvMgr.getInstance().getStatSrv().onEvent("MaterialLocalVideoEditResultSuccess", VESrvMgr.getInstance().getMaterialName());
                getActivity();
            }

            @Override
            public void onFailure(Throwable e) {
                KLog.e(TAG, "saveVideo onFailure", e);
                resumePreviewIfVisible();

                if (observer != null) {
                    observer.onFailure(e);
                }

                VESrvMgr.getInstance().getStatSrv().onEvent("MaterialLocalVideoEditResultFail", options.materialName);
                VESrvMgr.getInstance().getReportEventSrv().onReportEvent("\u7d20\u6750\u672c\u5730\u5316\u89c6\u9891\u5236\u4f5c", VESrvMgr.getInstance().getMaterialName(), "\u751f\u6210\u89c6\u9891\u5931\u8d25\uff0c\u9519\u8bef\uff1a" + e.toString());
            }

            @Override
            public void onProgress(int progress) {
                if (observer != null) {
                    observer.onProgress(progress);
                }
            }
        };

        KLog.i(TAG, "saveVideo videoExportBean=%s", videoExportBean.toString());

        exportTask.exportVideo(previewFragment.getGpuFilter(), videoExportBean, exportObserver, new ExportHandle.ExportStartListener() {
            @Override
            public void onExportReady(VideoExportBean videoExportBean) {
                // A single clip that covers the whole video is used as the background music.
                // Otherwise the preview's mixed audio file is used, when the preview is still
                // attached.
                String bgSinglePath = getSingleBgMusicPath();
                if (bgSinglePath.length() > 0) {
                    KLog.i(TAG, "close mix audio, use background music");
                   videoExportBean.videoEditBean.mBgMusicPath = bgSinglePath;
                } else {
                    if (previewFragment != null && !previewFragment.isDetached() && videoExportBean != null) {
                        videoExportBean.mMagicAudioFilePath = previewFragment.getAudioFilePath();
                    }
                }
            }
        });
    }

    private String getSingleBgMusicPath() {
        // Only one case returns a path: exactly one clip, starting at 0, whose end is at least the
        // player duration. A bg music clip plus any effect clip gives a count of 2 and returns "".
        int videoDur = previewFragment.getDuration();
        if (editSegments.clips.size() == 1) {
            VideoClipList.Clip clip = editSegments.clips.get(0);
            if (clip.beginTime == 0 && clip.endTime >= videoDur) {
                return clip.path;
            }
        }
        return "";
    }

    private void checkFolderExists(String dirpath) {
        // An empty path, or a failed mkdir, is only logged; export still goes on with the same
        // path.
        if (TextUtils.isEmpty(dirpath)) {
            KLog.e(TAG, "checkFolderExists empty", null);
            return;
        }
        File fp = new File(dirpath);
        if (!fp.exists()) {
            if (fp.mkdir()) {

            } else {
                Log.e(TAG, "checkFolderExists mkdir failed path=" + dirpath);
                KLog.e(TAG, "checkFolderExists mkdir failed path=" + dirpath, null);
                return;
            }
        }
        Log.i(TAG, "checkFolderExists exists path=" + dirpath);
        KLog.i(TAG, "checkFolderExists exists path=" + dirpath);
    }

    /**
     * Resumes only a visible, paused preview; player exceptions here are dropped.
     */
    private void resumePreviewIfVisible() {
        Rect rect = new Rect();
        if (isPreviewVisible(rect)) {
            try {
                if (!isPlaying()) {
                    resumePreview();
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * 删除上个导出的视频
     *
     * @param exportVideoPath 导出的视频路径
     */
    private void deleteLastExport(final String exportVideoPath) {
        // Nothing happens before the first export, because exportPath is still null.
        if (TextUtils.isEmpty(exportVideoPath)) {
            return;
        }
        // The file is deleted on the io scheduler so the caller does not wait for disk work.
        Observable.just(exportVideoPath)
                .observeOn(Schedulers.io())
                .doOnNext(s -> deleteExportedFile(exportVideoPath, s))
                .subscribe();
    }

    /**
     * Uses deleteDirectory on the exported path, and skips an empty value.
     */
    private static void deleteExportedFile(String exportVideoPath, String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        KLog.i(TAG, "deleteLastExportVideo exportVideoPath=" + exportVideoPath);
        FileUtils2.deleteDirectory(new File(s));
    }

    /* Base Player Methods */
    public boolean isPlaying() {
        return previewFragment.isPlaying();
    }

    public void startPreview() {
        if (previewFragment != null) {
            previewFragment.restartPlayback();
        }
    }

    @Override
    public void pausePreview() {
        if (previewFragment != null) {
            previewFragment.pause();
        }
    }

    public void resumePreview() {
        if (previewFragment != null) {
            previewFragment.resume();
        }
    }

    public void stopPreview() {
        if (previewFragment != null) {
            previewFragment.stop();
        }
    }

    /**
     * 跳转视频预览的进度;
     *
     * @param position 期望跳转到视频的位置
     */
    public void seekTo(int position) {
        if (previewFragment != null) {
            previewFragment.seekTo(position);
        }
    }

    /**
     * True only when the container exists, part of it is on screen (its bounds go into outRect)
     * and the fragment is visible.
     */
    public boolean isPreviewVisible(Rect outRect) {
        return previewContainer != null && previewContainer.getGlobalVisibleRect(outRect) && isVisible();
    }

    /**
     * 判断当前输入组件的状态是否可以进行预览或保存。
     *
     * @return 可以预览或保存，返回 true；否则返回 false.
     */
    public boolean isInputValid(boolean tipsInvalid) {
        if (userInputFragment == null) {
            return false;
        }
        return userInputFragment.canProceed(tipsInvalid);
    }

    @Override
    public void onPrepared() {
        KLog.i(TAG, "onPrepared");
        previewPrepared = true;
        //初始化滤镜
        startPreviewEffect(false);
        if (editBean.needModeling || options.isAutoPlay) {
            startPreview();
        }
    }

    @Override
    public void onStartPlay() {
        Log.d(TAG, "onStartPlay: ");
    }

    @Override
    public void onStopPlay() {
        Log.d(TAG, "onStopPlay: ");
    }

    @Override
    public void onRenderStart() {
        Log.d(TAG, "onRenderStart: ");
    }

    /**
     * Intentionally empty; time updates are not used here.
     */
    @Override
    public void onTimeChanged(long currentTimeMs, long totalTimeMs) {

    }

    /**
     * Closes the progress that startPreviewEffect opens in the modeling case.
     */
    @Override
    public void onFaceMeshReady() {
        dismissProgress();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError: " + what + ", " + extra);
        return false;
    }

    @Nullable
    public List<String> getSelectedInputPaths() {
        return userInputFragment != null ? userInputFragment.getResultPaths() : null;
    }
}
