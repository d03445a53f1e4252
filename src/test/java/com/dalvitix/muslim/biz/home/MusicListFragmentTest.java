/*
 * Hosts the music page against a BackendServer acting as HTTP proxy, with AppStart serving bound
 * services and media playback. It waits for the server's list to begin with Takbir, taps the first
 * row to play and then pause it, and downloads it from the bottom bar. Play state is read from the
 * first row's AudioPlayStateView.
 */
package com.dalvitix.muslim.biz.home;

import static com.dalvitix.muslim.biz.home.HomeTabTestSupport.await;
import static com.dalvitix.muslim.biz.home.HomeTabTestSupport.rows;
import static com.dalvitix.muslim.biz.home.HomeTabTestSupport.text;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.home.music.MusicListFragment;
import com.dalvitix.muslim.biz.home.widget.AudioPlayStateView;
import com.dalvitix.muslim.start.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The music page of the home tab: the server's music, played with the bound player and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MusicListFragmentTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
        AppStart.serveBoundServices();
        // Both calls run in setup, before the page is hosted, so the player is in place when the
        // rows are tapped.
        AppStart.playMediaFor(60_000);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void listsPlaysAndDownloadsTheServersMusic() throws Exception {
        FragmentActivity host = HomeTabTestSupport.host(MusicListFragment.newInstance());
        RecyclerView list = host.findViewById(R.id.home_music_rv);
        // startsWith pins only the first row; later rows can be whatever the server returns.
        await(() -> rows(list, R.id.music_title_tv).startsWith("Takbir\n"));

        // a tap plays the row (state 2) in the bound player, and the bottom bar shows it; a second tap pauses
        list.getChildAt(0).performClick();
        View root = host.getWindow().getDecorView();
        await(() -> text(root, R.id.music_control_title_tv).equals("Takbir") && playState(list) == 2);
        list.getChildAt(0).performClick();
        await(() -> playState(list) == 1);

        // Awaited, because the Downloaded toast comes after the click has returned.
        root.findViewById(R.id.music_control_download_iv).performClick();
        await(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Always reads the first visible row, which is the one tapped above.
     */
    private static int playState(RecyclerView list) {
        return ((AudioPlayStateView) list.getChildAt(0).findViewById(R.id.music_playing_flag_iv)).getState();
    }
}
