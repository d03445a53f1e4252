/*
 * Shows the device's media files in a grid grouped by folder and lets the user pick one or several
 * of them. The chosen items go back to the host activity as a result extra named "select_result".
 * The config comes from the fragment arguments, and onViewCreated builds the adapters from it.
 * onActivityCreated then creates the FolderPresenter and starts loading once storage permission is
 * granted. The presenter calls back into showLoading, hideLoading and showFolders. In
 * single-select mode a picked image can first pass through the cropper. A separate online picker
 * can also supply the result.
 */
package com.yy.bimodule.resourceselector.resource;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.baseapi.media.IMediaPicker;
import com.dalvitix.muslim.base.widget.DividerItemDecoration;
import com.yy.bi.videoeditor.cropper.VEImageCropperActivity;
import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.adapter.FolderAdapter;
import com.yy.bimodule.resourceselector.resource.adapter.OnItemClickListener;
import com.yy.bimodule.resourceselector.resource.adapter.ResourceAdapter;
import com.yy.bimodule.resourceselector.resource.common.MediaFileUtils;
import com.yy.bimodule.resourceselector.resource.common.ReportData;
import com.yy.bimodule.resourceselector.resource.presenter.FolderPresenter;
import com.yy.bimodule.resourceselector.resource.presenter.FolderView;
import com.yy.bimodule.resourceselector.resource.filter.SelectableFilter;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.loader.LocalResourceFolder;
import com.yy.bimodule.resourceselector.resource.util.ImageLoaderFactory;
import com.yy.bimodule.resourceselector.resource.widget.GridSpacingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.athena.base.service.ServiceLocator;

public class ResourceSelectorFragment extends Fragment implements FolderView {
    /**
     * Request codes let onActivityResult and onRequestPermissionsResult tell apart the permission
     * prompt, the crop screen and the online picker.
     */
    private static final int CODE_REQUEST_PERMISSION = 1;
    private static final int REQUEST_CODE_CROP = 88;
    private static final int IMAGE_PICKER_REQ_CODE = 102;

    /**
     * Read from the arguments in onViewCreated, and stays null until then; most later methods read
     * it without a null check.
     */
    private ResourceConfig config;

    private TextView titleView;
    private TextView confirmView;
    private TextView currFolderView;
    private ImageView triangleView;
    private View folderBgView;
    private FrameLayout folderLayout;
    private View bottomLayout;
    private View loadingView;
    private RecyclerView folderRecyclerView;
    private ResourceAdapter resourceAdapter;
    private FolderAdapter folderAdapter;
    /**
     * Taken from the config; it may be null or empty, and onResourceClicked checks for both before
     * asking any filter.
     */
    private List<SelectableFilter> selectableFilters;

    /**
     * Created in onActivityCreated and set back to null in onDestroy, which is why onRestart
     * checks it for null.
     */
    private FolderPresenter resourceLoader;

    /**
     * Where the cropper writes its output; startCrop sets it, and onActivityResult reads it back
     * for the crop result, so it must not change in between.
     */
    private File cropFile;
    private ImageView onlineButton;

