/*
 * Shows the device's local music in a list, loading it through LocalMusicPresenter once read
 * access to external storage is available. Each row either previews a track or runs an action
 * chosen by the entry's state. The host activity must implement MusicPlayerApi, and playback and
 * applying go through it. Athena messages, registered in onViewCreated and unregistered in
 * onDestroy, update rows' play and download states through the adapter.
 */
package com.yy.bimodule.music;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bimodule.music.adapter.LocalMusicListAdapter;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.event.CoverUrlHolder;
import com.yy.bimodule.music.event.MusicIdHolder;
import com.yy.bimodule.music.event.MusicNameHolder;
import com.yy.bimodule.music.event.MusicUrlHolder;
import com.yy.bimodule.music.event.PicUrlHolder;
import com.yy.bimodule.music.filter.IDisplayFilter;
import com.yy.bimodule.music.presenter.LocalMusicPresenter;
import com.yy.bimodule.music.view.MusicListView;
import com.yy.bimodule.music.widget.MusicMultiStatusView;

import java.util.List;

import tv.athena.annotation.RuntimeMethodMarker;
import tv.athena.base.marker.EventBus;

public class LocalMusicListFragment extends Fragment implements MusicListView {

    private LocalMusicListAdapter mAdapter;

    private Context mAppContext;

    private MusicMultiStatusView statusView;

    private RecyclerView mRecyclerView;

    private LocalMusicPresenter presenter;

    /**
     * Set from the host activity in onCreate; used for previewing, applying and clearing the
     * applied entry.
     */
    private MusicPlayerApi activityHolder;

    /**
     * Read from the arguments in onActivityCreated; stays null when none was passed.
     */
    private IDisplayFilter displayFilter;

