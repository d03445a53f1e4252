/*
 * A form row that lets the user pick an mp4, crops it into a file under the input resource path,
 * and shows a frame from the result as its thumbnail. A tap stores the row position in the picker
 * extras and starts the video picker under the first request code. Its result starts the cropper
 * under the second code, and the crop result triggers loadThumbnail and dispatch. videoPath is the
 * row's value and must exist on disk for isValid to pass; it and the two views are package-visible
 * so a subclass can reuse them. ThumbnailTask extracts the frame off the UI thread and drops stale
 * results.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.report.VESrvMgr;
import com.yy.bi.videoeditor.util.VideoFrameUtils;
import com.yy.bi.videoeditor.widget.FitBitmapSizeImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class InputVideoComponent extends InputComponent {
    private View rootView;
    FitBitmapSizeImageView thumbnailView;
    TextView titleView;
    /**
     * Only the latest task is tracked; loadThumbnail cancels the previous one before starting
     * another.
     */
    private ThumbnailTask thumbnailTask;
    /**
     * Null until the first successful pick here, then reused, so later crops overwrite the same
     * file.
     */
    String videoPath;

    InputVideoComponent(@NonNull Context context, @NonNull ViewGroup parentViewGroup, int position) {
        super(context, parentViewGroup, position);

    }

    @Override
    void initView(@NonNull Context context, @NonNull ViewGroup parentViewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.ve_input_video, parentViewGroup, false);
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        thumbnailView = (FitBitmapSizeImageView) rootView.findViewById(R.id.choose_tv);
    }

    @Override
    void initListeners(@NonNull Context context) {
        View.OnClickListener oc = view -> onVideoClicked(view);
        thumbnailView.setOnClickListener(oc);
        titleView.setOnClickListener(oc);
    }

    private void onVideoClicked(View view) {

        Bundle bundle = new Bundle();
        bundle.putInt("position_in_form_list", getPosition());
        getMediaPicker().setExtras(bundle);

        getMediaPicker().startVideoPickerForResult(
                getFragment(),
                getInputBean().max_length,
                new String[]{"mp4"},
                getFirstRequestCode()
        );
    }

    @Override
    void bindData(@NonNull InputBean inputBean) {
        titleView.setText(inputBean.title);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public String getValue() {
        return videoPath;
    }

    @Override
    public boolean isValid(boolean pop) {
        // Passes once the cropped file exists or ignore_valid is set. A path assigned before the
        // crop has written anything does not pass.
        if (videoPath != null && new File(videoPath).exists() || getInputBean().ignore_valid) {
            return true;
        } else {
            if (getInputBean() != null && pop) {
                VESrvMgr.getInstance().getToastSrv().error(getAppContext(), getInputBean().title);
            }
            return false;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == getFirstRequestCode() || requestCode == getSecondRequestCode()) {
            if (requestCode == getFirstRequestCode()) {

                Bundle bundle = new Bundle();
                bundle.putInt("position_in_form_list", getPosition());
                getMediaPicker().setExtras(bundle);

                String path = getMediaPicker().parseVideoResult(requestCode, resultCode, data);
                if (path != null && path.length() > 0) {

                    // The name is built only once; with request codes 5 and 6 it is
                    // video_wtp5_6.mp4.
                    if (videoPath == null) {
                        videoPath = VideoEditOptions.getResAbsolutePath(getInputResourcePath(), "video_wtp" + (int) getFirstRequestCode() +
                                "_" + ((int) getSecondRequestCode()) + ".mp4");

                    }

                    InputBean inputBean = getInputBean();
                    // The cropper writes to videoPath and answers under the second request code,
                    // taking max_length, width, height and aspectRatioType from the bean.
                    getMediaPicker().startVideoCropperForResult(getFragment(), path, videoPath, inputBean.max_length, inputBean.width, inputBean.height, getInputBean().aspectRatioType, 0, getSecondRequestCode());

                } else {
                    // A null or empty picker result returns false, so the result counts as
                    // unhandled.
                    return false;
                }
            } else {
                int resultCode2 = getMediaPicker().parseVideoCropResult(requestCode, resultCode, data);
                // -1 is Activity.RESULT_OK. Any other crop result leaves the thumbnail and
                // listeners untouched but still returns true.
                if (resultCode2 == -1) {
                    loadThumbnail();
                    dispatch();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    void loadThumbnail() {
        // cancel(false) does not interrupt a running decode, but AsyncTask then skips
        // onPostExecute, so the old bitmap is not shown.
        if (thumbnailTask != null && !thumbnailTask.isCancelled()) {
            thumbnailTask.cancel(false);
        }

        // 将当前的视频的路径赋予View
        thumbnailView.setTag(videoPath);

        // The view is held weakly so a pending task does not keep a discarded row's view alive.
        thumbnailTask = new ThumbnailTask(new WeakReference<FitBitmapSizeImageView>(thumbnailView));
        thumbnailTask.execute(new String[]{videoPath});
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so decoding stays
     * off the UI thread while the view is only touched on it.
     */
    private static class ThumbnailTask extends AsyncTask {
        WeakReference<FitBitmapSizeImageView> thumbnailRef;
        String decodedPath;

        ThumbnailTask(WeakReference<FitBitmapSizeImageView> thumbnailRef) {
            this.thumbnailRef = thumbnailRef;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String[] params = (String[]) objects;
            Bitmap bitmap = decodeBitmap(params);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Object o) {
            Bitmap bitmap = (Bitmap) o;
            showThumbnail(bitmap);
        }

        protected Bitmap decodeBitmap(String... videoPathList) {
            if (videoPathList == null || videoPathList.length <= 0) {
                return null;
            }
            // Remembers which path was decoded so showThumbnail can compare it with the view's
            // tag.
            decodedPath = videoPathList[0];
            return VideoFrameUtils.extractFrame(decodedPath);
        }

        protected void showThumbnail(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }

            FitBitmapSizeImageView thumnailview = thumbnailRef.get();
            // Drops the bitmap if the view is gone or its tag now names a different path set by a
            // newer load.
            if (thumnailview == null || decodedPath == null || !decodedPath.equals(thumnailview.getTag())) {
                return;
            }
            thumnailview.setImageBitmap(bitmap);

        }
    }

}
