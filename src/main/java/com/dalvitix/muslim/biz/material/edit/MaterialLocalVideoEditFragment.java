/*
 * Shows one material item first as a preview player and, once its archive and fonts are on disk,
 * as a video editor, and runs the download, unpack and export steps that lead from one to the
 * other. initData resolves the cache directories, builds a FontBean per distinct font named by the
 * item's inputs, and starts a silent font lookup if any font file is missing. computeSubmitState
 * maps the item's pay state plus what is on disk to a number that picks what the submit button
 * does. On success, the chain through loadFonts, downloadFonts, downloadMaterial and loadMaterial
 * ends in prepareContent(true, ...), which swaps in the editor child fragment. The flags
 * isLoading, fontLoading and fontDownloading stop a job from starting twice, Rx subscriptions
 * share one CompositeDisposable cleared in onDestroy, and ExportProgressObserver blends real
 * export progress with a timed tick.
 */
package com.dalvitix.muslim.biz.material.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.dralavo.network.RequestManager;
import com.dralavo.download.ProgressCallback;
import com.dralavo.download.WeightedObserver;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ToastUtil;
import com.dalvitix.muslim.biz.material.exception.UnZipException;
import com.dalvitix.muslim.biz.material.pojo.FontBean;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.dalvitix.muslim.biz.material.preview.MaterialPreviewFragment;
import com.dalvitix.muslim.biz.material.result.MaterialEditResultActivity;
import com.dalvitix.muslim.biz.material.share.FontLoader;
import com.dalvitix.muslim.biz.material.share.MaterialFileUtil;
import com.dalvitix.muslim.biz.material.widget.LoadingDialog2;
import com.dalvitix.muslim.biz.material.widget.MaterialSubmitLayout;
import com.dalvitix.muslim.widget.dialog.AlertDialogBuilder;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.VideoEditFragment;
import com.yy.bi.videoeditor.VideoEditFragmentFactory;
import com.yy.bi.videoeditor.VideoPreviewCallback;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.b.ExportObserver;
import com.yy.bi.videoeditor.a.ExportCallback;
import com.yy.commonutil.b.PermissionUtil;
import com.yy.commonutil.util.AppCacheFileUtil;
import com.yy.commonutil.util.Logger;
import com.yy.commonutil.util.network.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 本地视频素材编辑的fragment
 * */
public class MaterialLocalVideoEditFragment extends MaterialEditBaseFragment {
    /**
     * Tag for the android Log calls in this class.
     */
    private static final String TAG = "MaterialLocalVideoEdit";

    /**
     * Holds every subscription passed to addDisposable. It is created lazily both in initData and
     * in addDisposable, so either may run first. onDestroy clears it, which disposes the current
     * members and leaves it usable.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Child shown in R.id.video_play_container. It is a MaterialPreviewFragment outside edit mode
     * and the VideoEditFragmentFactory result in edit mode. exportVideo, the generate-dialog
     * cancel listener and ExportProgressObserver cast it to ExportCallback, so those paths need
     * edit mode.
     */
    private Fragment contentFragment;

    ///////////////////////  视图控件 ///////////////////////
    /**提交按钮布局*/
    MaterialSubmitLayout submitLayout;

    ///////////////////状态变量////////////////////////////////
    /**数据内容*/
    private MaterialItem materialItem;
    /**
     * 99 is also the fallback used in onCreate; the value is passed unchanged to
     * MaterialEditResultActivity.start.
     */
    private int fromFlag = 99;
    /**
     * Read from the arguments, but the result screen takes its position from
     * MaterialEditActivity.getListPosition instead.
     */
    private int listPosition;

    /**正在请求数据*/
    private boolean isLoading = false;
    /**表示可以基于的素材内容已经被下载好了*/
    private boolean materialReady = false;
    /**当前正在使用素材编辑的功能*/
    private boolean editMode = false;
    boolean hasSubmitted = false;

    /**
     * video_source with its query removed by FontLoader.stripQuery; it is both the archive
     * download URL and the download observer's tag.
     */
    private String videoUrl;
    /**
     * Local archive under the LOCALVIDEO cache; whether it exists is one input to
     * computeSubmitState.
     */
    private File materialFile;

    /**
     * Directory the archive is unpacked into; it is also handed to the editor as its input
     * resource path.
     */
    private String editCachePath;
    /**
     * Watermark directory passed to the editor options.
     */
    private String waterPath;
    /**
     * Directory holding font files named "<fontName>.ttf", used to decide which fonts are already
     * present.
     */
    private String fontDirPath;

    /**
     * Parsed from the raw video_source before the query is stripped, and shown by the submit
     * layout.
     */
    private float videoSizeKb;

    /** 是否是Fragment恢复重用*/
    private boolean restored;
    /*****************************素材文字Resource*****************************************/
    /** 素材所有的字体名集合*/
    public List<String> fontNames;
    /** 素材所有的字体 */
    private List<FontBean> fontBeans;
    /**
     * 是否正在准备字体信息。
     */
    private boolean fontLoading = false;
    /**字体信息已经准备好了*/
    private boolean fontsReady = true;
    /** 字体Disposable，保证在Fragment销毁时及时释放 */
    private DisposableHolder fontDisposableHolder;


