/*
 * Lets the user position a face photo beneath a mask image and saves the region under a fixed
 * rectangle as a PNG. start passes the photo and mask URIs, the crop rectangle and an output path.
 * loadImages checks them, shows the photo in a gesture-zoom view and loads the mask through Fresco
 * behind a progress dialog. When the mask's final image arrives, its size is stored in cropRect
 * and layoutViews sizes both views and sets mScale. On confirm, the rectangle is scaled by mScale,
 * a bitmap is captured from the face view and written to the output path, and the result carries
 * that path.
 */
package com.yy.bi.videoeditor.cropper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.report.VESrvMgr;
import com.yy.bi.videoeditor.widget.GestureZoomImageView;

import java.io.FileOutputStream;
import java.io.IOException;

public class VEMaskImageCropperActivity extends AppCompatActivity implements View.OnClickListener {

    private  Uri inputUri;
    private  Uri maskUri;
    private  String outputPath;
    private GestureZoomImageView faceView;
    private SimpleDraweeView maskView;
    private ProgressDialog progressDialog;
    /**
     * Holds the requested rectangle and the mask's pixel size; the size stays 0 until the mask
     * loads.
     */
    private CropRect cropRect = new CropRect();
    /**
     * Ratio of the mask's displayed size to its pixel size, set in layoutViews. It stays 1 if
     * confirm is pressed before the mask loads.
     */
    private float mScale = 1f;

