/*
 * Shows the paged home music list with a bottom playback bar, both driven by MusicListViewModel.
 * initViews builds the adapter and registers listeners and LiveData observers, then initData
 * requests the first page and the current play info. List responses go through onMusicListLoaded,
 * and play info goes through updatePlayInfo, which drives the control bar and highlights the
 * playing row. Downloads are queued in DownloadManager with a DownloadTask tag that says whether
 * the file is only saved or also set as the ringtone; downloadListener finishes that work. Pending
 * URLs are tracked so onDestroyView can cancel them.
 */
package com.dalvitix.muslim.biz.home.music;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.duowan.basesdk.wup.MS.Music;
import com.duowan.basesdk.wup.MS.MusicListRsp;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseFragment;
import com.dalvitix.muslim.base.event.MusicPlayEvent;
import com.dalvitix.muslim.base.entity.MusicPlayInfo;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ThreadUtil;
import com.dalvitix.muslim.base.widget.DividerItemDecoration;
import com.dalvitix.muslim.biz.home.share.MusicShareHandler;
import com.dalvitix.muslim.biz.home.share.ShareDialog2;
import com.dalvitix.muslim.biz.home.widget.ReportDialog;
import com.dalvitix.muslim.player.widget.AudioProgressView;
import com.dalvitix.muslim.player.widget.PlayControlFloatWindow;
import com.dalvitix.muslim.util.DownloadManager;
import com.dalvitix.muslim.util.MediaFileUtils;
import com.yy.commonui.widget.MultiStatusView;
import com.yy.commonutil.util.FileNameUtils;
import tv.athena.util.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MusicListFragment extends BaseFragment {
    private MultiStatusView statusView;
    private MusicListAdapter musicAdapter;
    private MusicListViewModel viewModel;
    private ShareDialog2 moreDialog;

    @BindView(R.id.home_music_refresh_srl)
    public SwipeRefreshLayout mContentRefreshLayout;
    @BindView(R.id.home_music_rv)
    public RecyclerView mContentRecyclerView;
    @BindView(R.id.music_control_title_tv)
    public TextView mMusicControlTitleTv;
    @BindView(R.id.music_control_play_previous_iv)
    public ImageView mMusicControlPlayPreviousIv;
    @BindView(R.id.music_control_play_iv)
    public ImageView mMusicControlPlayIv;
    @BindView(R.id.music_control_play_next_iv)
    public ImageView mMusicControlPlayNextIv;
    @BindView(R.id.music_control_download_iv)
    public ImageView mMusicControlDownloadIv;
    @BindView(R.id.play_progress_apv)
    public AudioProgressView mAudioProgressView;

    /**
     * Paging cursor sent with each load. 0 asks for the first page and makes the next response
     * replace the list; each response stores its lNextId here, and a negative value ends
     * load-more.
     */
    private long nextId = 0;
    /**
     * URLs queued and not yet finished. Each is added before it is queued and removed by the
     * listener's finish helpers on the main thread; any still present are cancelled in
     * onDestroyView.
     */
    private Set<String> downloadingUrls = new HashSet<>();

    public static MusicListFragment newInstance() {
        return new MusicListFragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The view model must exist before the adapter, which reads play state from it on every
        // bind.
        viewModel = ViewModelProviders.of(this).get(MusicListViewModel.class);
        statusView = new MultiStatusView(getActivity());
        statusView.setStatus(1);
        musicAdapter = new MusicListAdapter(getContext(), viewModel);
        // The status view also serves as the adapter's empty view, so its status is visible only
        // while the list has no rows.
        musicAdapter.setEmptyView(statusView);
        mContentRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentRecyclerView.setAdapter(musicAdapter);
        mAudioProgressView.setCover(R.mipmap.play_float_window_music_icon);
        // Listeners and observers are registered last because they use the adapter, status view
        // and view model created above.
        bindEvents();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resetting first sets nextId to 0, so the first response replaces the data;
        // publishPlayInfo then fills the control bar through the playInfo observer.
        resetList();
        viewModel.publishPlayInfo();
    }

    /**
     * Kept as a field so every ReportDialog opened from the item menu sends its submit to
     * onReportSubmit.
     */
    private ReportDialog.OnReportClickListener reportCallback = (int type, String reason, Object data) -> onReportSubmit(type, reason, data);

    private void bindEvents() {
        // Required for onMusicPlayInfoChangeEvent; undone by unregister in onDestroyView.
        EventBus.getDefault().register(this);
        statusView.setOnClickListener((View view) -> onStatusViewClick(view));
        mContentRefreshLayout.setOnRefreshListener(() -> onRefresh());
        musicAdapter.setOnLoadMoreListener(() -> onLoadMore(), mContentRecyclerView);
        viewModel.musicListResult.observe(this, (result) -> onMusicListLoaded(result));
        viewModel.playInfo.observe(this, (playInfo) -> onPlayInfoChanged(playInfo));
        viewModel.reportResult.observe(this, (result) -> onReportResult(result));
        // Tapping a row toggles that track: it pauses if that track is playing and otherwise plays
        // it.
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Music music = (Music) musicAdapter.getItem(position);
                togglePlay(music.lId, false);
            }
        });
        musicAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemChildClick(adapter, view, position));
        viewModel.playProgress.observe(this, (progress) -> onProgressChanged(progress));
    }

    private void onStatusViewClick(View view) {
        // retry after a failed load
        if (((MultiStatusView) view).getStatus() == 2) {
            resetList();
        }
    }

    private void onRefresh() {
        resetList();
        StatisticsManager.getInstance().onEvent("HomeMusicRefresh");
    }

    private void onLoadMore() {
        loadMusicList(nextId);
        StatisticsManager.getInstance().onEvent("HomeMusicScroll");
    }

    /**
     * A response with a non-null vMusic sets status 0. It replaces the data when nextId is 0 and
     * appends it for any later page. For example, after a refresh nextId is 0, so the first page
     * is set; an lNextId of 20 is stored, and the next load-more sends 20 and appends its rows. A
     * null response or list sets status 2, which makes the status view retry on click, and fails
     * load-more. The refresh spinner is stopped in every case.
     */
    private void onMusicListLoaded(MusicListRsp data) {
        if (data != null && data.vMusic != null) {
            statusView.setStatus(0);
            if (nextId == 0) {
                musicAdapter.setNewData(data.vMusic);
            } else {
                musicAdapter.addData(data.vMusic);
            }
            nextId = data.lNextId;
            if (data.lNextId < 0) {
                musicAdapter.loadMoreEnd();
            } else {
                musicAdapter.loadMoreComplete();
            }
        } else {
            statusView.setStatus(2);
            musicAdapter.loadMoreFail();
        }
        mContentRefreshLayout.setRefreshing(false);
    }

    private void onPlayInfoChanged(MusicPlayInfo info) {
        updatePlayInfo(info);
    }

    private void onReportResult(Boolean result) {
        hideLoading();
        if (result) {
            ToastUtils.showToastResource(R.string.report_tip);
        } else {
            ToastUtils.showToastResource(R.string.report_fail);
        }
    }

    /**
     * In the adapter only the more icon is registered as a child click target. The menu's report
     * entry opens a ReportDialog that submits through reportCallback, the detail entry sets the
     * track as ringtone, and the more entry downloads it. The dialog is kept in moreDialog so
     * onDestroyView can dismiss it.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final Music music = (Music) musicAdapter.getItem(position);
        int id = view.getId();
        if (id == R.id.music_more_iv) {
            StatisticsManager.getInstance().onEvent("HomeMusicMoreClick");
            moreDialog = new ShareDialog2(getActivity());
            if (music != null) {
                moreDialog.setListener(new MusicShareHandler(getActivity(), music) {
                    @Override
                    public void onReport(View v) {
                        StatisticsManager.getInstance().onEvent("HomeMusicReport");
                        ReportDialog dialog = new ReportDialog(MusicListFragment.this.getActivity(), reportCallback, music);
                        dialog.show();
                    }

                    @Override
                    public void onDetailClick(@NotNull View view) {
                        MusicListFragment.this.setAsRingtone(music);
                        StatisticsManager.getInstance().onEvent("HomeMusicSetRing");
                    }

                    @Override
                    public void onMoreClick(View v) {
                        downloadMusic(music);
                        StatisticsManager.getInstance().onEvent("HomeMusicDownload");
                    }
                });
                moreDialog.show();
            }
        }
    }

    private void onProgressChanged(Integer progress) {
        mAudioProgressView.setProgress(progress);
    }

    /**
     * Shows a loading view, which onReportResult hides once the view model posts reportResult.
     */
    private void onReportSubmit(int type, String reason, Object data) {
        showLoading();
        final Music music = (Music) data;
        viewModel.reportMusic(music, type, reason);
    }

    /**
     * Handles the four bottom-bar buttons. Play toggles the view model's current track and does
     * nothing when there is none. Download passes the current track, and downloadMusic ignores it
     * when it is null.
     */
    @OnClick({R.id.music_control_download_iv, R.id.music_control_play_next_iv, R.id.music_control_play_iv, R.id.music_control_play_previous_iv})
    public void onMusicControlClick(View view) {
        Music music;
        switch (view.getId()) {
            case R.id.music_control_play_previous_iv:
                viewModel.playPrevious();
                StatisticsManager.getInstance().onEvent("BottomMusicPlayPreviousClick");
                break;
            case R.id.music_control_play_iv:
                music = viewModel.getCurrentMusic();
                if (music != null) {
                    togglePlay(music.lId, true);
                }
                break;
            case R.id.music_control_play_next_iv:
                viewModel.playNext();
                StatisticsManager.getInstance().onEvent("BottomMusicPlayNextClick");
                break;
            case R.id.music_control_download_iv:
                downloadMusic(viewModel.getCurrentMusic());
                StatisticsManager.getInstance().onEvent("BottomMusicDownload");
                break;
            default:
                break;
        }
    }

    /**
     * If tag is playing, the track is paused. Otherwise the row is highlighted at once through the
     * adapter, before the view model starts playback and publishes new play info. isBottom only
     * picks the statistics event name.
     */
    private void togglePlay(long tag, boolean isBottom) {
        if (viewModel.isPlaying(tag)) {
            viewModel.pause();
            StatisticsManager.getInstance().onEvent(isBottom ? "BottomMusicPauseClick" : "HomeMusicStopClick");
        } else {
            musicAdapter.setCurrentPlayingId(tag);
            viewModel.play(tag);
            StatisticsManager.getInstance().onEvent(isBottom ? "BottomMusicPlayClick" : "HomeMusicPlayClick");
        }
    }

    /**
     * Null info is ignored. Previous and next are disabled at the ends of the list, the play
     * button shows pause while playing, and the playing row is refreshed. Cover rotation and
     * progress polling run only while playing.
     */
    private void updatePlayInfo(MusicPlayInfo info) {
        if (info == null) {
            return;
        }
        mMusicControlTitleTv.setText(info.title);
        mMusicControlPlayPreviousIv.setEnabled(!info.isFirst);
        mMusicControlPlayNextIv.setEnabled(!info.isLast);
        mMusicControlPlayIv.setImageResource(info.isPlaying ? R.mipmap.music_pause_icon2 : R.mipmap.music_play_icon2);
        musicAdapter.setCurrentPlayingId(info.musicId);
        if (info.isPlaying) {
            mAudioProgressView.startRotation();
            viewModel.startProgressUpdates();
        } else {
            mAudioProgressView.stopRotation();
            viewModel.stopProgressUpdates();
        }
    }

    /**
     * Unlike loadMusicList, this also rewinds nextId to 0, so the response replaces the list
     * instead of appending to it.
     */
    private void resetList() {
        nextId = 0;
        statusView.setStatus(1);
        viewModel.loadMusicList(nextId);
    }

    private void loadMusicList(long value) {
        statusView.setStatus(1);
        viewModel.loadMusicList(value);
    }

    /**
     * Null tracks and empty URLs are ignored. The file name is the URL-derived name plus ".mp3",
     * the same name onSuccess saves under, so a finished download is found here and not fetched
     * again.
     */
    private void downloadMusic(Music music) {
        if (music == null || TextUtils.isEmpty(music.sMusicUrl)) {
            return;
        }
        String url = music.sMusicUrl;
        String fileName = String.format("%s.mp3", FileNameUtils.fromUrl(url));
        File targetFile = MediaFileUtils.getAudioFile(getContext(), fileName);
        if (targetFile != null && targetFile.exists()) {
            ToastUtils.showToastResource(R.string.already_downloaded);
            return;
        }
        downloadingUrls.add(url);
        DownloadTask task = new DownloadTask(music, 2);
        DownloadManager.getInstance(getContext()).enqueue(url, task, downloadListener);
    }

    /**
     * The write-settings grant is checked first; without it the settings screen opens and the user
     * must pick the action again. A file already in audio storage goes straight to the ringtone
     * insert. Otherwise it is downloaded with type 1 and set as ringtone once saved.
     */
    private void setAsRingtone(Music music) {
        if (!checkWriteSettings()) {
            return;
        }
        if (music == null || TextUtils.isEmpty(music.sMusicUrl)) {
            return;
        }
        String url = music.sMusicUrl;
        String fileName = String.format("%s.mp3", FileNameUtils.fromUrl(url));
        File targetFile = MediaFileUtils.getAudioFile(getContext(), fileName);
        if (targetFile != null && targetFile.exists()) {
            scheduleRingtone(music, targetFile);
            return;
        }
        downloadingUrls.add(url);
        DownloadTask task = new DownloadTask(music, 1);
        DownloadManager.getInstance(getContext()).enqueue(url, task, downloadListener);
    }

    /**
     * Shared by both download paths, with the DownloadTask tag choosing the behaviour. UI work is
     * posted to the main handler so it runs on the main thread whatever thread calls back, and the
     * ringtone insert is sent to a worker thread.
     */
    private DownloadManager.DownloadCallback downloadListener = new DownloadManager.DownloadCallback() {
        private void showDownloadingMessage() {
            showLoadingWithMessage(R.string.downloading, true);
        }

        private void showLoadingView() {
            showLoading();
        }

        @Override
        public void onProgress(String url, Object tag, long sofar, long total) {
        }

        // Downloads that are only saved show a downloading message; ringtone downloads show a
        // plain loading view.
        @Override
        public void onStart(String url, Object tag) {
            DownloadTask task = (DownloadTask) tag;
            if (task.type == 2) {
                ThreadUtil.getMainHandler().post(() -> showDownloadingMessage());
            } else {
                ThreadUtil.getMainHandler().post(() -> showLoadingView());
            }
        }

        @Override
        public void onEnqueueResult(int result) {

        }

        // Copies the fetched file into audio storage under the same name that downloadMusic and
        // setAsRingtone check, and treats any exception as failure. Type 2 shows a success or
        // failure toast. Type 1 on success looks up the saved file again and passes it to the
        // ringtone insert; on failure it shows the ringtone-failure toast.
        @Override
        public void onSuccess(String url, Object tag, File targetFile) {
            DownloadTask task = (DownloadTask) tag;
            Music music = task.music;
            boolean result;
            String fileName = String.format("%s.mp3", FileNameUtils.fromUrl(music.sMusicUrl));
            try {
                result = MediaFileUtils.saveAudioFile(getContext(), new FileInputStream(targetFile), fileName);
            } catch (Exception exception) {
                exception.printStackTrace();
                result = false;
            }
            if (task.type == 2) {
                final int message = result ? R.string.download_success : R.string.download_failed;
                ThreadUtil.getMainHandler().post(() -> finishDownloadWithToast(url, message));
            } else if (result) {
                File audioFile = MediaFileUtils.getAudioFile(getContext(), fileName);
                scheduleRingtone(music, audioFile);
                ThreadUtil.getMainHandler().post(() -> finishDownload(url));
            } else {
                ThreadUtil.getMainHandler().post(() -> finishDownloadFailed(url));
            }
        }

        @Override
        public void onFailure(String url, Object tag, Throwable error) {
            // Any failure, of either task type, shows a download-failure toast and clears the
            // pending URL.
            ThreadUtil.getMainHandler().post(() -> finishDownloadError(url));
        }

        // Each finish helper hides the loading view and removes the URL from downloadingUrls, so
        // onDestroyView no longer cancels it.
        private void finishDownloadWithToast(String url, int message) {
            hideLoading();
            downloadingUrls.remove(url);
            ToastUtils.showToastResource(message);
        }

        private void finishDownload(String url) {
            hideLoading();
            downloadingUrls.remove(url);
        }

        private void finishDownloadFailed(String url) {
            hideLoading();
            downloadingUrls.remove(url);
            ToastUtils.showToastResource(R.string.set_ring_fail);
        }

        private void finishDownloadError(String url) {
            hideLoading();
            downloadingUrls.remove(url);
            ToastUtils.showToastResource(R.string.download_failed);
        }
    };

    /**
     * The MediaStore delete and insert run on a worker thread; only the result toast goes back to
     * the main thread.
     */
    private void scheduleRingtone(final Music music, final File file) {
        ThreadUtil.postToWorkThread(() -> doSetRingtone(music, file));
    }

    private void doSetRingtone(final Music music, final File file) {
        insertRingtone(music, file);
    }

    /**
     * A missing file is ignored. Rows with the same title under the file's audio content URI are
     * deleted first, so setting the same track twice leaves one entry. The new row is flagged as
     * ringtone, notification, alarm and music. Only a non-null insert result becomes the default
     * phone ringtone.
     */
    private void insertRingtone(final Music music, final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, music.sName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, music.sSinger);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        Uri uri = null;
        try {
            uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            String stringValue = music.sName;
            getContext().getContentResolver().delete(uri, MediaStore.MediaColumns.TITLE + "=?", new String[]{stringValue});
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri newUri = getContext().getContentResolver().insert(uri, values);

        if (newUri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            ThreadUtil.getMainHandler().post(() -> showSetRingSuccess());
        } else {
            ThreadUtil.getMainHandler().post(() -> showSetRingFail());
        }
    }

    private static void showSetRingSuccess() {
        ToastUtils.showToastResource(R.string.set_ring_success);
    }

    private static void showSetRingFail() {
        ToastUtils.showToastResource(R.string.set_ring_fail);
    }

    /**
     * Any play event republishes play info, which reaches updatePlayInfo through the playInfo
     * observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayInfoChangeEvent(MusicPlayEvent event) {
        viewModel.publishPlayInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_fragment;
    }

    /**
     * Download tag that pairs the track with its purpose: type 2 comes from downloadMusic and type
     * 1 from setAsRingtone.
     */
    private class DownloadTask {
        public Music music;
        public int type;

        public DownloadTask(Music music, int type) {
            this.music = music;
            this.type = type;
        }
    }

    /**
     * From API 23 on, changing the default ringtone needs the write-settings grant; without it
     * this opens that system screen for this package and returns false. Earlier versions always
     * pass.
     */
    private boolean checkWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Stops rotation and progress polling, unregisters from EventBus, cancels every pending
     * download, clears the set and dismisses an open menu before the view is released.
     */
    @Override
    public void onDestroyView() {
        mAudioProgressView.stopRotation();
        viewModel.stopProgressUpdates();
        EventBus.getDefault().unregister(this);
        for (String url : downloadingUrls) {
            DownloadManager.getInstance(getContext()).cancel(url);
        }
        downloadingUrls.clear();
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The floating play window is suppressed while this fragment is shown, since it has its
        // own control bar, and allowed again when it is hidden.
        PlayControlFloatWindow.getInstance().setSuppressed(!hidden);
    }
}