    /*****************************视频生成过程*****************************************/

    /**正在下载字体*/
    private boolean fontDownloading = false;

    /**下载开始时间*/
    private long downloadStartTime = 0;

    /**
     * Layout inflated by the base fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.material_local_video_edit_fragment;
    }

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static MaterialLocalVideoEditFragment newInstance(MaterialItem materialItem,
                                                             int fromFlag, int listPosition) {
        MaterialLocalVideoEditFragment fragment = new MaterialLocalVideoEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_material_item", materialItem);
        args.putInt("from_flag", fromFlag);
        args.putInt("list_position", listPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state marks a recreated fragment; initData then skips the automatic
        // ensureLoaded.
        restored = savedInstanceState != null;
        Bundle args = getArguments();
        // On missing arguments or item, only a toast and a log happen; fromFlag and listPosition
        // keep their defaults of 99 and 0.
        if (args == null) {
            ToastUtil.show(R.string.str_app_param_error);
            Logger.warning("Args null");
            return;
        }
        if (args.containsKey("arg_material_item")) {
            // Reads the same bundle held in args, through a second getArguments call.
            materialItem = (MaterialItem) getArguments().
                    getSerializable("arg_material_item");
        }

        if (materialItem == null) {
            ToastUtil.show(R.string.str_app_param_error);
            Logger.warning("MaterialItem NULL");
            return;
        }

        Logger.debug("MaterialItem " + materialItem.bi_id);
        // The defaults apply when a key is absent from the bundle.
        fromFlag = args.getInt("from_flag", 99);
        listPosition = args.getInt("list_position", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The cast assumes R.id.submit_btn is a MaterialSubmitLayout.
        submitLayout = (MaterialSubmitLayout) rootView.findViewById(R.id.submit_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Guarded so a second initData reuses the existing container and the subscriptions already
        // in it.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // The size comes from the full source string, while the next line drops the query to get
        // the URL.
        videoSizeKb = FontLoader.parseSizeKb(materialItem.video_source);
        videoUrl = FontLoader.stripQuery(materialItem.video_source);

        // For id 5 and bi_id "a" the archive path is "<LOCALVIDEO
        // cache>/5_a/<normalizeUrl(videoUrl)>".
        materialFile = new File(AppCacheFileUtil.getCacheFile(
                AppCacheFileUtil.CacheFileType.LOCALVIDEO),
                materialItem.id + "_" + materialItem.bi_id + File.separator + FontLoader.normalizeUrl(videoUrl));

        File file = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEOEDIT);
        // Each of the three directory lookups stops initData on null after showing a dialog that
        // finishes the activity. The listeners and content set further down are then never
        // installed.
        if (file == null) {
            Logger.debug("getCacheFile LocalVideoEdit Failed!");
            showErrorDialog(getString(R.string.str_app_cache_dir_none_tips));
            return;
        }
        Log.i(TAG, "localVideoEdit file exists:" + (file.exists() ? 1 : 0));
        checkFile(file);
        editCachePath = file.getAbsolutePath();

        file = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEOLIBFONT);
        if (file == null) {
            Logger.debug("getCacheFile LocalVideoLibFont Failed!");
            showErrorDialog(getString(R.string.str_app_stroge_error));
            return;
        }
        Log.i(TAG, "localVideoLibFont file exists:" + (file.exists() ? 1 : 0));
        checkFile(file);
        fontDirPath = file.getAbsolutePath();

        file = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.WATEREFFECT);
        if (file == null) {
            Logger.debug("getCacheFile WaterEffect Failed!");
            showErrorDialog(getString(R.string.str_app_stroge_error));
            return;
        }
        Log.i(TAG, "waterEffect file exists:" + (file.exists() ? 1 : 0));
        checkFile(file);
        waterPath = file.getAbsolutePath();

        // checkEntry(bi_id, 0) decides between the fixed video_submit_btn text and the item's own
        // bi_submit_name.
        final boolean specialMaterial = FontLoader.checkEntry(materialItem.bi_id, 0);
        //特殊素材id处理
        submitLayout.setSubmitText(specialMaterial ? getString(R.string.video_submit_btn) : materialItem.bi_submit_name);

        // fontNames is recomputed on every call, but fontBeans is built only once, so a later
        // initData keeps the old hadLoad flags.
        fontNames = collectFontNames();
        if (fontBeans == null) {
            fontBeans = new ArrayList<>();
            for (int i = 0; i < fontNames.size(); i++) {
                FontBean bean = new FontBean();
                bean.fontName = fontNames.get(i);
                // With fontDirPath "/c/fonts" and name "Amiri" the path is "/c/fonts/Amiri.ttf".
                // Only a file at that exact path counts as loaded. fontUrl is not set here, so
                // getUndownloadedFonts returns none of these beans until loadFonts replaces the
                // list.
                bean.fontLocalPath = fontDirPath + File.separator + bean.fontName + ".ttf";
                if (new File(bean.fontLocalPath).exists()) {
                    bean.hadLoad = true;
                }
                fontBeans.add(bean);
            }
        }
        // fontsReady starts true, so it only turns false here, when some font file is missing.
        // loadFonts(false) then looks the fonts up silently.
        if (needsFontDownload()) {
            fontsReady = false;
            loadFonts(false);
        }

        // Shows the button state computed from the files present now, before any download.
        refreshSubmitState();

        submitLayout.setSubmitClickListener(submitClickListener);
        submitLayout.setWaterListener(waterClickListener);
        submitLayout.setNoWaterListener(noWaterClickListener);
        // editMode is false and contentFragment null at this point, so this always installs the
        // preview with autoplay.
        prepareContent(false, true);

        // On a fresh start an archive already on disk is unpacked and the editor shown without a
        // tap.
        if (!restored) {
            ensureLoaded();
        }
    }

    /**
     * 显示错误提示消息
     */
    private void showErrorDialog(String msg) {
        // The cast requires a BaseActivity host. The guard skips the dialog when the host is
        // missing, finishing, or the fragment is detached.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setTitleRes(R.string.tips);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setCancelText(R.string.str_cancel);
        dialogBuilder.setOkText(R.string.determine);
        // The click listener dismisses the dialog and finishes the host, so a press routed here
        // ends the whole screen.
        dialogBuilder.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialogBuilder.show();
    }