    /**
     * The config travels as a Serializable under "CONFIG" in the arguments Bundle, which the
     * framework keeps when it recreates the fragment.
     */
    static ResourceSelectorFragment newInstance(ResourceConfig config) {
        Bundle args = new Bundle();
        args.putSerializable("CONFIG", config);
        ResourceSelectorFragment fragment = new ResourceSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rs_fragment_selector, container, false);
    }

    @Override
    public void onViewCreated(@android.support.annotation.NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments or a missing key both give a null config, which leads to the toast and
        // an early return with no views bound.
        this.config = (ResourceConfig) (args == null ? null : args.getSerializable("CONFIG"));
        if (this.config == null) {
            Toast.makeText(view.getContext(), "ResourceConfig " + getString(R.string.rs_select_param_error), Toast.LENGTH_SHORT).show();
            return;
        }
        initViews(view);
        initListeners(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs confirmView and resourceAdapter from initViews, so it can only run after
        // onViewCreated has built the views.
        updateConfirmButton();
        // The presenter gets media type flags built from the config type, plus the display
        // filters; setView registers this fragment for its callbacks.
        resourceLoader = new FolderPresenter(getContext(), getLoaderManager(), MediaFileUtils.buildMediaTypeFlags(config.getType()), config.getDisplayFilters());
        resourceLoader.setView(this);

        // Before Android 6.0 storage permission is granted at install time, so loading starts at
        // once; from 6.0 on it waits for the runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasStoragePermission()) {
            loadLocalResources();
        } else {
            requestStoragePermission();
        }
    }

    private void loadLocalResources() {
        resourceLoader.loadFolders();
    }

    private boolean hasStoragePermission() {
        return PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_REQUEST_PERMISSION);
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the live permission state instead of grantResults, so a cancelled request with
        // empty arrays ends up in the dialog branch.
        if (hasStoragePermission()) {
            loadLocalResources();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * The dialog has only a "go and set" button; dismissing it some other way leaves the list
     * empty until the permission is granted and results come back.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.rs_no_permission_to_access_external_storage)
                .setPositiveButton(R.string.rs_go_and_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .show();
    }

    public void openAppSettings() {
        // If startActivity throws, for example when no activity handles the settings intent, the
        // stack trace is printed and nothing else happens.
        try {
            Intent settingsIntent = new Intent();
            settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI with this app's package name opens the app's own details page in
            // system settings.
            settingsIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            startActivity(settingsIntent);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title_tv);
        confirmView = (TextView) view.findViewById(R.id.confirm_tv);
        currFolderView = (TextView) view.findViewById(R.id.curr_folder_tv);
        triangleView = (ImageView) view.findViewById(R.id.triangle);

        folderBgView = view.findViewById(R.id.folder_bg_view);
        folderLayout = (FrameLayout) view.findViewById(R.id.folder_layout);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        loadingView = view.findViewById(R.id.loading_pb);
        folderRecyclerView = (RecyclerView) view.findViewById(R.id.folder_recycler_view);
        onlineButton = (ImageView) view.findViewById(R.id.btn_Online);

        RecyclerView resourceRecyclerView = (RecyclerView) view.findViewById(R.id.res_recycler_iew);
        ImageLoader imageLoader = ImageLoaderFactory.create(this.config.getImageLoader());
        // A null loader means the class named in the config could not be instantiated, and that
        // fails right away instead of at the first image bind.
        if (imageLoader == null) {
            throw new RuntimeException("Unable to instantiate ImageLoader " + this.config.getImageLoader() + ": make sure class name exists, is public, and has an empty constructor that is public");
        }
        selectableFilters = this.config.getSelectableFilters();
        float density = getResources().getDisplayMetrics().density;
        // The adapter starts with the config's preselected list, so earlier choices show as
        // selected and count toward the maximum.
        resourceAdapter = new ResourceAdapter(view.getContext(), imageLoader, this.config.getSelectedList(), selectableFilters, this.config.isMultiSelect());
        resourceAdapter.setRecyclerView(resourceRecyclerView);
        resourceRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), this.config.getSpanCount()));
        // Converts 3dp of grid spacing to pixels with rounding: density 2.0 gives 3*2+0.5 = 6.5,
        // which truncates to 6 px, and density 1.5 gives 5 px.
        resourceRecyclerView.addItemDecoration(new GridSpacingDecoration((int) (3.0f * density + 0.5D), 0));
        resourceRecyclerView.setAdapter(resourceAdapter);

        this.folderAdapter = new FolderAdapter(view.getContext(), imageLoader);
        this.folderRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        this.folderRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        this.folderRecyclerView.setAdapter(this.folderAdapter);
    }

    private void initListeners(View view) {
        // Back finishes the activity without setResult, so the caller receives the default
        // cancelled result.
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ResourceSelectorFragment.this.getActivity() != null) {
                    ResourceSelectorFragment.this.getActivity().finish();
                }
            }
        });
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        // The bottom bar toggles the folder panel, using the panel's visibility as the current
        // state.
        this.bottomLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isFolderShowing()) {
                    hideFolderList();
                } else {
                    showFolderList();
                }
            }
        });
        this.folderLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideFolderList();
            }
        });
        this.resourceAdapter.setItemClickListener(new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // The bounds check drops clicks whose position no longer fits the adapter, for
                // example after the data has changed.
                if ((position >= 0) && (position < resourceAdapter.getItemCount())) {
                    LocalResource resource = resourceAdapter.getItem(position);
                    onResourceClicked(resource, position);
                }
            }
        });

        this.folderAdapter.setItemClickListener(new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if ((position >= 0) && (position < folderAdapter.getItemCount())) {
                    LocalResourceFolder folder = folderAdapter.getItem(position);

                    // Remembering the chosen folder in the adapter lets showFolders keep it after
                    // a reload; the grid then switches to that folder's list.
                    folderAdapter.setSelectedFolder(folder);
                    resourceAdapter.setData(folder.getResourceList());
                    currFolderView.setText(folder.getName());

                    hideFolderList();
                }
            }
        });

        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOnlinePicker();
                // The report is logged on every tap, after the picker has been asked to start.
                ReportData.logReport();
            }
        });
    }

    /**
     * Multi-select shows a "selected/max" count label, for example 3 of 9, and the button stays
     * disabled at zero. Single-select hides the button with INVISIBLE, which keeps its layout
     * space.
     */
    private void updateConfirmButton() {
        if (this.config.isMultiSelect()) {
            int selectedCount = this.resourceAdapter.getSelectedList().size();
            this.confirmView.setText(getString(R.string.rs_select_confirm_num, selectedCount, this.config.getMaxNumber()));
            this.confirmView.setEnabled(selectedCount > 0);
            this.confirmView.setVisibility(View.VISIBLE);
        } else {
            this.confirmView.setVisibility(View.INVISIBLE);
        }
    }

    private void setFolderAndData(String folderName, List<LocalResource> data) {
        currFolderView.setText(folderName == null ? "" : folderName);
        resourceAdapter.setData(data);
    }

    private void onResourceClicked(@NonNull LocalResource resource, int position) {
        if (this.config.isMultiSelect()) {
            // Tapping an item that is already selected always deselects it; filters and the
            // maximum only guard adding an item.
            if (this.resourceAdapter.isPositionSelected(position)) {
                this.resourceAdapter.toggleSelection(resource);
            } else {
                // Each filter gets the current selection and the candidate item, and the first one
                // that refuses ends the tap with no change.
                if ((selectableFilters != null) && (selectableFilters.size() > 0)) {
                    for (SelectableFilter filter : selectableFilters) {
                        if (!filter.selectable(this.titleView.getContext(), this.resourceAdapter.getSelectedList(), resource)) {
                            return;
                        }
                    }
                }
                // With a maximum of 9 and 9 already selected, the tenth tap only shows a toast.
                if (this.resourceAdapter.getSelectedList().size() >= this.config.getMaxNumber()) {
                    showToast(getString(R.string.rs_select_max_select_num, this.config.getMaxNumber()));
                    return;
                }
                this.resourceAdapter.toggleSelection(resource);
            }
            updateConfirmButton();
        } else {
            // Single-select runs the same filters, then selects the item and either sends it to
            // the cropper or returns it right away.
            if ((selectableFilters != null) && (selectableFilters.size() > 0)) {
                for (SelectableFilter filter : selectableFilters) {
                    if (!filter.selectable(this.titleView.getContext(), this.resourceAdapter.getSelectedList(), resource)) {
                        return;
                    }
                }
            }
            this.resourceAdapter.toggleSelection(resource);
            if (needsCrop(resource)) {
                startCrop(resource);
            } else {
                finishWithSelection();
            }
        }
    }

    private boolean needsCrop(LocalResource resource) {
        // only images (type 1) can be cropped
        if (resource.type != 1) {
            return false;
        }
        // Crops when auto aspect is on, when both aspect values are positive, or when both output
        // sizes are positive. For example, aspect 1:1 crops, while aspect 16:0 with output 0x0
        // does not.
        return (this.config.isAutoAspect()) || ((this.config.getCropAspectX() > 0) && (this.config.getCropAspectY() > 0))
                || ((this.config.getCropOutputX() > 0) && (this.config.getCropOutputY() > 0));
    }

    private void startCrop(@NonNull LocalResource resource) {
        VEImageCropperActivity.CropOption option = new VEImageCropperActivity.CropOption();
        // A fixed aspect is only passed when auto aspect is off and both parts are positive; the
        // output size is passed as configured, even when it is 0.
        if ((!this.config.isAutoAspect()) && (this.config.getCropAspectX() > 0) && (this.config.getCropAspectY() > 0)) {
            option.aspectX = this.config.getCropAspectX();
            option.aspectY = this.config.getCropAspectY();
        }
        option.outputX = this.config.getCropOutputX();
        option.outputY = this.config.getCropOutputY();
        option.outputFormat = MediaFileUtils.normalizeMediaType(this.config.getCropOutputFormat());
        // The output file is created for the normalized format and kept in cropFile for the crop
        // result.
        this.cropFile = MediaFileUtils.createCaptureFile(this.titleView.getContext(), option.outputFormat);
        VEImageCropperActivity.start(this, Uri.fromFile(new File(resource.path)), Uri.fromFile(this.cropFile), option, REQUEST_CODE_CROP);
    }

    private void finishWithSelection() {
        returnResult(this.resourceAdapter.getSelectedList());
    }

    /**
     * Packs the list under "select_result", the key ResourceSelectorUtils.getSelectedResults
     * reads. When the fragment has no activity, nothing is returned.
     */
    private void returnResult(@NonNull ArrayList<LocalResource> selectedList) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("select_result", selectedList);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void startOnlinePicker() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The picker is looked up through ServiceLocator, and its answer comes back to
            // onActivityResult with IMAGE_PICKER_REQ_CODE.
            IMediaPicker imageSelect = ServiceLocator.INSTANCE.getService(IMediaPicker.class);
            imageSelect.startOnLineImagePickerForResult(activity, IMAGE_PICKER_REQ_CODE);
        }
    }

    private void showFolderList() {
        // The panel is made visible before the animations start, so they play on a shown view.
        folderLayout.setVisibility(View.VISIBLE);
        Animation alphaInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rs_alpha_in);
        folderBgView.startAnimation(alphaInAnim);
        Animation slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rs_slide_in_from_bottom);
        folderRecyclerView.startAnimation(slideInAnim);
        triangleView.setImageResource(R.drawable.rs_ic_folder_handle_triangle_close);
    }

    private void hideFolderList() {
        // One listener is shared by both exit animations, and each end sets GONE, which is the
        // same as setting it once. Until then the panel stays VISIBLE, so isFolderShowing reports
        // true while it animates out.
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderLayout.setVisibility(View.GONE);
            }

        };
        Animation alphaOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rs_alpha_out);
        alphaOutAnim.setAnimationListener(listener);
        folderBgView.startAnimation(alphaOutAnim);
        Animation slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rs_slide_out_to_bottom);
        slideOutAnim.setAnimationListener(listener);
        folderRecyclerView.startAnimation(slideOutAnim);
        triangleView.setImageResource(R.drawable.rs_ic_folder_handle_triangle_open);
    }

    private boolean isFolderShowing() {
        // Both INVISIBLE and GONE count as hidden.
        return folderLayout.getVisibility() == View.VISIBLE;
    }

    private void showToast(String msg) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Called by the presenter around a folder load.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showFolders(List<LocalResourceFolder> folders) {
        // A reload keeps the folder the user chose, showing its reloaded contents; on first load
        // the first folder is used; with no folders the grid is emptied and the label blanked.
        LocalResourceFolder selectedFolder = folderAdapter.getSelectedFolder();
        // indexOf uses equals to find the chosen folder in the new list and swaps in that new
        // instance, which carries the fresh resource list. If no match is found, the earlier
        // folder object is kept.
        int reloadedIndex = ((selectedFolder != null) && (folders != null)) ? folders.indexOf(selectedFolder) : -1;
        if (reloadedIndex >= 0) {
            selectedFolder = folders.get(reloadedIndex);
        }
        if ((selectedFolder == null) && (folders != null) && (folders.size() > 0)) {
            selectedFolder = folders.get(0);
        }
        if (selectedFolder == null) {
            setFolderAndData("", new ArrayList<LocalResource>());
        } else {
            setFolderAndData(selectedFolder.getName(), selectedFolder.getResourceList());
        }
        // The adapter gets the same folder the grid shows, so its highlight matches the displayed
        // content.
        folderAdapter.setFolders(folders, selectedFolder);
    }

    @Override
    public boolean isFinishing() {
        return isDetached();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop returns a single image made from cropFile, and a cancelled crop leaves
        // the selector open. Online picker data is passed on as RESULT_OK whatever its result
        // code, as long as data is not null.
        if ((requestCode == REQUEST_CODE_CROP) && (resultCode == Activity.RESULT_OK)) {
            ArrayList<LocalResource> files = new ArrayList<>();
            files.add(LocalResource.createImageTypeLocalResource(this.cropFile));
            returnResult(files);
        } else if (requestCode == IMAGE_PICKER_REQ_CODE) {
            FragmentActivity activity = getActivity();
            if ((activity != null) && (data != null)) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    }

    /**
     * Returns true when the press was used to close the folder panel, and false when the caller
     * should handle back itself.
     */
    public boolean handleBackPressed() {
        if (isFolderShowing()) {
            hideFolderList();
            return true;
        }
        return false;
    }

    public void onRestart() {
        if (resourceLoader != null) {
            resourceLoader.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter before destroying it. Setting the field to null
        // makes a later onRestart do nothing.
        if (resourceLoader != null) {
            resourceLoader.clearView();
            resourceLoader.onDestroy();
            resourceLoader = null;
        }
    }
}
