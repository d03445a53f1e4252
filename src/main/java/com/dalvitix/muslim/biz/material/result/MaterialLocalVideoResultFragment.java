/*
 * Shows an edited local video in the result screen, saves a copy of it into the material result
 * cache folder and shares that copy. newInstance packs the item, the source path and the origin
 * flag into the arguments, and onCreate unpacks them. initViews adds a preview child fragment and
 * reads the video's aspect ratio on an io thread to size the preview and its rounded background.
 * initData copies the file and asks the media scanner to index it. onDestroy deletes the file at
 * the source path, so only the copy remains.
 */
package com.dalvitix.muslim.biz.material.result;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.dalvitix.muslim.biz.material.preview.MaterialPreviewFragment;
import com.dalvitix.muslim.biz.material.share.FacebookShareHelper;
import com.dalvitix.muslim.biz.material.share.ShareChooser;
import com.dalvitix.muslim.util.VideoShareHelper;
import com.yy.commonutil.b.PermissionUtil;
import com.yy.commonutil.util.AppCacheFileUtil;
import com.yy.commonutil.util.ClickUtil;
import com.yy.commonutil.util.FileUtil;
import com.dalvitix.muslim.base.thread.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MaterialLocalVideoResultFragment extends MaterialEditResultBaseFragment {
    private MaterialItem materialItem;
    private int fromFlag = 99;
    private boolean stopped = false;
    private boolean ready = false;

    /**
     * Set when a copy starts and reset only if the copy fails, so after a successful save any
     * later call returns at once.
     */
    private boolean saving = false;

    private TextView tipsView;


    private CompositeDisposable disposables = new CompositeDisposable();

    private MaterialPreviewFragment previewFragment;
    private RoundCornerBgView bgView;
    /**
     * Null until the copy succeeds; every share branch checks it before sharing.
     */
    private File savedVideoFile;

    FacebookShareHelper shareHelper;

    private String mVideoPath;

    /**
     * Arguments are the only route for these values into onCreate, so build instances through this
     * method.
     */
    public static MaterialLocalVideoResultFragment newInstance(MaterialItem item, int from, String videoPath) {
        MaterialLocalVideoResultFragment fragment = new MaterialLocalVideoResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("material_item", item);
        bundle.putString("video_path", videoPath);
        bundle.putInt("from_flag", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance: without them getArguments() is null and this
        // throws. A missing from_flag reads as 0 from getInt and overwrites the field's 99.
        materialItem = (MaterialItem) getArguments().getSerializable("material_item");
        fromFlag = getArguments().getInt("from_flag");
        mVideoPath = getArguments().getString("video_path");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.material_local_edit_result_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // materialItem must be non-null here; this event and the title in initData both read
        // bi_name.
        StatisticsManager.getInstance().onEvent("MaterialLocalVideoResultPreview", materialItem.bi_name);
        previewFragment = MaterialPreviewFragment.newInstance(mVideoPath, null,true,true,true);
        getChildFragmentManager().beginTransaction().replace(R.id.video_play_container, previewFragment).commitAllowingStateLoss();
        shareHelper = new FacebookShareHelper(getActivity());
        // These two views come from the host activity's layout, not from this fragment's own view.
        tipsView = (TextView) getActivity().findViewById(R.id.share_tips_tv);
        bgView = (RoundCornerBgView) getActivity().findViewById(R.id.player_bg);

        MaterialLocalVideoResultFragment fragment = this;
        // The ratio is read on an io thread and applied on the main thread. doOnSubscribe adds the
        // subscription to disposables, so onDestroy cancels pending work before it can touch
        // views. A failure goes to printError, which leaves the 9:16 default in place and skips
        // the make event.
        Observable.just(mVideoPath)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable ->  fragment.addDisposable(disposable))
                .map(path -> extractRatio(path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ratio -> fragment.applyRatio(ratio)
                        , throwable -> printError(throwable));
    }

    private void addDisposable(Disposable disposable) throws Exception {
        disposables.add(disposable);
    }

    /**
     * Example: 720 by 1280 gives 0.5625. Missing metadata makes Float.valueOf(null) throw, which
     * ends in printError. A height of "0" gives Infinity or NaN, which setRatio then ignores.
     * release runs in finally, on success or failure.
     */
    private static Float extractRatio(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return Float.valueOf(width) / Float.valueOf(height);
        } finally {
            retriever.release();
        }
    }

    /**
     * The make event is logged here, so it fires only when a ratio was read.
     */
    private void applyRatio(Float ratio) throws Exception {
        bgView.setRatio(ratio);
        previewFragment.setVideoRatio(ratio);
        reportMakeEvent(materialItem);
    }

    private static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = materialItem.bi_name;

        saveVideoToGallery(new File(mVideoPath));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ready) {
            ready = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (stopped) {
            handler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
        handler.removeMessages(0);
        handler.removeMessages(0);

        deleteCacheVideo();

        disposables.dispose();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ready = true;
        }
    };

    /**
     * Does nothing when the path is null or the file is already gone.
     */
    private void deleteCacheVideo() {
        boolean exist = mVideoPath != null && new File(mVideoPath).exists();
        if (exist) {
            FileUtil.deleteFile(mVideoPath);
        }
    }

    @Override
    public void onShareClick(View view) {
        if (!PermissionUtil.requestWriteStoragePermission(getActivity(), 3)) {
            return;
        }
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        int id = view.getId();
        if (id==R.id.share_facebook) {
            if (savedVideoFile != null && savedVideoFile.exists()) {
                shareToFacebook(savedVideoFile.getAbsolutePath());
            } else {
                ToastUtil.showResourceMessage(R.string.str_load_fail_and_click_to_refresh);
            }
        } else if (id==R.id.share_whatsapp) {
            if (savedVideoFile != null && savedVideoFile.exists()) {
                shareToWhatsapp(savedVideoFile.getAbsolutePath());
            } else {
                ToastUtil.showResourceMessage(R.string.str_load_fail_and_click_to_refresh);
            }
        } else if (id==R.id.share_instagram) {
            if (savedVideoFile != null && savedVideoFile.exists()) {
                shareToInstagram(savedVideoFile.getAbsolutePath());
            } else {
                ToastUtil.showResourceMessage(R.string.str_load_fail_and_click_to_refresh);
            }
        } else if (id==R.id.share_others) {
            if (savedVideoFile != null && savedVideoFile.exists()) {
                shareToOthers(savedVideoFile.getAbsolutePath());
            } else {
                ToastUtil.showResourceMessage(R.string.str_load_fail_and_click_to_refresh);
            }
        }
    }

    /**
     * Each share method returns early when the fragment is detached, because its helpers need the
     * activity.
     */
    protected void shareToFacebook(String path) {
        if (getActivity() == null) {
            return;
        }
        shareHelper.shareVideo(path, shareListener);
    }

    protected void shareToWhatsapp(String path) {
        if (getActivity() == null) {
            return;
        }
        VideoShareHelper.shareToWhatsApp(getActivity(), path);
    }

    protected void shareToInstagram(String path) {
        if (getActivity() == null) {
            return;
        }
        VideoShareHelper.shareToInstagram(getActivity(), path);

    }

    /**
     * Sends a video/mp4 ACTION_SEND with the copy's uri and read permission granted. The three app
     * package names go to ShareChooser together with the intent.
     */
    protected void shareToOthers(String path) {
        if (getActivity() == null) {
            return;
        }
        ArrayList<String> appsToShare = new ArrayList<>();
        appsToShare.add("com.facebook.katana");
        appsToShare.add("com.instagram.android");
        appsToShare.add("com.whatsapp");

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        Uri uri = VideoShareHelper.getVideoUri(getActivity(), path);
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ShareChooser.startShareChooser(getActivity(), shareIntent, appsToShare);
    }

    /**
     * Guards run in order: detached fragment, storage permission, missing source (shows a failure
     * toast), then a save already started. The copy keeps the source file name inside the
     * MATERIAL_RESULT_VIDEO cache folder. The file and its folder are both passed to the scanner.
     * On IOException the tip shows the failure and saving is cleared, so a later call can try
     * again.
     */
    private void saveVideoToGallery(File src) {
        if (getActivity() == null) {
            return;
        }
        if (!PermissionUtil.requestWriteStoragePermission(getActivity(), 3)) {
            return;
        }
        if (src == null || !src.exists()) {
            ToastUtil.error(R.string.str_save_video_fail);
            return;
        }
        if (saving) {
            return;
        }
        saving = true;
        String fileName = src.getName();
        File dir = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.MATERIAL_RESULT_VIDEO);
        File dest = new File(dir, fileName);
        try {
            FileUtil.copyFile(src, dest);
            savedVideoFile = dest;
            scanMediaFile(dest);
            scanMediaFile(dir);
            showSaveSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            showSaveFailure();
            saving = false;
        }
    }

    /**
     * tipsView comes from the host layout, looked up in initViews, so initViews must run before
     * the save reports its result.
     */
    private void showSaveSuccess() {
        tipsView.setText(R.string.file_is_save_to_gallery);
    }

    private void showSaveFailure() {
        tipsView.setText(R.string.str_save_video_fail);
    }

    private FacebookShareHelper.ShareCallback shareListener = new FacebookShareHelper.ShareCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onCancel() {
        }
    };
}
