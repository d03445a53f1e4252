/*
 * Feedback form screen: a text body, a type picker, a contact field and up to three image slots,
 * submitted through a FeedbackSubmitter that reports back through the FeedbackListener methods at
 * the end of the class. Images come from the camera (request 31, permission request 32) or the
 * gallery (request 30, permission request 33). Each image view's tag holds the absolute path of
 * its image and the type view's tag holds the chosen type id, and submitFeedback reads both.
 * pendingImageView and imageFile are set when a slot is tapped and read when the permission or
 * activity result arrives, so that order must hold. FeedbackLauncher.open must have stored a
 * config beforehand, or the type row is hidden.
 */
package com.yy.bi.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitix.muslim.base.BaseActivity;
import com.yy.bi.feedback.image.FeedbackUtils;
import com.yy.bi.feedback.image.ImageLoader2;
import com.yy.bi.feedback.widget.ActionSheetDialog;
import com.yy.bi.feedback.widget.SWImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 反馈 Fragment
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener, FeedbackListener {

    /**
     * Computed once when the class loads; new capture files are created in this directory.
     */
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    /**
     * Package-private so FeedbackFragment$4 can reach it.
     */
    FeedbackSubmitter presenter;

    private FeedbackConfig config;

    private EditText contentEdit;

    private SWImageView firstImageView;

    private SWImageView secondImageView;

    private SWImageView thirdImageView;

    private TextView typeView;

    private EditText contactInfoEdit;

    private TextView submitView;

    /**
     * Capture target for the camera, replaced on every slot tap and read back in onActivityResult.
     */
    private File imageFile;

    private Uri imageUri;

    private ImageLoader2 imageLoader;

    private TextView addImageTipView;

    /**
     * The slot that the open dialog, camera or gallery result applies to; it persists across the
     * round trip to another app.
     */
    private SWImageView pendingImageView;

    private View rootView;

    /**
     * The application context, not the activity, is given to the presenter, permission checks and
     * FileProvider.
     */
    private Context mAppContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fb_feedback_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs before onActivityCreated, which needs this context to build the
        // presenter.
        mAppContext = view.getContext().getApplicationContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookups depend on rootView, which onCreateView has already inflated.
        contentEdit = rootView.findViewById(R.id.content_et);

        firstImageView = rootView.findViewById(R.id.image_view_1);
        secondImageView = rootView.findViewById(R.id.image_view_2);
        thirdImageView = rootView.findViewById(R.id.image_view_3);

        addImageTipView = rootView.findViewById(R.id.add_image_tip_tv);

        typeView = rootView.findViewById(R.id.type_tv);

        contactInfoEdit = rootView.findViewById(R.id.contact_info_et);

        submitView = rootView.findViewById(R.id.submit_tv);
        submitView.setOnClickListener(this);
        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        thirdImageView.setOnClickListener(this);
        typeView.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text enables the button, but submitFeedback trims it: "  " has
                // length 2 here, trims to empty there and triggers the empty-content toast.
                submitView.setEnabled(s.toString().length() > 0);
            }
        });

        // The callback is detached in onDestroy so that late results do not reach a destroyed
        // fragment.
        presenter = new FeedbackSubmitter(mAppContext);
        presenter.setCallback(this);

        imageLoader = new ImageLoader2();

        // The default type is entry 0 of the SparseArray, which is the smallest id; its Integer
        // tag is what submitFeedback sends. With no config or no types, the row is hidden and
        // cannot be tapped.
        config = FeedbackLauncher.getConfig();
        if (null != config && null != config.getFeedbackTypeList() && config.getFeedbackTypeList().size() > 0) {
            typeView.setText(config.getFeedbackTypeList().valueAt(0));
            typeView.setTag(config.getFeedbackTypeList().keyAt(0));
        } else {
            typeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachCallback();
    }

    @Override
    public void onClick(View v) {
        if (v == submitView) {
            submitFeedback();
        } else if (v == firstImageView) {
            // Each tap chooses a fresh millisecond-named file, so a new photo does not overwrite
            // one already attached to another slot.
            imageFile = new File(externalStoragePath, System.currentTimeMillis() + ".jpg");
            showImageSourceDialog(firstImageView);
        } else if (v == secondImageView) {
            imageFile = new File(externalStoragePath, System.currentTimeMillis() + ".jpg");
            showImageSourceDialog(secondImageView);
        } else if (v == thirdImageView) {
            imageFile = new File(externalStoragePath, System.currentTimeMillis() + ".jpg");
            showImageSourceDialog(thirdImageView);
        } else if (v == typeView) {
            showFeedbackTypePicker();
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), R.string.fb_toast_content_is_empty, Toast.LENGTH_SHORT).show();
            contentEdit.requestFocus();
            return;
        }

        String contactInfo = contactInfoEdit.getText().toString().trim();
        // A null type is sent when the tag is not an Integer, for example when the type row is
        // hidden.
        String type = (typeView.getTag() instanceof Integer) ? Integer.toString((Integer) typeView.getTag()) : null;

        ArrayList<String> pathList = new ArrayList<>();
        // Only slots whose tag is a String path to a file that still exists are sent, in slot
        // order from first to third.
        if (firstImageView.getTag() instanceof String && new File(firstImageView.getTag().toString()).exists()) {
            pathList.add(firstImageView.getTag().toString());
        }
        if (secondImageView.getTag() instanceof String && new File(secondImageView.getTag().toString()).exists()) {
            pathList.add(secondImageView.getTag().toString());
        }
        if (thirdImageView.getTag() instanceof String && new File(thirdImageView.getTag().toString()).exists()) {
            pathList.add(thirdImageView.getTag().toString());
        }

        presenter.submit(content, type, null, contactInfo, pathList);
    }

    /**
     * 弹出 反馈类型选择框
     */

    private void showFeedbackTypePicker() {
        // config is non-null here, because the type view is hidden (and so cannot be clicked) when
        // config is null.
        SparseArray<String> array = config.getFeedbackTypeList();

        // Parallel arrays in SparseArray order, so the clicked index maps back to both the label
        // and the id.
        final String[] types = new String[array.size()];
        final int[] id = new int[array.size()];

        for (int i = 0; i < array.size(); i++) {
            id[i] = array.keyAt(i);
            types[i] = array.valueAt(i);
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        ActionSheetDialog dialog = new ActionSheetDialog.Builder(activity)
                .setItems(types)
                .setTitle(R.string.fb_cancel)
                .setOnItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(DialogInterface dialog, int which) {

                        typeView.setText(types[which]);
                        typeView.setTag(id[which]);

                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * 弹出图片添加来源对话框
     */
    private void showImageSourceDialog(SWImageView imageView) {
        pendingImageView = imageView;
        String[] sources;

        // A non-null tag means the slot holds an image, so the list that allows deletion is
        // offered; index 2 can only be picked from that list.
        if (pendingImageView.getTag() != null) {
            sources = getResources().getStringArray(R.array.select_image_source_with_delete);
        } else {
            sources = getResources().getStringArray(R.array.select_image_source);
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        ActionSheetDialog dialog = new ActionSheetDialog.Builder(activity)
                .setItems(sources)
                .setTitle(R.string.fb_cancel)
                .setOnItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The indices are fixed: 0 opens the gallery, 1 the camera and 2 removes
                        // the image, so the resource arrays must list their entries in that order.
                        if (0 == which) {
                            openGallery();
                        } else if (1 == which) {
                            openCamera();
                        } else if (2 == which){
                            removeImage(pendingImageView);
                        }
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * 打开系统相机拍照
     */
    private void openCamera() {

        // The camera opens only when both permissions are granted; otherwise both are requested
        // under code 32 and the flow resumes in onRequestPermissionsResult.
        if (PermissionChecker.checkSelfPermission(mAppContext, Manifest.permission.CAMERA)
                == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(mAppContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PermissionChecker.PERMISSION_GRANTED) {
            if (FeedbackUtils.isSdCardMounted()) {
                imageUri = Uri.fromFile(imageFile);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                    imageUri = getImageUri();
                }

                FeedbackUtils.openCamera(this, imageUri,  31);
            } else {
                showToast(R.string.fb_sdcard_no_mounted);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // The rationale toast appears only after an earlier denial; the request is made either
            // way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                showToast(R.string.fb_you_have_denied_before);
            }
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 32);
        }
    }

    /**
     * 打开系统相册 打开相册选择
     */
    private void openGallery() {
        // The gallery is gated on WRITE_EXTERNAL_STORAGE alone; when it is missing, the picker is
        // deferred to request code 33.
        int hasWriteExternalStorage = PermissionChecker.checkSelfPermission(mAppContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalStorage != PermissionChecker.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    33);
        } else {
            FeedbackUtils.openImagePicker(this, 30);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 32:
                // Only the first result, the camera permission, decides here, even though two
                // permissions were requested.
                if(grantResults.length>0&&grantResults[0]==PermissionChecker.PERMISSION_GRANTED){
                    if (FeedbackUtils.isSdCardMounted()) {
                        imageUri = Uri.fromFile(imageFile);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                            imageUri = getImageUri();
                        }

                        FeedbackUtils.openCamera(this, imageUri, 31);
                    } else {
                        showToast(R.string.fb_sdcard_no_mounted);
                    }
                }else{
                    showToast(R.string.fb_no_camera_permission);
                }
                break;
            case 33:
                if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    FeedbackUtils.openImagePicker(this, 30);
                } else {
                    showToast(R.string.fb_no_sdcard_permission);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The absolute path stored in the tag is what submitFeedback and shiftImageSlot read later; a
     * null file leaves the slot unchanged.
     */
    private void setSelectedImage(File imageFile) {
        if (null == imageFile) {
            return;
        }

        pendingImageView.setTag(imageFile.getAbsolutePath());

        imageLoader.display(pendingImageView, imageFile.getAbsolutePath(), R.drawable.fb_ic_add_image_normal);

        updateImageSlots();


    }

    /**
     * Shows one empty slot after the filled ones, up to three. Tags [path, null, null] show slots
     * one and two with the tip visible; once the first two are filled, all three show and the tip
     * hides.
     */
    private void updateImageSlots() {
        if (firstImageView.getTag() == null) {
            firstImageView.setVisibility(View.VISIBLE);
            secondImageView.setVisibility(View.GONE);
            thirdImageView.setVisibility(View.GONE);
            addImageTipView.setVisibility(View.VISIBLE);
        } else if (firstImageView.getTag() != null && secondImageView.getTag() == null) {
            firstImageView.setVisibility(View.VISIBLE);
            secondImageView.setVisibility(View.VISIBLE);
            thirdImageView.setVisibility(View.GONE);
            addImageTipView.setVisibility(View.VISIBLE);
        } else if (firstImageView.getTag() != null && secondImageView.getTag() != null) {
            firstImageView.setVisibility(View.VISIBLE);
            secondImageView.setVisibility(View.VISIBLE);
            thirdImageView.setVisibility(View.VISIBLE);
            addImageTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing a slot pulls later images forward so the filled slots stay contiguous: tags [A, B,
     * C] with the first removed become [B, C, null]. Removing the third needs no shift.
     */
    private void removeImage(SWImageView imageView) {
        imageView.setImageResource(R.drawable.fb_ic_add_image_normal);
        imageView.setTag(null);

        if (imageView == firstImageView) {
            shiftImageSlot(firstImageView, secondImageView);
            shiftImageSlot(secondImageView, thirdImageView);
        } else if (imageView == secondImageView) {
            shiftImageSlot(secondImageView, thirdImageView);
        }

        updateImageSlots();
    }

    /**
     * Moves origin's tag and picture into target and resets origin to the placeholder; a null
     * origin tag leaves target as the placeholder.
     */
    private void shiftImageSlot(SWImageView target, SWImageView origin) {
        target.setTag(origin.getTag());
        if (origin.getTag() instanceof String) {
            // Decodes through setImageURI directly rather than through imageLoader.
            target.setImageURI(Uri.fromFile(new File((String) origin.getTag())));
        } else {
            target.setImageResource(R.drawable.fb_ic_add_image_normal);
        }

        origin.setTag(null);
        origin.setImageResource(R.drawable.fb_ic_add_image_normal);
    }

    private Uri getImageUri() {
        // The authority comes from the file_provider_authorities string resource, and imageFile
        // must already be set by the slot tap.
        return FileProvider.getUriForFile(mAppContext, getString(R.string.file_provider_authorities), imageFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The camera has already written to imageFile, so it is attached as is; cancelled or
        // failed results are ignored.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            setSelectedImage(imageFile);
        } else if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            if (intent == null || intent.getData() == null) {
                return;
            }
            // FeedbackUtils.getFilePath turns the returned content Uri into a path string, and
            // only a path to an existing file is attached.
            Uri imageUri = Uri.parse(FeedbackUtils.getFilePath(mAppContext, intent.getData()));
            String path = (imageUri == null) ? null : imageUri.getPath();
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    setSelectedImage(file);
                }
            }
        }
    }

    @Override
    public void showToast(@StringRes int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires the host activity to be a BaseActivity; the cast fails for any other host.
     */
    @Override
    public void showProgress(int resId) {
        ((BaseActivity)getActivity()).showLoadingWithMessage(resId, true);
    }

    @Override
    public void hideLoading() {

        ((BaseActivity)getActivity()).hideLoading();
    }

    @Override
    public void finish() {
        // Does nothing when the fragment is no longer attached to an activity.
        if (null != getActivity()) {
            getActivity().finish();
        }
    }
}
