/*
 * Robolectric tests that call the app's network clients through a local backend set as HTTP proxy
 * before each test. They cover a WUP call read from network and then from cache, the Rx WUP path,
 * a REST request with a callback, an upload and download round trip, error results with the server
 * stopped, and host failover in the pool. Callback-based calls are awaited by idling the main
 * looper until an AtomicReference is filled or 10 s pass.
 */
package com.dalvitix.muslim.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.biz.material.materiallibrary.request.CateListRequest;
import com.dalvitix.muslim.biz.material.music.request.MusicListRequest;
import com.dalvitix.muslim.biz.material.pojo.TuKuCateListRsp;
import com.dalvitix.muslim.biz.prayer.request.QueryCityRequest;
import com.dalvitix.muslim.network.host.FixedHostEntry;
import com.dalvitix.muslim.network.host.HostPool;
import com.dalvitix.muslim.network.host.HostProvider;
import com.dalvitix.muslim.util.UploadResourceUtils;
import com.duowan.basesdk.fileloader.FileCallback;
import com.duowan.basesdk.fileloader.FileLoader;
import com.duowan.basesdk.wup.MS.MusicListRsp;
import com.duowan.basesdk.wup.MS.QueryCityRsp;
import com.yy.network.http.HttpMaster;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.ResponseCode;
import com.yy.network.wup.WupManager;
import com.yy.network.wup.WupManager2;
import com.yy.network.wup.WupResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's server calls, set up by MuslimApplication, against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * Started on a free port before each test and stopped after it; the unreachable-server test
     * also stops it early.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void wupRequestComesBackDecodedAndIsCached() {
        // ONLY_NET fetches from the server; the second call below with ONLY_CACHE can only succeed
        // if this reply was stored.
        WupResponse net = WupManager2.create(new MusicListRequest(2, 1, 0)).execute(CachePolicy.ONLY_NET);
        assertEquals(ResponseCode.SUCCESS, net.getResponseCode());
        assertEquals(0, net.getCode(MusicListRequest.class));
        MusicListRsp rsp = (MusicListRsp) net.getResult(MusicListRequest.class);
        assertEquals("Evening Nasheed", rsp.vMusic.get(0).sName);
        assertEquals(2, rsp.vMusic.size());
        assertEquals(-1, rsp.lNextId);

        WupResponse cached = WupManager2.create(new MusicListRequest(2, 1, 0)).execute(CachePolicy.ONLY_CACHE);
        // DataFrom.Cache shows the second reply came from the cache, not the network.
        assertEquals(DataFrom.Cache, cached.getDataFrom());
        assertEquals("Evening Nasheed", ((MusicListRsp) cached.getResult(MusicListRequest.class)).vMusic.get(0).sName);
    }

    @Test
    public void citySearchOverRxWup() {
        // blockingFirst waits on the test thread for the first emission of the Rx stream.
        WupResponse response = WupManager.requestNetOnly(new QueryCityRequest("medina")).blockingFirst();
        QueryCityRsp rsp = response.getResult(QueryCityRequest.class);
        assertEquals(1, rsp.vCitys.size());
        // The 1e-9 tolerance compares the decoded double almost exactly.
        assertEquals(24.4672, rsp.vCitys.get(0).dLat, 1e-9);
    }

    @Test
    public void restRequestComesBackDecoded() {
        AtomicReference<TuKuCateListRsp> result = new AtomicReference<>();
        // onError throws, so a failed call fails the test instead of leaving result null.
        HttpMaster.INSTANCE.request(new CateListRequest(), CachePolicy.ONLY_NET, new DataCallback<TuKuCateListRsp>() {
            @Override
            public void onSuccess(DataFrom from, TuKuCateListRsp data) {
                result.set(data);
            }

            @Override
            public void onError(DataFrom from, ErrorResult error) {
                throw new AssertionError(error.message);
            }
        });
        // await returns null after 10 s without a reply, and reading list then throws.
        assertEquals(Arrays.asList("Ramadan", "Eid"), await(result).list);
    }

    @Test
    public void uploadThenDownloadRoundTripsAFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "clip.mp4");
        // The text is 13 bytes in UTF-8, the size the upload reply is checked for below.
        Files.write(video.toPath(), "a short video".getBytes("UTF-8"));
        Callback upload = new Callback();
        FileLoader.instance.uploadFile(video.getPath(), UploadResourceUtils.buildUploadUrl(0, UploadResourceUtils.ResType.VIDEO), true, upload);
        JSONObject reply = new JSONObject(await(upload.result));
        assertEquals(13, reply.getInt("size"));

        File copy = new File(dir, "copy.mp4");
        Callback download = new Callback();
        // Downloads the URL that the upload reply gave under "video" into copy.mp4; onSuccess
        // hands back the local path.
        FileLoader.instance.downloadFile(copy.getPath(), reply.getString("video"), download);
        assertEquals(copy.getPath(), await(download.result));
        // The downloaded bytes equal the uploaded text, closing the round trip.
        assertEquals("a short video", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void unreachableServerGivesTheClientsErrorResults() throws Exception {
        // Stopping the server and then setting it as proxy again points the app at a port that no
        // longer answers.
        server.stop();
        server.useAsHttpProxy();

        WupResponse wup = WupManager2.create(new QueryCityRequest("mecca")).execute(CachePolicy.ONLY_NET);
        // The WUP client reports ERR_UNKNOW and no decoded result.
        assertEquals(ResponseCode.ERR_UNKNOW, wup.getResponseCode());
        assertNull(wup.getResult(QueryCityRequest.class));

        AtomicReference<ErrorResult> error = new AtomicReference<>();
        HttpMaster.INSTANCE.request(new CateListRequest(), CachePolicy.ONLY_NET, new DataCallback<TuKuCateListRsp>() {
            @Override
            public void onSuccess(DataFrom from, TuKuCateListRsp data) {
                // Success with no server fails the test at once.
                throw new AssertionError("no server, yet data");
            }

            @Override
            public void onError(DataFrom from, ErrorResult result) {
                error.set(result);
            }
        });
        assertEquals(-10000, await(error).code);
    }

    /** A host's fourth reported failure moves the calls on to the next host in the pool. */
    @Test
    public void failingHostGivesWayToTheNextInThePool() {
        // Adds one fixed host to the pool so the provider has another host to move to.
        HostPool.getInstance().addHosts(Arrays.asList(new FixedHostEntry("backup.server.example")), false);
        HostProvider hosts = new HostProvider();
        // Each round reports a failure against whatever host is current; after four, the added
        // host is current.
        for (int i = 0; i < 4; i++) {
            hosts.reportError(hosts.getAddress(), new IOException("refused"));
        }
        assertEquals("backup.server.example", hosts.getAddress());
    }

    /** Runs the main looper until the value arrives. */
    private static <T> T await(AtomicReference<T> value) {
        // The deadline is 10000 ms of wall-clock time. Each round runs queued main-looper work,
        // then sleeps 10 ms so network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep is turned into a test failure.
                throw new AssertionError(e);
            }
        }
        return value.get();
    }

    /**
     * Collects the success text of a FileLoader call. Start and progress calls are ignored, and a
     * failure throws AssertionError.
     */
    private static class Callback implements FileCallback {
        final AtomicReference<String> result = new AtomicReference<>();

        @Override
        public void onStart(String key) {
        }

        @Override
        public void onProgress(String key, int progress) {
        }

        @Override
        public void onFailure(String key, String message) {
            throw new AssertionError(message);
        }

        @Override
        public void onSuccess(String key, String text) {
            result.set(text);
        }
    }
}