    /** 保证素材网络请求完成 */
    private void ensureLoaded() {
        // Work is needed only while the material is not ready or the editor is not showing. Submit
        // states 0, 2, 3 and 4 mean the archive is on disk, so it is unpacked with autoplay. Any
        // other state, including -1, does nothing here.
        if (!materialReady || !editMode) {
            int submitState = computeSubmitState();
            if (submitState == 0 || submitState == 2
                    || submitState == 4 || submitState == 3) {
                loadMaterial(true);
            }
        }
    }

    private View.OnClickListener waterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // confirmExit comes from the base class; a false result stops the save.
            if (!confirmExit(false)) {
                return;
            }

            // This button always saves with the asset watermark.
            requestSave(true);
        }
    };

    private View.OnClickListener noWaterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity == null || !(activity instanceof MaterialEditActivity)) {
                return;
            }
        }
    };

    /**提交按钮事件*/
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The state is taken before the confirmExit gate runs, so the gate cannot change which
            // branch runs.
            final int submitState = computeSubmitState();
            if (!confirmExit(!materialItem.isWaterPayLock())) {
                return;
            }
            switch (submitState) {
                case -1: {
                    //打开存储空间，弹出存储空间申请窗口
                    if (!PermissionUtil.isPermissionGranted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtil.requestPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", 999);
                    }
                    StatisticsManager.getInstance().onEvent("MaterialLocalVideoDownloadBtnClick", materialItem.bi_name);
                    // With no missing fonts the archive is fetched directly. If fonts are missing
                    // and their metadata has not been fetched, loadFonts(true) fetches it and then
                    // continues the chain. Otherwise the font files are downloaded first.
                    if (!needsFontDownload()) {
                        downloadMaterial();
                    } else {
                        if (!fontsReady) {
                            loadFonts(true);
                        } else {
                            downloadFonts();
                        }
                    }

                    break;
                }
                // For states 0, 2 and 4 the save is watermarked exactly when the item's watermark
                // is above 0; for example, watermark 1 gives true and 0 gives false.
                case 0:
                case 2:
                case 4: {
                    boolean isSaveWithAssetWaterStamp = materialItem.watermark > 0;
                    requestSave(isSaveWithAssetWaterStamp);
                    break;
                }
                // State 3 and any other value do nothing on tap.
                default:
                    break;
            }
        }
    };

    /** 当前状态 */
    private int computeSubmitState() {
        // For pay state 0, a missing archive or font gives -1, otherwise getWaterPayState decides.
        // For pay state 2, the same check gives -1 or 2. Any other pay state is returned as is,
        // whatever is on disk. Example: pay state 2 with the archive present and every font loaded
        // returns 2.
        int payState = materialItem.getPayState();
        int submitState = -1;

        if (payState == 0) {
            if (materialFile == null || !materialFile.exists() || needsFontDownload()) {
                submitState = -1;
            } else {
                //检测带水印还是不带水印
                submitState = materialItem.getWaterPayState();
            }

        } else if (payState == 2) {
            if (materialFile == null || !materialFile.exists() || needsFontDownload()) {
                submitState = -1;
            } else {
                submitState = payState;
            }
        } else {
            submitState = payState;
        }

        return submitState;
    }

    /**
     * A single observer is reused for every export, which is why exportVideo stops its ticker
     * before each start.
     */
    private ExportProgressObserver exportObserver = new ExportProgressObserver();

    private void requestSave(boolean isSaveWithAssetWaterStamp) {
        // A save needs no load in progress, an unpacked material and the editor showing; otherwise
        // only the prepare toast appears.
        if (isLoading || !materialReady || !editMode) {

            ToastUtil.show(R.string.str_app_material_prepare);

        } else {
            long size = MaterialFileUtil.getAvailableStorageMb();
            // Below 10 MB free, the only dialog button finishes the activity instead of exporting.
            if (size < 10) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.no_enough_available_size);
                builder.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
                builder.create().show();
            } else {
                StatisticsManager.getInstance().onEvent("MaterialLocalVideoSaveBtnClick", materialItem.bi_name);
                exportVideo(isSaveWithAssetWaterStamp);
            }
        }
    }

    private void exportVideo(boolean isSaveWithAssetWaterStamp) {
        // Clears tick messages left from an earlier export. onSubscribe then resets progress to 0
        // and starts a fresh tick.
        if (exportObserver != null) {
            exportObserver.stopTicker();
        }
        //生成对应的视频，同时显示生成界面
        ((ExportCallback) contentFragment).startExport(isSaveWithAssetWaterStamp, exportObserver);
    }

    /**
     * Returns null unless the child is a VideoEditFragment, which means the preview branch yields
     * no paths.
     */
    private List<String> getEditInputPaths() {

        if (contentFragment != null) {
            if (contentFragment instanceof VideoEditFragment) {
                return ((VideoEditFragment) contentFragment).getSelectedInputPaths();
            }
        }
        return null;
    }

    /** 显示提示 */
    private void showGenerateDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The dialog is created once and reused; its progress is reset to 0 on every show.
        if (generateDialog == null) {
            generateDialog = new LoadingDialog2(activity);
        }
        generateDialog.setTitleRes(R.string.str_app_generate_ing);
        generateDialog.setProgress(0);

        generateDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first, then tells the editor to cancel the export and stops the
                // fake ticker so no further progress arrives.
                dismissGenerateDialog();
                ToastUtil.show(R.string.str_app_cancel_generate);
                StatisticsManager.getInstance().onEvent("MaterialLocalVideoSaveCancelClick", materialItem.bi_name);
                ((ExportCallback) contentFragment).cancelExport();
                if (exportObserver != null) {
                    exportObserver.stopTicker();
                }
            }
        });
        generateDialog.show();
    }

    private void updateGenerateProgress(int progress) {
        // Updates are dropped once the dialog is hidden or the fragment detached, so ticks
        // arriving late do nothing.
        if (generateDialog != null && generateDialog.isShowing()
                && getActivity() != null && isAdded()) {
            generateDialog.setProgress(progress);
        }
    }

    /**
     * 关闭提示
     */
    private void dismissGenerateDialog() {
        if (generateDialog != null && generateDialog.isShowing()) {
            // Exceptions from dismiss are printed and swallowed, so a dismiss during teardown does
            // not crash.
            try {
                generateDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshSubmitState() {
        // The null check covers calls made before initViews has bound the layout.
        if (submitLayout != null) {
            final int state = computeSubmitState();
            // The layout receives the state together with the size in KB and isPayWithADToast.
            submitLayout.updateState(state, videoSizeKb, materialItem.isPayWithADToast());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes the font lookup, the unpack and the archive download subscriptions tracked in
        // the composite.
        clearDisposables();
        // Font downloads run through RequestManager under this fragment's hashCode, so they are
        // cancelled separately.
        cancelFontDownload();
        // Stops the main-looper handler from posting more ticks after the fragment is gone.
        if (exportObserver != null) {
            exportObserver.stopTicker();
        }
    }


    /*******************************************准备内容 ****************************************/

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    private void checkFolderExists(String fontPath) {
        // An empty path is ignored. mkdir creates only the last directory level, and a failure is
        // only logged.
        if (TextUtils.isEmpty(fontPath)) return;

        File file = new File(fontPath);
        if (!file.exists()) {
            boolean result = file.mkdir();
            if (!result) {
                Log.e(TAG, "checkFolderExists mkdir failed path=" + fontPath);
                return;
            }
        }
        Log.i(TAG, "checkFolderExists exists path=" + fontPath);
    }

    private void checkFile(File file) {
        if (file == null) return;

        if (!file.exists()) {
            return;
        }
    }

    private void prepareContent(boolean isEdit, boolean autoPlay) {
        // The child is rebuilt only when none exists or the mode changes. A repeat call in the
        // same mode is a no-op, even with a different autoPlay.
        boolean refresh = contentFragment == null || editMode != isEdit;
        if (refresh) {
            editMode = isEdit;
            if (isEdit) {
                VideoEditOptions options = new VideoEditOptions();
                options.materialId = materialItem.bi_id;
                options.materialName = materialItem.bi_name;

                options.materialUrl = materialItem.video_source;
                options.inputResourcePath = editCachePath;
                options.inputWaterPath = waterPath;
                options.fontResourcePath = fontDirPath;

                File file = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.DATA);
                String dataPath = file.getAbsolutePath();
                checkFolderExists(dataPath);

                // The output path gets a trailing separator; for example "/data/x" becomes
                // "/data/x/".
                options.outputVideoPath = dataPath + File.separator;
                options.coverUrl = materialItem.getPreviewImgUrl();
                options.inputBeanList = materialItem.input_list;
                options.videoInputBean = materialItem.video_input;
                options.videoOutputBean = materialItem.video_output;
                options.isAutoPlay = autoPlay;
                try {
                    // The factory can throw VideoEditException, which is turned into the
                    // exception's UI tip plus a statistics event.
                    contentFragment = VideoEditFragmentFactory.createFragment(getActivity(), options);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_alpha, R.anim.slide_out_alpha);
                    transaction.replace(R.id.video_play_container, contentFragment);
                    // Only the editor transaction goes on the back stack; the preview replacement
                    // below does not.
                    transaction.addToBackStack(null);
                    // commitAllowingStateLoss lets the swap happen from an async callback even
                    // after the host has saved its state.
                    transaction.commitAllowingStateLoss();
                    ((ExportCallback) contentFragment).onSessionReady(new VideoPreviewCallback() {
                        @Override
                        public void onStateChanged(boolean result) {
                            // Only a true result makes a MaterialEditActivity host refresh its UI;
                            // any other host is left alone.
                            if (result) {
                                FragmentActivity activity = getActivity();
                                if (activity instanceof MaterialEditActivity) {
                                    ((MaterialEditActivity) activity).refreshUi();
                                }
                            }
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } catch (VideoEditException e) {
                    ToastUtil.showText(e.getUiTips());
                    StatisticsManager.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "初始化本地素材编辑功能失败");
                }
            } else {
                // The preview plays the item's preview video with its preview image, and is logged
                // as a preview event.
                String tempVideoUrl = materialItem.getPreviewVideo();
                StatisticsManager.getInstance().onEvent("MaterialLocalVideoEditPreview", materialItem.bi_name);
                contentFragment = MaterialPreviewFragment.newInstance(tempVideoUrl, materialItem.getPreviewImgUrl(), false, true, true);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.video_play_container, contentFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /*******************************************素材文字Resource****************************************/
    public boolean needsFontDownload() {
        // True when any bean lacks hadLoad. A null or empty list gives false, including before
        // initData has built the list.
        if (fontBeans != null) {
            for (FontBean fontBean : fontBeans) {
                if (!fontBean.hadLoad) {
                    return true;
                }
            }
        }

        return false;
    }

    public void markFontLoaded(String url, String path) {
        if (fontBeans != null) {
            for (FontBean fontBean : fontBeans) {
                // Both URL and local path must match. Only the first matching bean is flagged.
                if (TextUtils.equals(fontBean.fontUrl, url) && TextUtils.equals(fontBean.fontLocalPath, path)) {
                    fontBean.hadLoad = true;
                    break;
                }
            }
        }
    }

    public List<FontBean> getUndownloadedFonts() {
        // Returns null for a null or empty list, and otherwise a list that may be empty. Beans
        // without a fontUrl are left out and are not fetched here.
        if (fontBeans != null && fontBeans.size() > 0) {
            List<FontBean> undownloadList = new ArrayList<>();
            for (FontBean fontBean : fontBeans) {
                if (!fontBean.hadLoad && !TextUtils.isEmpty(fontBean.fontUrl)) {
                    undownloadList.add(fontBean);
                }
            }
            return undownloadList;
        }
        return null;
    }

    /**
     * 统计所有字体名称集合
     */
    public List<String> collectFontNames() {
        // Keeps first-seen order, skips empty names and drops repeats; for example inputs "A", "",
        // "A", "B" give ["A", "B"].
        List<String> fontNames = new ArrayList<>();
        if (materialItem.input_list != null && materialItem.input_list.size() > 0) {
            for (InputBean inputBean : materialItem.input_list) {
                if (!TextUtils.isEmpty(inputBean.font_name) && !fontNames.contains(inputBean.font_name)) {
                    fontNames.add(inputBean.font_name);
                }
            }
        }

        return fontNames;
    }

    /**
     * 获取相关字体并进行下载
     *
     * @param needsPrepare 是否是提交时候准备的逻辑
     */
    private void loadFonts(final boolean needsPrepare) {
        // Only one metadata lookup runs at a time.
        if (fontLoading) {
            return;
        }

        // A network type of -1 shows the no-network toast and stops; fontLoading stays false, so a
        // later tap can retry.
        if (NetworkUtil.getNetworkType() == -1) {
            ToastUtil.show(R.string.str_null_network);
            return;
        }
        // The lookup runs only while fonts are missing and metadata has not been fetched;
        // otherwise the loading flag is simply reset.
        if (needsFontDownload() && !fontsReady) {
            setLoadingMessage(getActivity().getString(R.string.str_app_font_prepare_tips));
            fontLoading = true;
            // The holder exists before the subscription, so onSubscribe can wrap the real
            // disposable in it. That lets clearFontLoad and onDestroy drop the subscription.
            final DisposableHolder holder = new DisposableHolder();
            FontLoader.loadFontBeans(fontDirPath, fontNames, holder)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ArrayList<FontBean>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            holder.setDelegate(disposable);
                            fontDisposableHolder = holder;
                            addDisposable(fontDisposableHolder);
                        }

                        @Override
                        public void onNext(@NonNull ArrayList<FontBean> fontBeans) {
                            //注意要考虑到有主动请求的和隐形请求的
                            clearFontLoad();
                            hideLoading();
                            fontsReady = true;
                            // A null list still leaves fontsReady true, but nothing continues.
                            if (fontBeans != null) {
                                MaterialLocalVideoEditFragment.this.fontBeans = fontBeans;
                                refreshSubmitState();
                                // A submit-triggered lookup carries on. States 0, 2, 3 and 4
                                // unpack without autoplay, and -1 downloads fonts if still needed,
                                // else the archive. A silent lookup only tries the automatic
                                // unpack.
                                if (needsPrepare) {
                                    final int status = computeSubmitState();
                                    if (status == 0
                                            || status == 2
                                            || status == 4
                                            || status == 3) {
                                        loadMaterial(false);
                                    } else if (status == -1) {
                                        if (needsFontDownload()) {
                                            downloadFonts();
                                        } else {
                                            downloadMaterial();
                                        }
                                    }
                                } else {
                                    ensureLoaded();
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // fontsReady stays false, so the next submit tap tries loadFonts(true)
                            // again.
                            clearFontLoad();
                            hideLoading();
                            ToastUtil.show(R.string.str_app_prepare_font_fail);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            fontLoading = false;
        }
    }

    /**
     * 下载字体并保证下载字体结束之后才做如下操作
     */
    public void downloadFonts() {
        // When nothing can be downloaded, the chain moves straight to the archive download at the
        // end of this method.
        List<FontBean> undownloadList = getUndownloadedFonts();

        if (undownloadList != null && undownloadList.size() > 0) {
            // A download already in progress ignores the call.
            if (fontDownloading) {//下载字体中不进行如下操作
                return;
            }

            if (NetworkUtil.getNetworkType() == -1) {
                ToastUtil.show(R.string.str_null_network);
                return;
            }

            FragmentActivity activity = getActivity();
            if (activity == null) {// Not attached
                return;
            }
            // One dialog is reused; each run resets it to 0 and rebinds cancel.
            if (fontDialog == null) {
                fontDialog = new LoadingDialog2(activity);
            }
            fontDialog.setTitleRes(R.string.str_app_download_font);
            fontDialog.setProgress(0);

            fontDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling stops the RequestManager requests under this fragment's hashCode
                    // and clears fontDownloading.
                    cancelFontDownload();
                    dismissFontDialog();
                    ToastUtil.show(R.string.str_app_cancel_down_font);
                    StatisticsManager.getInstance().onEvent("MaterialLocalVideoDownloadCancelClick", materialItem.bi_name);
                }
            });
            // The flag is set before the request starts, so a repeated tap returns early.
            fontDownloading = true;
            fontDialog.show();

            // The two lists are built in the same order, so URL i is saved to path i.
            List<String> urls = new ArrayList<>();
            List<String> filePaths = new ArrayList<>();

            for (FontBean fontBean : undownloadList) {
                urls.add(fontBean.fontUrl);
                filePaths.add(fontBean.fontLocalPath);
            }
            // 根据url,filePath下载数据
            RequestManager.getInstance().fetchAll(hashCode(), urls, filePaths,
                    new WeightedObserver() {
                        // Highest progress shown so far, so the bar never moves backwards.
                        int p = 0;

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            // Shows 10 as soon as the batch subscribes.
                            updateDownloadProgress(10);
                        }

                        @Override
                        public void handleError(Throwable e) {
                            cancelFontDownload();
                            dismissFontDialog();

                            StatisticsManager.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "下载字体失败");

                            if (NetworkUtil.getNetworkType() == -1) {
                                ToastUtil.show(R.string.str_null_network);
                            } else {
                                ToastUtil.show(R.string.str_app_download_fail);
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            super.onProgress(progress);
                            // A fraction is scaled to a percent; 0.42 shows 42, unless an earlier
                            // value was higher.
                            updateDownloadProgress((int) (progress * 100));
                        }

                        private void updateDownloadProgress(int progress) {
                            if (fontDialog != null && fontDialog.isShowing()
                                    && getActivity() != null && isAdded()) {
                                p = Math.max(progress, p);
                                fontDialog.setProgress(p);
                            }
                        }

                        @Override
                        public void onValue(Object value) {
                            onFontsDownloaded((List<Pair<String, String>>) value);
                        }

                        // After cleanup the state is recomputed from the flags markFontLoaded set.
                        // A result other than -1 in 0, 2, 3 or 4 unpacks without autoplay. -1,
                        // meaning the archive or some font is still missing, starts the archive
                        // download.
                        public void onFontsDownloaded(List<Pair<String, String>> value) {
                            cancelFontDownload();
                            dismissFontDialog();
                            refreshSubmitState();
                            final int status = computeSubmitState();
                            if (status == 0
                                    || status == 2
                                    || status == 4
                                    || status == 3) {
                                loadMaterial(false);
                            } else if (status == -1) {
                                downloadMaterial();
                            }
                            // Also resets the lookup guard, so a later loadFonts call is not
                            // blocked.
                            fontLoading = false;
                        }
                    }, new ProgressCallback<Pair<String, String>>() {
                        @Override
                        public void onSuccessWithTag(Object tag, Pair<String, String> value) {
                            // Each finished file marks its bean loaded; this is what lets
                            // computeSubmitState leave -1.
                            handleFontPair(tag, value);
                        }

                        @Override
                        public void onSuccess(Pair<String, String> value) {
                            handleFontResult(value);
                        }

                        @Override
                        public void onErrorWithTag(Object tag, Throwable e) {
                            super.onErrorWithTag(tag, e);
                        }

                        public void handleFontPair(Object tag, Pair<String, String> value) {
                            markFontLoaded(value.first, value.second);
                        }

                        @Override
                        public void onProgressWithTag(Object tag, long total, long downloadByteSize) {
                        }

                        public void handleFontResult(Pair<String, String> value) {
                        }

                        @Override
                        public void handleError(Throwable e) {
                        }
                    });
        } else {
            downloadMaterial();
        }
    }

    /**
     * 下载内容
     */
    private void downloadMaterial() {
        // isLoading is shared with loadMaterial, so a download and an unpack never run at once.
        if (isLoading) {
            return;
        }

        // Same -1 network check as the font paths.
        if (NetworkUtil.getNetworkType() == -1) {
            ToastUtil.show(R.string.str_null_network);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {// Not attached
            return;
        }
        if (materialDialog == null) {
            materialDialog = new LoadingDialog2(activity);
        }
        materialDialog.setTitleRes(R.string.str_app_try_loading);
        materialDialog.setProgress(0);

        materialDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearMaterialLoad removes the subscription from the composite, which disposes it
                // and stops the running download.
                clearMaterialLoad();
                dismissProgressDialog();
                ToastUtil.show(R.string.str_app_cancel_down_material);
                StatisticsManager.getInstance().onEvent("MaterialLocalVideoDownloadCancelClick", materialItem.bi_name);
            }
        });
        // Set before the subscription; clearMaterialLoad resets it on success, error or cancel.
        isLoading = true;
        materialDialog.show();

        ProgressCallback<Object[]> observer = new ProgressCallback<Object[]>() {
            int p = 0;

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Kept both in the composite, for onDestroy, and in loadDisposable, so
                // clearMaterialLoad can remove just this one.
                addDisposable(disposable);
                loadDisposable = disposable;
                updateDownloadProgress(10);
            }

            @Override
            public void onSuccess(Object[] resultArray) {
                onMaterialDownloaded(resultArray);
            }

            @Override
            public void handleError(Throwable e) {
                // The statistics event tells an unzip failure apart from a download failure.
                if (e instanceof UnZipException) {
                    StatisticsManager.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "解压素材包失败");
                } else {
                    StatisticsManager.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "下载素材包失败");
                }

                clearMaterialLoad();
                dismissProgressDialog();

                if (NetworkUtil.getNetworkType() == -1) {
                    ToastUtil.show(R.string.str_null_network);
                } else {
                    ToastUtil.show(R.string.str_app_download_fail);
                }
            }

            @Override
            public void onProgressWithTag(Object tag, long total, long downloadByteSize) {
                super.onProgressWithTag(tag, total, downloadByteSize);
                if (materialDialog != null && materialDialog.isShowing()
                        && getActivity() != null && isAdded()) {

                    // Downloaded bytes over total give a percent; 3 MB of 12 MB shows 25.
                    int progress = (int) ((downloadByteSize * 1.0f / total) * 100);
                    updateDownloadProgress(progress);
                }
            }

            private void updateDownloadProgress(int progress) {
                if (materialDialog != null && materialDialog.isShowing()
                        && getActivity() != null && isAdded()) {
                    // Keeps the bar from moving back below the starting 10 or an earlier value.
                    p = Math.max(progress, p);
                    materialDialog.setProgress(p);
                }
            }

            public void onMaterialDownloaded(Object[] resultArray) {

                clearMaterialLoad();
                dismissProgressDialog();
                refreshSubmitState();
                // The material becomes ready before the editor swap, so requestSave accepts taps
                // once prepareContent has set editMode.
                materialReady = true;
                prepareContent(true, true);
            }
        };
        // Tags the observer with the archive URL it is following.
        observer.setTag(videoUrl);
        // Downloads to materialFile and unpacks into editCachePath. The same observer also
        // receives progress and, on the main thread, the result.
        FontLoader.downloadAndUnzipFont(videoUrl,
                materialFile.getAbsolutePath(),
                editCachePath,
                observer)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        downloadStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * shouldPlay is passed on as the editor's autoPlay once unpacking succeeds.
     */
    private void loadMaterial(final boolean shouldPlay) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Works on the archive already on disk, so it is only called from states where
        // computeSubmitState found the file.
        FontLoader.prepareFontArchive(videoUrl, materialFile.getAbsolutePath(), editCachePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                        loadDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object result) {
                        clearMaterialLoad();
                        materialReady = true;
                        prepareContent(true, shouldPlay);
                    }

                    @Override
                    public void onError(Throwable e) {
                        StatisticsManager.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "解压素材包失败");
                        clearMaterialLoad();
                        ToastUtil.show(R.string.str_app_prepare_material_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * CompositeDisposable.remove also disposes, so this both ends the tracked subscription and
     * unlocks isLoading for the next load.
     */
    private void clearMaterialLoad() {
        removeDisposable(loadDisposable);
        loadDisposable = null;
        isLoading = false;
    }

    /**
     * Same removal for the font lookup, also unlocking loadFonts.
     */
    private void clearFontLoad() {
        removeDisposable(fontDisposableHolder);
        fontDisposableHolder = null;
        fontLoading = false;
    }

    private void cancelFontDownload() {
        // The key matches the one fetchAll was given in downloadFonts.
        RequestManager.getInstance().cancel(hashCode());
        fontDownloading = false;
    }

    private void dismissFontDialog() {
        // Dismiss errors are printed and swallowed, as with the other dialogs.
        if (fontDialog != null && fontDialog.isShowing()) {
            try {
                fontDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissProgressDialog() {
        if (materialDialog != null && materialDialog.isShowing()) {
            try {
                materialDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addDisposable(Disposable disposable) {
        // Lazy creation lets subscriptions be added even before initData has run.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public boolean removeDisposable(Disposable disposable) {
        // A null disposable or container returns false without doing anything.
        if (disposable != null && compositeDisposable != null) {
            return compositeDisposable.remove(disposable);
        }
        return false;
    }

    public void clearDisposables() {
        // Clearing keeps the container usable after onDestroy.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /** 进度对话框 */
    private LoadingDialog2 generateDialog;

    /** 素材下载进度 */
    private LoadingDialog2 materialDialog;

    /** 字体下载进度框 */
    private LoadingDialog2 fontDialog;

    /** 素材内容下载 */
    private Disposable loadDisposable;

    /**
     * Shows export progress that keeps rising even when the engine reports nothing, and turns the
     * final result into the result screen or an error toast.
     */
    private class ExportProgressObserver extends ExportObserver {

        int progress = 0;
        int lastProgress = 0;
        long startTime = 0;
        /**
         * Message 0 on the main looper adds 1 to progress, caps it at 100, shows it and schedules
         * the next tick.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Drops any queued duplicate so only one tick chain runs.
                    handler.removeMessages(0);
                    progress++;
                    progress = Math.min(progress, 100);
                    updateGenerateProgress(progress);
                    scheduleNextTick();
                }
            }
        };

        @Override
        public void onSubscribe(Disposable disposable) {
            // Start time for the spend-time statistic sent on success.
            startTime = SystemClock.elapsedRealtime();

            ((ExportCallback) contentFragment).pausePreview();

            // Resets progress and starts the tick before the dialog appears; showGenerateDialog
            // also sets the bar to 0.
            progress = 0;
            scheduleNextTick();
            showGenerateDialog();
        }

        private void scheduleNextTick() {
            // Below 50 a tick comes every 2 s, below 75 every 1.5 s, below 95 every 1 s, and at 95
            // the ticks stop. Alone, the tick reaches 50 after about 100 s, 75 after 37.5 s more
            // and 95 after 20 s more.
            if (progress < 50) {
                handler.sendEmptyMessageDelayed(0, 2000);
            } else if (progress < 75) {
                handler.sendEmptyMessageDelayed(0, 1500);
            } else if (progress < 95) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                handler.removeMessages(0);
            }
        }

        @Override
        public void onSuccess(Object result) {
            //生成对应的视频，退出
            onExportSucceeded((String) result);
        }

        @Override
        public void onProgress(int progress) {
            this.lastProgress = progress;
            // Engine progress can only raise the value. With the tick at 30 a report of 20 keeps
            // 30, while a report of 60 shows 60 and moves the tick to the 1.5 s interval.
            this.progress = Math.max(progress, this.progress);
            updateGenerateProgress(this.progress);
        }

        /**
         * Removing message 0 ends the tick chain, since every tick reschedules itself.
         */
        public void stopTicker() {
            handler.removeMessages(0);
        }

        /**
         * 导出成功后续处理逻辑
         */
        public void onExportSucceeded(String result) {
            // A detached fragment ignores the result.
            if (!isAdded()) {
                return;
            }
            stopTicker();
            dismissGenerateDialog();
            // An empty path asks the user to retry. Only an existing, non-empty regular file opens
            // the result screen; anything else shows the local video error.
            if (TextUtils.isEmpty(result)) {
                ToastUtil.show(R.string.str_app_local_video_error_retry);
            } else {
                File file = new File(result);
                if (file.exists() && file.isFile() && file.length() > 0) {
                    // The cast requires a MaterialEditActivity host; a null host returns without
                    // the statistic.
                    MaterialEditActivity materialEditActivity = (MaterialEditActivity) getActivity();
                    if (materialEditActivity == null) {
                        return;
                    }
                    List<String> inputPaths = getEditInputPaths();
                    MaterialEditResultActivity.start(materialEditActivity, materialItem, fromFlag, result, materialEditActivity.getListPosition(), inputPaths);
                    long costTime = SystemClock.elapsedRealtime() - startTime;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("material_id", materialItem.bi_id);
                    // Integer division gives whole seconds; 95,400 ms is sent as "95".
                    params.put("spend_time", "" + costTime / 1000);
                    StatisticsManager.getInstance().onEventWithParams("MaterialLocalVideoExportSpendTime", null, params);
                } else {
                    ToastUtil.show(R.string.str_app_local_video_error);
                }
            }
        }

        @Override
        public void onFailure(Throwable exception) {
            // A failure after detaching is ignored; otherwise the ticker stops and the dialog
            // closes before the toast.
            if (!isAdded()) {
                return;
            }
            stopTicker();
            dismissGenerateDialog();
            ToastUtil.show(R.string.str_app_generate_fail);
        }
    }
}
