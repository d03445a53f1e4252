/*
 * Screen that lets the user choose a time window of an audio file, previews that window in a loop,
 * and cuts it to the output path. onCreate builds the views and then parseConfig checks the
 * CropConfig from the Intent, shows the cover and name, and starts MetadataTask to read the
 * duration. When the duration arrives, onAudioInfoReady starts the player and seeds the selection.
 * Seek bar moves then update startMs and endMs, which both the looping preview and startCrop read.
 * startCrop runs CropTranscoder while a FakeProgressTask drives the dialog text; the transcoder
 * callbacks switch to the UI thread to show an error or to finish with RESULT_OK.
 */
package com.yy.bimodule.musiccropper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalsaza.api.transcode.TranscodeListener;
import com.yy.bimodule.musiccropper.b.MusicPlayer;
import com.yy.bimodule.musiccropper.a.Duration;
import com.yy.bimodule.musiccropper.a.FakeProgressTask;
import com.yy.bimodule.musiccropper.a.MediaUtils;
import com.yy.bimodule.musiccropper.a.MetadataTask;
import com.yy.bimodule.musiccropper.a.ProgressTicker;
import com.yy.bimodule.musiccropper.widget.AudioWaveView;
import com.yy.bimodule.musiccropper.widget.SliceSeekBar;

import java.io.File;
import java.util.Locale;

public class MusicCropActivity extends AppCompatActivity implements MusicPlayer.PlayerListener {
    TextView sliderTimeView;
    SliceSeekBar sliceSeekBar;
    TextView nameView;
    SimpleDraweeView coverView;
    SimpleDraweeView blurCoverView;
    AudioWaveView audioWaveView;

    ProgressDialog progressDialog;

    CropConfig cropConfig;
    Duration audioInfo;
    /**
     * Selection bounds in milliseconds of the audio, kept in step with the seek bar handles.
     */
    long startMs;
    long endMs;
    /**
     * Length of the initial selection, fixed once in onAudioInfoReady.
     */
    long selectedDurationMs;
    MetadataTask audioInfoLoadTask;
    MusicPlayer player;

    CropTranscoder transcoder;
    FakeProgressTask cropProgressController;

    /**
     * Set only when onPause actually paused a player, so onResume restarts playback only in that
     * case.
     */
    boolean resumePlaybackOnResume = false;

    /**
     * The config goes under the "CONFIG" key, which parseConfig reads back.
     */
    static void start(Activity activity, CropConfig config, int requestCode) {
        Intent intent = new Intent(activity, MusicCropActivity.class);
        intent.putExtra("CONFIG", config);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started through the fragment, so the result is delivered to the fragment rather than to its
     * host activity.
     */
    static void start(Fragment fragment, CropConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MusicCropActivity.class);
        intent.putExtra("CONFIG", config);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //set translucentStatus
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //set translucentNavigation
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The layout must be set before initViews, because findViewById needs it.
        setContentView(R.layout.mc_activity_musci_crop);

        initViews();
        bindListeners();

        // Runs last because it writes into the views looked up above and may finish the screen.
        parseConfig();
    }

    /**
     * onSuccess stores the duration and continues setup. onError shows the exception message and
     * closes the screen, so no player is ever created.
     */
    MetadataTask.MetadataCallback loadCallback = new MetadataTask.MetadataCallback() {
        @Override
        public void onSuccess(Duration duration) {
            audioInfo = duration;
            onAudioInfoReady();
        }

        @Override
        public void onError(Exception e) {
            Toast.makeText(MusicCropActivity.this, getString(R.string.music_crop_invalid_music_file) + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    private void initViews() {
        sliderTimeView = findViewById(R.id.slider_time);
        sliceSeekBar = findViewById(R.id.slice_seek_bar);
        nameView = findViewById(R.id.name_tv);
        coverView = findViewById(R.id.cover_iv);
        blurCoverView = findViewById(R.id.blur_cover_iv);
        audioWaveView = findViewById(R.id.audio_wave_view);
    }

    private void bindListeners() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCrop();
            }
        });

