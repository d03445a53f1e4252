/*
 * Lets the user crop an image and writes the result to a given file. start packs the input and
 * output URIs and an optional CropOption into the intent. onCreate reads them back, loads the
 * image into the crop view and applies the aspect ratio. Choosing done takes the cropped bitmap
 * and hands it to a background ImageSaveTask, which scales, compresses and writes it, then reports
 * back on the main thread. Success returns RESULT_OK; failure shows a toast and keeps the screen
 * open. A running task is cancelled when a new save starts or the activity is destroyed.
 */
package com.yy.bi.videoeditor.cropper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.report.VESrvMgr;

import java.io.FileOutputStream;
import java.io.Serializable;

/**
 * describe:  图像裁剪器
 * <p>
 */
public class VEImageCropperActivity extends AppCompatActivity {

    private CropImageView cropView;
    private CropOption cropOption;
    private Uri inputUri;
    private Uri outputUri;
    private ProgressDialog progressDialog;
    private ImageSaveTask saveTask;

    /**
     * The extra keys must match those read in onCreate. The option may be null, in which case no
     * aspect ratio is forced and the image is saved at crop size as PNG.
     */
    public static void start(@NonNull Fragment fragment, @NonNull Uri inputUri, @NonNull Uri outputUri,
                             CropOption option, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), VEImageCropperActivity.class);
        intent.putExtra("INPUT_URI", inputUri);
        intent.putExtra("OUTPUT_URI", outputUri);
        intent.putExtra("OPTION", option);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_image_cropper_activity);

        inputUri = getIntent().getParcelableExtra("INPUT_URI");
        outputUri = getIntent().getParcelableExtra("OUTPUT_URI");
        cropOption = (CropOption) getIntent().getSerializableExtra("OPTION");

        setupCropView();
        setupToolbar();
    }

    private void setupCropView() {
        cropView = (CropImageView) findViewById(R.id.cropImageView);
        cropView.setImageUriAsync(inputUri);
        cropView.setShowProgressBar(true);

        if (cropOption == null) {
            return;
        }

        // The fields default to -1, so the ratio is set only when both were given. A 1:1 option
        // fixes a square frame, while leaving either value at -1 keeps the crop free.
        if (cropOption.aspectX > 0 && cropOption.aspectY > 0) {
            cropView.setAspectRatio(cropOption.aspectX, cropOption.aspectY);
        }
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ve_crop_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.action_done) {
            saveCrop();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveCrop() {

        final Bitmap bitmap = cropView.getCroppedImage();
        // A null crop closes the screen without a result rather than leaving it open.
        if (bitmap == null) {
            VESrvMgr.getInstance().getToastSrv().error(this, R.string.video_ex_crop_image_fail);
            finish();
            return;
        }

        // A running save is cancelled so that only the latest task's result reaches onSaveResult.
        if (saveTask != null) {
            if (!saveTask.isCancelled()) {
                saveTask.cancel(true);
            }
        }

        saveTask = new ImageSaveTask(bitmap, cropOption, outputUri, (exception -> onSaveResult(exception)));
        showProgress();
        saveTask.execute();
    }

    private void onSaveResult(Exception e) {
        hideProgress();
        if (e == null) {
            // No data intent is returned; the caller reads the file at the output URI it passed
            // in.
            setResult(RESULT_OK);
            finish();
        } else {
            VESrvMgr.getInstance().getToastSrv().error(this, "导出裁剪图片失败");
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.video_progress_wait));
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask doesn't run onPostExecute, so the listener isn't called after the
        // activity is destroyed.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
    }

    private static class ImageSaveTask extends AsyncTask<Void, Void, Exception> {

        interface ResultListener {
            void onResult(Exception e);
        }

        /**
         * The values are handed in through the constructor, so doInBackground reads no activity
         * fields.
         */
        Bitmap bitmap;
        CropOption cropOption;
        ResultListener listener;
        Uri outputUri;

        ImageSaveTask(Bitmap bitmap, CropOption cropOption, Uri outputUri, ResultListener listener) {
            this.bitmap = bitmap;
            this.cropOption = cropOption;
            this.listener = listener;
            this.outputUri = outputUri;
        }

        @Override
        protected Exception doInBackground(Void... params) {

            FileOutputStream fos = null;
            try {
                // The URI's path is used as a file path, so the output must be a file URI. The
                // file is opened before any scaling.
                fos = new FileOutputStream(outputUri.getPath());
                long startTime = System.currentTimeMillis();

                Bitmap scaledBp = bitmap;
                if(cropOption != null){
                    // Scales only when both output sizes are positive, ignoring the aspect ratio;
                    // e.g. a 600x400 crop with outputX=300 and outputY=300 becomes 300x300.
                    // Filtering is off.
                    if(cropOption.outputX > 0 && cropOption.outputY > 0) {
                        scaledBp = Bitmap.createScaledBitmap(bitmap, cropOption.outputX,
                                cropOption.outputY, false);
                    }
                }

                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                if(cropOption != null){
                    // Any other value, including an unknown one, leaves the format as PNG, where
                    // the quality of 95 is ignored.
                    if(cropOption.outputFormat == CropOption.OUTPUT_FORMAT_JPG){
                        format = Bitmap.CompressFormat.JPEG;
                    }else if(cropOption.outputFormat == CropOption.OUTPUT_FORMAT_WEBP){
                        format = Bitmap.CompressFormat.WEBP;
                    }
                }

                scaledBp.compress(format, 95, fos);

                long duration = System.currentTimeMillis() - startTime;
                // 耗时不足 5 秒时，再等待相同的时长
                final long cpuTime = 5000;
                // For example, a 1200 ms compress sleeps another 1200 ms, 2400 ms in total; one
                // that takes 6000 ms returns at once.
                if (duration < cpuTime) {
                    SystemClock.sleep(duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is returned as the task result instead of thrown, so onPostExecute
                // can hand it to the listener on the main thread; null means success.
                return e;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        Log.e("FileUtil", "Empty Catch on safeClose", e);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Exception exception) {
            notifyResult(exception);
        }

        protected void notifyResult(Exception e) {
            if (listener != null) {
                listener.onResult(e);
            }
        }
    }

    public static class CropOption implements Serializable{
        /**
         * -1 marks a field as unset. The aspect pair and the output-size pair each take effect
         * only when both values are positive.
         */
        public int aspectX = -1;
        public int aspectY = -1;
        public int outputX = -1;
        public int outputY = -1;
        public int outputFormat = OUTPUT_FORMAT_PNG;

        public static final int OUTPUT_FORMAT_PNG = 1;
        public static final int OUTPUT_FORMAT_JPG = 2;
        public static final int OUTPUT_FORMAT_WEBP = 3;
    }
}
