/*
 * Drives the posting flow end to end under Robolectric, with a local BackendServer set as the HTTP
 * proxy. Each posting test seeds the MediaStore with one usable file and one that must be left
 * out. It then signs in by handing the login screen a Google result, and picks the file on the
 * select screen. It passes the picked item to the post screen and reads the server's list over the
 * network to check the new entry. The helpers share the server and the application. The signed-in
 * account lives in AccountModel.INSTANCE across tests, so every test must start from logout.
 */
package com.dalvitix.muslim.biz.moment.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.dalvitix.muslim.biz.home.moment2.MomentListRequest;
import com.dalvitix.muslim.biz.login.LoginActivity;
import com.dalvitix.muslim.biz.material.music.request.MusicListRequest;
import com.duowan.basesdk.wup.MS.MomentListRsp;
import com.duowan.basesdk.wup.MS.MomentWrap;
import com.duowan.basesdk.wup.MS.Music;
import com.duowan.basesdk.wup.MS.MusicListRsp;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.yy.network.util.CachePolicy;
import com.yy.network.wup.WupManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.io.Serializable;
import java.util.function.BooleanSupplier;

/**
 * A user who is not logged in signs in with Google, picks a local video or audio file and posts it;
 * the server's lists then hold it. The step from the home upload menu to these screens belongs to the
 * home tab: the test takes the intents that menu sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMomentTest {
    private BackendServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // Used as the HTTP proxy, so the requests the app and the tests make reach this server; a
        // new one is started for each test.
        server = BackendServer.start(0).useAsHttpProxy();
        app = RuntimeEnvironment.getApplication();
        // The account holder is a process-wide enum: drop the account an earlier test signed in.
        AccountModel.INSTANCE.logout();
    }

    @After
    public void stop() {
        // JUnit runs @After even when the test fails, so the server is always stopped before the
        // next test starts its own.
        server.stop();
    }

    @Test
    public void loggedOutUserPostsALocalVideoAndTheFeedShowsIt() throws Exception {
        // clip is the byte length of the file written, later compared with the size the feed
        // reports for the post.
        long clip = mediaFile("clip.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "film.mov");
        long uid = signInWithGoogle();

        // setup() takes the screen through create, start and resume, so its list begins loading at
        // once; pick then runs the main looper for it.
        VideoSelectListActivity select = Robolectric.buildActivity(VideoSelectListActivity.class).setup().get();
        Serializable picked = pick(select, R.id.videoListRv);
        // Moment type 0 is the one the post screen titles Upload video, as post checks.
        post(0, picked, "Upload video");

        // ONLY_NET sends the request to the server, so the answer holds the new post and not a
        // cached list.
        MomentListRsp feed = (MomentListRsp) WupManager2.create(new MomentListRequest(2, 0, uid))
                .execute(CachePolicy.ONLY_NET).getResult(MomentListRequest.class);
        // The check treats index 0 as the newest moment, the one just posted.
        MomentWrap newest = feed.vMomWrap.get(0);
        assertEquals(uid, newest.lUid);
        assertTrue(newest.tVideo.sVideoUrl.startsWith("http://upload.example/files/"));
        // The reported size must equal the bytes written, so the whole file was uploaded.
        assertEquals(clip, newest.tVideo.lSize);
    }

    @Test
    public void loggedOutUserPostsALocalAudioAndTheirMusicListShowsIt() throws Exception {
        long song = mediaFile("song.mp3", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.wav");
        long uid = signInWithGoogle();

        AudioSelectListActivity select = Robolectric.buildActivity(AudioSelectListActivity.class).setup().get();
        Serializable picked = pick(select, R.id.audioListRv);
        // Moment type 1 gives the Upload audio title.
        post(1, picked, "Upload audio");

        // MusicListType USER: the music the user posted.
        MusicListRsp mine = (MusicListRsp) WupManager2.create(new MusicListRequest(1, 0, 0))
                .execute(CachePolicy.ONLY_NET).getResult(MusicListRequest.class);
        Music newest = mine.vMusic.get(0);
        assertEquals(uid, newest.lUid);
        assertTrue(newest.sMusicUrl.startsWith("http://upload.example/files/"));
        // iSize must equal the length of song.mp3's bytes, so the server got the whole file.
        assertEquals(song, newest.iSize);
    }

    @Test
    public void cancelledGoogleSignInLeavesTheUserLoggedOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnGoogle).performClick();
        // The parent of the message text is the progress view shown while signing in; checking it
        // before and after shows that cancelling hides it.
        View spinner = (View) login.findViewById(R.id.message_tv).getParent();
        assertTrue(spinner.isShown());
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled result that carries a status other than success and no account.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        // Advances the paused main looper's clock by one second and runs what falls due, such as
        // the toast and hiding the spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Cancelling must show the toast, leave no account and keep the login screen open.
        assertEquals("Sign-in cancelled", toastText());
        assertFalse(AccountModel.INSTANCE.isLogin());
        assertFalse(login.isFinishing());
        assertFalse(spinner.isShown());
    }

    /**
     * A file in the device's MediaStore (its row: name, duration, size; then its bytes), beside one the
     * screen must leave out. Returns its length.
     */
    private long mediaFile(String name, Uri collection, String otherName) throws Exception {
        // The content is a short text; its length is what the lists must report later.
        byte[] content = ("local " + name).getBytes("UTF-8");
        save(collection, name, content);
        // The one-byte row with a different extension is the one the select screen must leave out;
        // pick asserts that the list holds one item.
        save(collection, otherName, new byte[]{1});
        return content.length;
    }

    private void save(Uri collection, String name, byte[] content) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Duration is in milliseconds: 65000 is 1 min 5 s.
        values.put(MediaStore.MediaColumns.DURATION, 65000L);
        values.put(MediaStore.MediaColumns.SIZE, content.length);
        Uri item = app.getContentResolver().insert(collection, values);
        // The provider picks the file path on insert, and reading back the DATA column gives that
        // path. The bytes are written there so the app can read the file it lists.
        try (Cursor row = app.getContentResolver().query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            // The path's directories may not exist yet, and without them the write would throw.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content);
        }
    }

    /**
     * Taps Google on the login screen; Play services' sign-in screen does not run here, so the test
     * hands back the result it would give: the account (made from Play services' JSON form of one,
     * GoogleSignInAccount.fromJson, named zaa in 16.0.1) and a success status. Returns the user id
     * the server gave.
     */
    private long signInWithGoogle() throws Exception {
        // Sign-in must start logged out; start logs out before every test.
        assertFalse(AccountModel.INSTANCE.isLogin());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnGoogle).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // receiveResult matches the result to this recorded request, so the request code the login
        // screen used is checked first.
        assertEquals(4, signIn.requestCode);
        // expirationTime is in epoch seconds, one hour ahead; displayName is the nickname checked
        // once signed in.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1001\",\"tokenId\":\"id-token\","
                + "\"displayName\":\"Amina\",\"obfuscatedIdentifier\":\"g-1001\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"grantedScopes\":[]}");
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        // The login screen closes only after the server has answered the sign-in on another
        // thread, so this polls instead of checking once.
        await(login::isFinishing);
        assertTrue(AccountModel.INSTANCE.isLogin());
        assertEquals("Amina", AccountModel.INSTANCE.getUserProfile().tBase.sNickname);
        return AccountModel.INSTANCE.getUid();
    }

    /** The list shows the one playable file; tapping it returns it to the upload menu. */
    private static Serializable pick(Activity select, int listId) {
        RecyclerView list = select.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(select.isFinishing());
        // Both select screens put the picked item under the extra named audio.
        return shadowOf(select).getResultIntent().getSerializableExtra("audio");
    }

    /** The upload screen, opened the way the upload menu opens it; Post uploads and posts. */
    private void post(int momentType, Serializable item, String title) {
        // The same extras the upload menu sends: the moment type and the picked item.
        Intent intent = new Intent(app, MomentPostActivity.class).putExtra("moment_type", momentType).putExtra("upload_item", item);
        MomentPostActivity post = Robolectric.buildActivity(MomentPostActivity.class, intent).setup().get();
        // The title shows the type was read: 0 gives Upload video, 1 gives Upload audio. The user
        // name shows the sign-in reached this screen.
        assertEquals(title, ((TextView) post.findViewById(R.id.uploadTypeTv)).getText().toString());
        assertEquals("Amina", ((TextView) post.findViewById(R.id.userNameTv)).getText().toString());
        post.findViewById(R.id.btnUploadTv).performClick();
        // Upload and posting go through the server, so wait until the screen closes, then check
        // the success toast.
        await(post::isFinishing);
        assertEquals("Posted", toastText());
    }

    private static String toastText() {
        // The app's toasts use their own view, so the text is read from its toast_text_tv.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_tv)).getText().toString();
    }

    /** Runs the main looper until the condition holds (server calls answer on other threads). */
    private static void await(BooleanSupplier condition) {
        // Ten-second deadline in wall-clock time. Each pass runs the main looper's pending work,
        // then sleeps 10 ms so background threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so running out of time fails the test here.
        assertTrue(condition.getAsBoolean());
    }
}