    /**
     * Storing the filter in the arguments lets it survive fragment recreation; it must be
     * Serializable.
     */
    public static LocalMusicListFragment newInstance(IDisplayFilter displayFilter) {
        Bundle args = new Bundle();
        args.putSerializable("DISPLAY_FILTER", displayFilter);
        LocalMusicListFragment fragment = new LocalMusicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails in onCreate rather than at the first tap, because every play and apply path goes
        // through activityHolder.
        if (!(getActivity() instanceof MusicPlayerApi)) {
            throw new IllegalArgumentException("activity need implements IActivityHolder");
        }
        activityHolder = (MusicPlayerApi)getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.local_music_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册Athena Message
        EventBus.INSTANCE.register(this);
        mAppContext = view.getContext().getApplicationContext();

        statusView = new MusicMultiStatusView(view.getContext());
        // Status 1 is the loading state (showLoading sets 1, hideLoading sets 0), shown until the
        // presenter reports back.
        statusView.setStatus(1);
        statusView.setEmptyText(getString(R.string.str_null_data));
        statusView.setErrorText(getString(R.string.str_load_fail_and_retry));
        // 初始化RecyclerView
        mAdapter = new LocalMusicListAdapter();
        // The status view is the adapter's empty view, so it is what appears while the list has no
        // rows.
        mAdapter.setEmptyView(statusView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clickable row children are tagged with an Integer: 0 previews the track, 1 runs
                // the state action; other tags or values are ignored.
                Object tag = view.getTag();
                if (tag instanceof Integer) {
                    int targetType = (int)tag;
                    MusicEntry entry = mAdapter.getItem(position);
                    if (entry == null) {
                        return;
                    }

                    if (targetType == 0) {
                        playMusic(entry);
                    } else if (targetType == 1) {
                        onItemAction(entry);
                    }
                }
            }
        });
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read here rather than in onCreate; the presenter needs the filter and
        // the loader manager when it is constructed.
        if (getArguments() != null) {
            displayFilter = (IDisplayFilter) getArguments().getSerializable("DISPLAY_FILTER");
        }
        presenter = new LocalMusicPresenter(this, getLoaderManager(), displayFilter);

        // Below Android M the permission is granted at install time, so the list is loaded
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||  hasStoragePermission()) {
            loadMusicList();
        } else {
            requestStoragePermission();
        }
    }

    private void loadMusicList() {
        presenter.loadLocalMusic();
    }

    private boolean hasStoragePermission() {
        return PermissionChecker.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is not checked in the result callback, which rechecks the permission
            // itself.
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the live permission state instead of reading grantResults, so any permission
        // result either loads the list or shows the settings dialog.
        if (hasStoragePermission()) {
            loadMusicList();
        } else {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // The dialog has only a positive button; dismissing it leaves the list unloaded until the
        // next restart or permission grant.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.rs_no_permission_to_access_external_storage)
                .setPositiveButton(R.string.rs_go_and_set, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                }).show();
    }

    /**
     * Opens this app's system details page; any failure, such as no activity handling the intent,
     * is only logged.
     */
    public void openAppSettings() {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the activity's onRestart; presenter is still null if onActivityCreated has not
     * run.
     */
    public void onRestart() {
        if (presenter !=null) {
            presenter.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.INSTANCE.unregister(this);
        if (presenter !=null) {
            presenter.onDestroy();
        }
    }

    private void playMusic(MusicEntry entry) {
        String uri = entry.getMusicUrl();
        // In states 2 and 4 the local file is played; every other state streams the remote music
        // URL.
        if (entry.getState() == 2
                 || entry.getState() == 4) {
            uri = entry.getLocalPath();
        }
        if (uri != null) {
            // The play event goes to the callback only for a new URL or when nothing is playing.
            // For example, tapping an entry whose local path is already playing posts no event,
            // but playUrl below is still called.
            if (!uri.equals(activityHolder.getPlayingUrl()) || !activityHolder.isPlaying()) {
                if (MusicCallbackHolder.getCallback() != null) {
                    MusicCallbackHolder.getCallback().postEvent("event_key_play_music", entry);
                }
            }
        }
        // Reached in every case, including a repeat of the current URL or a null one;
        // MusicPlayerApi decides what that does.
        activityHolder.playUrl(uri);
    }

    private void onItemAction(MusicEntry entry) {
        if (entry == null) {
            return;
        }
        // States 0 and 3 queue a download, 2 applies the entry through the host, 4 asks whether to
        // unapply it, and any other state, such as 1, does nothing.
        switch (entry.getState()) {
            case 0: // 未下载
            case 3:
                MusicDownloader.getInstance().addEntry(entry);
                break;
            case 2:
                activityHolder.play(entry);
                break;
            case 4:
                confirmUnapply(entry);
                break;
        }
    }

    /**
     * Returns silently when the fragment is detached, since the dialog needs the host activity.
     */
    private void confirmUnapply(MusicEntry entry) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ms_are_you_sure_to_unapply)
                .setNegativeButton(R.string.ms_cancel, null)
                .setPositiveButton(R.string.ms_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // play(null) makes the host clear its selection, which posts an unapply
                        // event for the previously applied entry and does not close the page.
                        activityHolder.play(null);
                    }
                }).show();
    }

    @Override
    public Context getApplicationContext() {
        return mAppContext;
    }

    @Override
    public void showLoading() {
        statusView.setStatus(1);
    }


    @Override
    public void hideLoading() {
        statusView.setStatus(0);
    }

    @Override
    public void showMusicList(List<MusicEntry> list) {
        // A null or empty result leaves the current rows in place rather than clearing them.
        if (list != null && list.size() > 0) {
            mAdapter.getData().clear();
            mAdapter.getData().addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @RuntimeMethodMarker
    public void onMusicStartEvent(MusicNameHolder event) {
        // The event value is the key handed to the adapter; empty values and calls before the
        // adapter exists are skipped. This handler sets play state 1, the prepare handler sets 2
        // and the pause handler sets 0.
        if (mAdapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            mAdapter.updateMusicState(event.value, 1);
        }
    }

    @RuntimeMethodMarker
    public void onMusicPrepareEvent(MusicUrlHolder event) {
        if (mAdapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            mAdapter.updateMusicState(event.value, 2);
        }
    }

    @RuntimeMethodMarker
    public void onMusicApplyEvent(PicUrlHolder event) {
        // Marks the entry as applied. An empty value, as posted when the host's selection is
        // cleared, is filtered out here.
        if (mAdapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            mAdapter.updateDownloadState(event.value, true);
        }
    }

    @RuntimeMethodMarker
    public void onMusicUnApplyEvent(CoverUrlHolder event) {
        // Receives the URL of the previously applied entry and clears its applied flag.
        if (mAdapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            mAdapter.updateDownloadState(event.value, false);
        }
    }

    @RuntimeMethodMarker
    public void onMusicPauseEvent(MusicIdHolder event) {
        if (mAdapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            mAdapter.updateMusicState(event.value, 0);
        }
    }
}
