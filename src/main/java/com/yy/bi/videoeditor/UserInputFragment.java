/*
 * Builds a column of input widgets from a list of InputBean and tracks what the user enters
 * through them. Callers set the beans, resource path and media picker, optionally a path callback,
 * then call init() after the view exists. init() has InputUIParser create the components and
 * stacks their views in the root LinearLayout. The shared handleListener shows a progress dialog
 * while a component works, offers a retry dialog on failure and reports path changes on the main
 * thread. onActivityResult, getResultPaths and canProceed later read the same component list.
 */
package com.yy.bi.videoeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.duowan.baseapi.media.IMediaPicker;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.component.ComponentCallback;
import com.yy.bi.videoeditor.component.ComponentHandler;
import com.yy.bi.videoeditor.component.DropdownComponent;
import com.yy.bi.videoeditor.component.ImageComponent;
import com.yy.bi.videoeditor.component.InputComponent;
import com.yy.bi.videoeditor.inputui.InputUIParser;
import com.yy.bi.videoeditor.report.VESrvMgr;

import tv.athena.base.service.ServiceLocator;
import tv.athena.klog.api.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供用户输入相关的功能
 */
public class UserInputFragment extends VEBaseFragment {

    /**
     * Receives the selected dropdown's video path, or null after other successful inputs, posted
     * through the main handler.
     */
    private StringChangeListener pathCallback;
    /**
     * Null until init() runs; the readers below treat null as "no inputs yet".
     */
    private List<InputComponent> components;
    private LinearLayout container;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ve_user_input_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        container = ((LinearLayout) rootView);
    }

    ////////////////////// 公开的初始化参数 //////////////////////
    /**
     * Input数据
     */
    private List<InputBean> inputBeanList;

    private IMediaPicker mediaPicker;
    private String inputResourcePath;

    /**
     * 设置Input 数据
     *
     * @param inputBeans the input beans
     */
    public void setInputBeans(@NonNull List<InputBean> inputBeans) {
        this.inputBeanList = inputBeans;
    }

    public void setInputResourcePath(String resourcePath) {
        this.inputResourcePath = resourcePath;
    }

    public void createMediaPicker() throws com.duowan.baseapi.media.VideoEditException {
        try {
            // A lookup that returns null without throwing is not caught here but by
            // checkRequiredParams in init().
            mediaPicker = ServiceLocator.INSTANCE.getService(IMediaPicker.class);
        } catch (Exception e) {
            throw new com.duowan.baseapi.media.VideoEditException(getString(R.string.video_ex_create_media_picker),
                    "Unable to instantiate IMediaPicker : make sure class name exists, is public, and has an empty constructor that is public");
        }
    }

    /**
     * 用于监听 String 对象的 Change事件
     *
     * @param stringChangeListener the callback
     */
    public void setPathCallback(StringChangeListener stringChangeListener) {
        this.pathCallback = stringChangeListener;
    }

    /**
     * 初始化
     *
     * @throws com.duowan.baseapi.media.VideoEditException the video edit exception
     */
    public void init() throws com.duowan.baseapi.media.VideoEditException {
        // 检查参数，如果有传入的参数不合理的，直接告诉开发者
        checkRequiredParams();
        // 初始化UI
        components = new InputUIParser(
                UserInputFragment.this,
                container.getContext()
        ).parseInputs(inputBeanList, container, mediaPicker, inputResourcePath, handleListener);
        // Converts the 10 dp top margin to pixels, e.g. density 3.0 gives a 30 px margin.
        float scale = container.getContext().getResources().getDisplayMetrics().density;
        // Clearing first means a repeated init() replaces the widgets instead of appending a
        // second set.
        container.removeAllViews();
        for (InputComponent component : components) {
            // Each component view must already carry MarginLayoutParams for this cast to succeed.
            ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) component.getView().getLayoutParams();
            ll.topMargin = (int) (10 * scale);
            container.addView(component.getView(), ll);
        }
    }

    private void checkRequiredParams() throws com.duowan.baseapi.media.VideoEditException {
        if (inputBeanList == null) {
            // The numeric suffixes (1), (2) and (3) in the UI text tell which of the three
            // required values was missing.
            throw new com.duowan.baseapi.media.VideoEditException(getString(R.string.video_ex_input_params_null) + "(1)",
                    "inputBeanList is null, You should set it before init()."
            );
        }
        if (mediaPicker == null) {
            throw new com.duowan.baseapi.media.VideoEditException(getString(R.string.video_ex_input_params_null) + "(2)",
                    "mIMediaPicker is null, You should set it before init()."
            );
        }
        if (inputResourcePath == null) {
            throw new com.duowan.baseapi.media.VideoEditException(getString(R.string.video_ex_input_params_null) + "(3)",
                    "inputResourcePath is null, You should set it before init()."
            );
        }
    }

    /**
     * One callback object is shared by all components, so its canceled flag reflects the most
     * recent operation only.
     */
    private ComponentCallback handleListener = new ComponentCallback() {
        boolean canceled = false;

        @Override
        public boolean isCanceled() {
            // Components polling this stop when the user dismissed the progress dialog or the
            // fragment was detached.
            return isDetached() || canceled;
        }

        @Override
        public void onPreHandle() {
            KLog.info("bing", "onPreHandle");
            // Reset at the start of each operation so a cancel from an earlier run does not stop
            // the new one.
            this.canceled = false;
            showProgress(dialog -> onDialogCancel(dialog));
        }

        private void onDialogCancel(DialogInterface dialog) {
            this.canceled = true;
        }

        @Override
        public void onCancel() {
            Log.i("UserInputFragment", "OnHandleListener onCancel()");
        }

        @Override
        public void onError(InputComponent component, com.duowan.baseapi.media.VideoEditException e) {
            // The failure is reported to statistics and the event report before the dialog is
            // closed and the retry dialog shown.
            VESrvMgr.getInstance().getStatSrv().onEvent("MaterialLocalVideoInputComponentFail", e.toString());
            VESrvMgr.getInstance().getReportEventSrv().onReportEvent("素材本地化视频制作UI输入器操作",
                    VESrvMgr.getInstance().getMaterialName(),
                    e.toString());
            dismissProgress();

            showRetryDialog(e.getUiTips(), (dialog, which) -> handleRetry(component, dialog, which));
            KLog.error("UserInputFragment", component + " Handle Failed!", e);
        }

        private void handleRetry(InputComponent component, DialogInterface dialog, int which) {
            // Retrying reruns the failed component's completion, which goes through this callback
            // again.
            component.complete();
        }


        @Override
        public void onSuccess(InputComponent component, ComponentHandler handler) {
            KLog.info("UserInputFragment", component + " Handle Success!");
            // A dropdown choice makes every non-dropdown component complete again and reports the
            // chosen video path; the progress dialog is not dismissed here. Other components
            // dismiss it and report null.
            if (component instanceof DropdownComponent) {
                for (InputComponent it : components) {
                    if (!(it instanceof DropdownComponent)) {
                        it.complete();
                    }
                }
                DropdownComponent dropdownComponent = (DropdownComponent) component;
                notifyPathChanged(dropdownComponent.getSelectedDropdown().video_path);
            } else {
                dismissProgress();
                notifyPathChanged(null);
            }
        }

        void notifyPathChanged(String content) {
            if (pathCallback != null) {
                // The callback is checked now but invoked later on the main looper.
                getHandler().post(() -> applyPath(content));
            }
        }

        private void applyPath(String content) {
            pathCallback.onChanged(content);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (components != null) {
            for (InputComponent component : components) {
                // The first component that reports it handled the result consumes it; later
                // components are not asked.
                if (component.onActivityResult(requestCode, resultCode, data)) {
                    return;
                }
            }
        }
    }

    /**
     * Only image components contribute, and those without a path are skipped; before init() the
     * list is empty.
     */
    public List<String> getResultPaths() {
        List<String> result = new ArrayList<>();
        if (components != null) {
            for (InputComponent component : components) {
                if (component instanceof ImageComponent) {
                    String imagePath = ((ImageComponent) component).getImagePath();
                    if (imagePath != null) {
                        result.add(imagePath);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true before init(). It stops at the first invalid component, so with showError only
     * that one can show its error.
     */
    public boolean canProceed(boolean showError) {
        if (components == null) {
            return true;
        }
        for (InputComponent component : components) {
            if (!component.isValid(showError)) {
                return false;
            }
        }
        return true;
    }

    public void showRetryDialog(String tips, DialogInterface.OnClickListener onClickListener) {
        try {
            FragmentActivity activity = getActivity();
            // Does nothing when the fragment has no activity; errors while building or showing the
            // dialog are only printed.
            if (activity != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.setMessage(tips);
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.setPositiveButton(R.string.video_ex_retry, onClickListener);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