    public static void start(Fragment fragment, Uri inputUri, Uri maskUri,
                             Rect cropRect, String outputPath,
                             int requestCode) {

        Intent intent = new Intent(fragment.getContext(), VEMaskImageCropperActivity.class);
        intent.putExtra("ext_key_input_uri", inputUri);
        intent.putExtra("ext_key_mask_uri", maskUri);
        // Rect is Parcelable, so it travels in the intent and is read back in loadImages.
        intent.putExtra("ext_key_crop_rect", cropRect);
        intent.putExtra("ext_key_output_path", outputPath);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_mask_image_cropper_activity);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_h_mirror).setOnClickListener(this);

        maskView = (SimpleDraweeView) findViewById(R.id.mask_image_view);
        faceView = ((GestureZoomImageView) findViewById(R.id.my_face_image_view));
        faceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the mask while a finger is down so the photo beneath shows through.
                // Returning false lets the zoom view still handle the gesture.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    maskView.setAlpha(0.7f);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    maskView.setAlpha(1.0f);
                }
                return false;
            }
        });
        loadImages();
    }

    public void loadImages() {
        Rect rect = getIntent().getParcelableExtra("ext_key_crop_rect");
        inputUri = getIntent().getParcelableExtra("ext_key_input_uri");
        maskUri = getIntent().getParcelableExtra("ext_key_mask_uri");
        outputPath = getIntent().getStringExtra("ext_key_output_path");
        // All four extras are required; if any is missing, the screen shows a toast and closes
        // before any image is loaded.
        if(inputUri == null || maskUri == null || outputPath == null || rect == null){
            VESrvMgr.getInstance().getToastSrv().error(this, R.string.video_ex_image_error_cancel_crop);
            finish();
            return;
        }

        cropRect.setRect(rect);

        faceView.setImageURI(inputUri);
        faceView.reset();

        ControllerListener controllerListener = createMaskListener();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(maskUri)
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .build();
        maskView.setController(controller);

        // The dialog stays up until the mask listener reports the final image or a failure.
        showProgress();
    }

    private ControllerListener createMaskListener() {
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                hideProgress();
                // A null info is treated like a load failure and layout is skipped, so mScale
                // stays 1.
                if (imageInfo == null) {
                    VESrvMgr.getInstance().getToastSrv().error(getBaseContext(),
                            "噢~素材加载失败~请重新试试~");
                    return;
                }
                cropRect.imageWidth = imageInfo.getWidth();
                cropRect.imageHeight = imageInfo.getHeight();
                layoutViews();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                hideProgress();
                VESrvMgr.getInstance().getToastSrv().error(getBaseContext(),
                        "噢~素材加载失败~请重新试试~");
            }
        };
        return listener;
    }

    private void layoutViews() {
        // Reserves a 45 dp bar at the top. Example: on a 1080x1920 screen at density 3, the bar is
        // 135 px, leaving 1785. A 720x1280 mask then gives min(1.5, 1.3945) = 1.3945, so it is
        // drawn at 1004x1785.
        int toolbarHeight = (int)(45 * getResources().getDisplayMetrics().density);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels - toolbarHeight;

        int imageWidth = cropRect.imageWidth;
        int imageHeight = cropRect.imageHeight;

        mScale = Math.min(screenWidth * 1.0f  / imageWidth, screenHeight * 1.0f / imageHeight);

        int width = (int)(imageWidth * mScale);
        int height = (int)(imageHeight * mScale);

        ViewGroup.LayoutParams lp = maskView.getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams)lp;
        lp2.width = width;
        lp2.height = height;
        maskView.setLayoutParams(lp2);

        // The face view spans the full screen width but only the mask's displayed height.
        lp2 = (FrameLayout.LayoutParams)faceView.getLayoutParams();
        lp2.width = screenWidth;
        lp2.height = height;


        faceView.setLayoutParams(lp2);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancel){
            showCancelDialog();
        }else if(v.getId() == R.id.tv_h_mirror){
            Matrix matrix = new Matrix();
            matrix.set(faceView.getImageMatrix());
            // The scale mirrors the image around x=0, which moves it to negative x; the translate
            // by the view width brings it back, so it flips in place.
            matrix.postScale(-1, 1);   //镜像水平翻转
            matrix.postTranslate(faceView.getWidth(), 0);

            faceView.setImageMatrix(matrix);

        }else if(v.getId() == R.id.tv_ok){
            // The scaled rectangle uses the same factor the mask was sized by, e.g. a left edge of
            // 100 at scale 1.5 becomes 150. The unscaled width and height are passed as the output
            // size.
            Rect scaledRect = cropRect.scaledRect(mScale);
            Rect unscaledRect = cropRect.unscaledRect();
            // If either rectangle is empty, including one shrunk to zero by rounding, the save
            // stops and the screen stays open.
            if(unscaledRect.width() <= 0  || unscaledRect.height() <= 0){
                VESrvMgr.getInstance().getToastSrv().error(getBaseContext(), R.string.video_ex_image_size_no_confirm);
                return;
            }

            if(scaledRect.width() <= 0  || scaledRect.height() <= 0){
                VESrvMgr.getInstance().getToastSrv().error(getBaseContext(), R.string.video_ex_image_size_no_confirm);
                return;
            }

            Bitmap bitmap = faceView.captureBitmap(scaledRect, unscaledRect.width(), unscaledRect.height());
            Intent intent = new Intent();
            intent.putExtra("ext_key_output_path", outputPath);
            // The output path is returned in both cases; RESULT_OK is set only when the PNG was
            // written.
            setResult(saveBitmap(bitmap, outputPath) ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        }
    }

    private boolean saveBitmap(Bitmap bitmap, String fileName){
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            VESrvMgr.getInstance().getToastSrv().error(getBaseContext(), "噢~无法保存裁剪图片~~");
        }

        return false;
    }

    private void showCancelDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.video_ex_image_crop_tips);
            // The null listener on the negative button just closes the dialog. Only the positive
            // button finishes, without setting a result, so the caller gets RESULT_CANCELED.
            builder.setNegativeButton(R.string.video_no, null);
            builder.setPositiveButton(R.string.video_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Touches outside don't dismiss the dialog; it closes only from the mask listener's
            // callbacks.
            progressDialog.setCanceledOnTouchOutside(false);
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

    /**
     * Keeps the rectangle as given, together with the mask's pixel size. The truncating int casts
     * in scaledRect can shrink each edge value by up to one pixel.
     */
    private class CropRect {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        int imageWidth = 0;
        int imageHeight = 0;

        void setRect(Rect r){
            left = r.left;
            top = r.top;
            right = r.right;
            bottom = r.bottom;
        }

        Rect scaledRect(float scale){
            return new Rect((int)(left * scale),
                    (int)(top * scale),
                    (int)(right * scale),
                    (int)(bottom * scale));
        }

        Rect unscaledRect(){
            return new Rect(left,
                    top,
                    right,
                    bottom);
        }
    }
}