        sliceSeekBar.setSeekBarChangeListener(new SliceSeekBar.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(float leftProgress, float rightProgress, int progressStatus) {
                try {
                    // Converts the handle position to a time. For example, with max progress 100,
                    // left at 25 and a duration of 200000 ms, startMs is 50000. If audioInfo has
                    // not loaded yet, the exception is caught and printed.
                    startMs = (int) (leftProgress / sliceSeekBar.getMaxProgress() * audioInfo.durationMs);
                    endMs = (int) (rightProgress / sliceSeekBar.getMaxProgress() * audioInfo.durationMs);
                    updateSelectedTime(Math.round(endMs - startMs));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusChanged(SliceSeekBar.DraggingStatus status) {
                // The player is null until the metadata has loaded.
                if (player != null) {
                    player.seekTo((int) startMs);
                    player.play();
                }
            }
        });
    }

    private void parseConfig() {
        // Parse cropConfig
        cropConfig = (getIntent() == null) ? null : (CropConfig) getIntent().getSerializableExtra("CONFIG");
        if (cropConfig == null) {
            Toast.makeText(this, R.string.music_crop_ex_param_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (cropConfig.getInputPath() == null) {
            Toast.makeText(this, R.string.music_crop_ex_input_path_none, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        File file = new File(cropConfig.getInputPath());
        // The checks run in order (config, path, file exists and is not a directory). Each failure
        // shows a toast and finishes, and the return stops any loading.
        if (!file.exists() || file.isDirectory()) {
            Toast.makeText(this, R.string.music_crop_ex_input_file_no_find, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Uri uri;
        try {
            // If parsing throws, the bundled default cover is used instead.
            uri = Uri.parse(cropConfig.getImageUrl());
        } catch (Exception e) {
            uri = MediaUtils.getResourceUri(this, R.drawable.mc_default_cover);
        }
        loadCover(uri, blurCoverView);
        coverView.setImageURI(uri);
        // Falls back to the file name when no name is given or it is empty.
        nameView.setText(TextUtils.isEmpty(cropConfig.getName()) ? file.getName() : cropConfig.getName());

        // Starts only after every check has passed, because it needs the input path.
        loadAudioInfo();
    }

    /**
     * Loads the image with a box blur of radius 30 as the background. Passing the old controller
     * lets Fresco reuse the view's existing controller.
     */
    private void loadCover(Uri uri, SimpleDraweeView imageView) {
        if (uri == null || imageView == null) {
            return;
        }

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(new IterativeBoxBlurPostProcessor(30))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(blurCoverView.getController())
                .build();
        blurCoverView.setController(controller);

        coverView.setImageURI(cropConfig.getImageUrl());
    }

    private void loadAudioInfo() {
        audioInfoLoadTask = new MetadataTask(loadCallback);
        // The duration comes back through loadCallback.
        audioInfoLoadTask.execute(cropConfig.getInputPath());
    }

    private void onAudioInfoReady() {
        player = new MusicPlayer(this);
        player.setListener(this);
        player.playUri(cropConfig.getInputPath());
        // Loops the preview: once playback reaches endMs, it jumps back to startMs and plays
        // again.
        player.startPositionUpdates(new ProgressTicker.PositionListener() {
            @Override
            public void onPosition(MediaPlayer player, int position) {
                if (position >= endMs) {
                    MusicCropActivity.this.player.seekTo((int) startMs);
                    MusicCropActivity.this.player.play();
                }
            }
        });
        // Under 500 ms the user may select the whole track freely. Otherwise the window is fixed
        // at min(requested, duration). For example, a 30000 ms request on 20000 ms audio gives
        // 20000.
        if (cropConfig.getOutputDurationMs() < 500) {
            selectedDurationMs = audioInfo.durationMs;
            sliceSeekBar.setFixProgress(false);
        } else {
            selectedDurationMs = (cropConfig.getOutputDurationMs() > audioInfo.durationMs) ? audioInfo.durationMs : cropConfig.getOutputDurationMs();
            sliceSeekBar.setFixProgress(true);
        }
        startMs = 0;
        endMs = selectedDurationMs;
        // The minimum handle gap as a fraction of the track. A 15000 ms window on 200000 ms audio
        // gives 0.075, and the initial selection runs from 0 to 15000.
        sliceSeekBar.setProgressMinDiff(selectedDurationMs * 1f / audioInfo.durationMs);
        updateSelectedTime(selectedDurationMs);
    }

    private void updateSelectedTime(long ms) {
        // Caps the displayed time at the audio length.
        if (ms > audioInfo.durationMs) {
            ms = (int) audioInfo.durationMs;
        }
        sliderTimeView.setText(getString(R.string.music_crop_ex_had_select) + " " + MediaUtils.formatDuration(this, ms));
    }

    @Override
    public void onLoading(String url) {
    }

    @Override
    public void onPlay(String url) {
    }

    @Override
    public void onReady(String url, boolean isPlaying) {
    }

    @Override
    public void onPause(String url) {
    }

    @Override
    public void onFinished(String url) {
    }

    /**
     * A playback error only shows a toast; the screen stays open so cropping is still possible.
     */
    @Override
    public void onError(String url) {
        Toast.makeText(this, getString(R.string.music_crop_failed_to_play), Toast.LENGTH_SHORT).show();
    }

    /**
     * The transcoder and its listener are created once; later crops reuse them.
     */
    private void startCrop() {
        if (transcoder == null) {
            transcoder = new CropTranscoder();
            transcoder.setMediaListener(new TranscodeListener() {
                @Override
                public void onError(final int err, String str) {
                    MusicCropActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the simulated progress before closing the dialog, so it does
                            // not keep writing messages.
                            if (cropProgressController != null) {
                                cropProgressController.stop();
                            }
                            dismissProgressDialog();
                            Toast.makeText(MusicCropActivity.this, getString(R.string.music_crop_ex_crop_error) + "( " + err + ")", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onProgress(float v) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete2(int i, String s) {
                    MusicCropActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cropProgressController.stop();
                            dismissProgressDialog();
                            onFinish();
                        }
                    });
                }
            });
        }
        // Converts milliseconds to seconds. For example, startMs 50000 and endMs 65000 give a
        // start of 50.0 and a duration of 15.0.
        transcoder.crop(cropConfig.getInputPath(), startMs / 1000.0f, (endMs - startMs) / 1000.0f, cropConfig.getOutputPath());

        showProgressDialog();

        // The first crop creates the progress task; later crops stop the previous run before it is
        // configured again.
        if (cropProgressController == null) {
            initCropProgress();
        } else {
            cropProgressController.stop();
        }
        // The dialog's percentage comes from this simulation, not from the transcoder, whose
        // onProgress is empty.
        cropProgressController.configure(0, 95, 1, 15 * 1000);
        cropProgressController.start();

    }

    private void onFinish() {
        // RESULT_OK is the value that MusicCrop.parseMusicCropResult passes back to the caller.
        setResult(RESULT_OK);
        finish();
    }

    private void initCropProgress() {
        cropProgressController = new FakeProgressTask();
        cropProgressController.setListener(new FakeProgressTask.ProgressListener() {
            @Override
            public void onProgress(final int progress, int max, int index) {
                // runOnUiThread moves the dialog update onto the main thread.
                MusicCropActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.setMessage(String.format(Locale.getDefault(), getString(R.string.music_crop_please_wait), progress));
                        }
                    }
                });
            }
        });
    }

    /**
     * Dismisses only a dialog that is showing, and any exception from dismissing is printed rather
     * than thrown.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is created once. Cancelling it, for example with back, cancels the running
     * transcode.
     */
    private void showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        transcoder.cancel();
                    }
                });
            }
            progressDialog.show();

            // Preview playback is paused while cropping. If the player is still null, the
            // exception is caught after the dialog is already showing.
            player.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
            resumePlaybackOnResume = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && resumePlaybackOnResume) {
            player.play();
            resumePlaybackOnResume = false;
        }
    }

    /**
     * The metadata task is cancelled only while it is running. cancel(false) lets its background
     * work finish without interruption. Each helper is released only if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioInfoLoadTask != null && audioInfoLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            audioInfoLoadTask.cancel(false);
        }
        if (transcoder != null) {
            transcoder.release();
        }
        if (cropProgressController != null) {
            cropProgressController.release();
        }
        if (player != null) {
            player.release();
        }
    }
}
