/*
 * onCreate reads the CropConfig and starts MetadataLoadTask. Its success leads to onVideoLoaded,
 * which fixes the kept length, sets the start and fills the frame strip. setStart clamps the range
 * and shows it, and crop hands the range to VideoCropper and waits for its listener. Done stays
 * disabled until the metadata arrives and again while a crop runs, which keeps crop() from running
 * before videoInfo is set.
 */
package com.duowan.bi.videocropper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.bi.videocropper.frames.FrameExtractor;
import com.duowan.bi.videocropper.metadata.MetadataLoadTask;
import com.duowan.bi.videocropper.metadata.VideoInfo;
import com.yy.bi.util.R;
import com.zalsaza.api.transcode.TranscodeListener;

import java.util.Locale;

/**
 * The crop screen CropConfig.open() starts: a strip of 8 frames of the input video; a tap on a
 * frame starts the kept range there (the length is the config's duration, whole seconds, and the
 * range stays inside the video). Done cuts that range into the output path with VideoCropper and
 * finishes with RESULT_OK; back finishes with RESULT_CANCELED.
 */
public class VideoCropActivity extends Activity {
    private CropConfig config;
    private VideoInfo videoInfo;
    private int startSec;
    private int lengthSec;
    private TextView rangeView;
    private View doneView;
    private FrameExtractor frameExtractor;
    private VideoCropper cropper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_activity_crop);
        // Required: without a "CONFIG" extra, config is null and the getInputPath call below
        // throws.
        config = (CropConfig) getIntent().getSerializableExtra("CONFIG");
        rangeView = (TextView) findViewById(R.id.vc_range_tv);
        doneView = findViewById(R.id.vc_done_tv);
        // Disabled until onVideoLoaded, because crop() and setStart read videoInfo, which is null
        // before then.
        doneView.setEnabled(false);
        findViewById(R.id.vc_back_tv).setOnClickListener(v -> finish());
        doneView.setOnClickListener(v -> crop());
        new MetadataLoadTask(new MetadataLoadTask.Callback2() {
            @Override
            public void onSuccess(VideoInfo info) {
                onVideoLoaded(info);
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(VideoCropActivity.this, R.string.vc_crop_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        }).execute(config.getInputPath());
    }

    private void onVideoLoaded(VideoInfo info) {
        videoInfo = info;
        // Whole seconds, truncated: 65,900 ms gives 65.
        int videoSec = (int) (info.durationMs / 1000);
        // A duration of 0 or longer than the video keeps all of it.
        lengthSec = (int) (config.getDuration() / 1000);
        // Example: 15,000 ms on a 65 s video keeps 15 s, while 0 or 90,000 ms keeps all 65.
        if (lengthSec <= 0 || lengthSec > videoSec) {
            lengthSec = videoSec;
        }
        // Must come after lengthSec is set, since setStart clamps against it.
        setStart(config.getStartTime());
        // A video of zero length gets no frame strip, but Done is still enabled.
        if (info.durationMs > 0) {
            frameExtractor = new FrameExtractor();
            frameExtractor.setSource(config.getInputPath());
            GridView strip = (GridView) findViewById(R.id.vc_thumbnail_gv);
            // segmentCount is the video's length in ms, so item i shows the frame at i/8 of it.
            strip.setAdapter(new ThumbnailAdapter(this, (int) info.durationMs, frameExtractor));
            strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps position 0 to 7 onto eighths of the video in whole seconds: on a 65 s
                    // video, item 3 gives 3*65/8 = 24. setStart then pulls the start back if the
                    // range would pass the end.
                    setStart(position * videoSec / 8);
                }
            });
        }
        doneView.setEnabled(true);
    }

    private void setStart(int sec) {
        int videoSec = (int) (videoInfo.durationMs / 1000);
        // Clamps to [0, videoSec - lengthSec]: with 65 s and a length of 15, a start of 60 becomes
        // 50. When lengthSec equals videoSec the start is always 0.
        startSec = Math.max(0, Math.min(sec, videoSec - lengthSec));
        // Shows mm:ss - mm:ss, so a start of 50 s with 15 s kept reads 00:50 - 01:05.
        rangeView.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startSec / 60, startSec % 60,
                (startSec + lengthSec) / 60, (startSec + lengthSec) % 60));
    }

    private void crop() {
        // Disabled so that a second tap cannot start a second cropper. onError turns it back on.
        doneView.setEnabled(false);
        rangeView.setText(R.string.vc_cropping);
        cropper = new VideoCropper();
        cropper.setMediaListener(new TranscodeListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onError(int errorCode, String message) {
                // runOnUiThread moves the toast and view changes onto the main thread, whichever
                // thread reports the error.
                runOnUiThread(() -> {
                    Toast.makeText(VideoCropActivity.this, R.string.vc_crop_fail, Toast.LENGTH_SHORT).show();
                    // Re-applies the current start only to restore the range text that crop()
                    // replaced with the cropping message.
                    setStart(startSec);
                    doneView.setEnabled(true);
                });
            }

            @Override
            public void onComplete2(int opId, String output) {
                runOnUiThread(() -> {
                    // RESULT_OK carries no data: the caller finds the cut video at the output path
                    // it chose.
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onStart() {
            }
        });
        // Start and length are whole seconds, and the source bitrate is truncated to an int.
        cropper.trimVideo(config.getInputPath(), startSec, lengthSec, (int) videoInfo.bitrate, config.getOutputPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cropper != null) {
            // cropper is set only once crop() has run, so release is called only when a crop was
            // started, including one still running.
            cropper.release();
        }
    }
}
