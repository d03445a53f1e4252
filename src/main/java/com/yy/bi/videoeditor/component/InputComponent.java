/*
 * Base of every form row. It holds the row's bean, the fragment and media picker it opens pages
 * with, the template folder, and the handler chain with its callback. Setters are called after
 * construction, and setInputBean must come before setInputResourcePath, which is the call that
 * binds the bean to the view. A value change calls dispatch, which runs the chain only when both
 * the handler and the cancel token are set.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.baseapi.media.IMediaPicker;
import com.yy.bi.videoeditor.bean.InputBean;

/**
 * One row of the input form, built by InputUIParser for an InputBean. The row's view is made in
 * the constructor; a new value goes through dispatch() to the row's handler chain, and the cancel
 * token hears how it ends. Each row owns two request codes taken from its position, so results
 * from the pages it opens come back to it alone.
 */
public abstract class InputComponent {
    /**
     * Application context, so a row kept past its screen holds no Activity alive.
     */
    private final Context appContext;
    private final int position;
    private InputBean inputBean;
    private Fragment fragment;
    private IMediaPicker mediaPicker;
    private String inputResourcePath;
    private ComponentCallback cancelToken;
    private ComponentHandler handler;

    InputComponent(@NonNull Context context, @NonNull ViewGroup parentViewGroup, int position) {
        this.appContext = context.getApplicationContext();
        this.position = position;
        // initView and initListeners run inside the super constructor, before subclass field
        // initializers. A subclass field given an initializer would overwrite what initView
        // assigned, so view fields are left without one.
        initView(context, parentViewGroup);
        initListeners(context);
    }

    abstract void initView(@NonNull Context context, @NonNull ViewGroup parentViewGroup);

    abstract void initListeners(@NonNull Context context);

    abstract void bindData(@NonNull InputBean inputBean);

    public abstract View getView();

    /** Whether the row holds what saving needs; with pop, an invalid row tells the user. */
    public abstract boolean isValid(boolean pop);

    /** True when the result belongs to this row (one of its request codes) and was taken. */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public void setInputBean(InputBean inputBean) {
        this.inputBean = inputBean;
    }

    public InputBean getInputBean() {
        return inputBean;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setMediaPicker(IMediaPicker mediaPicker) {
        this.mediaPicker = mediaPicker;
    }

    public IMediaPicker getMediaPicker() {
        return mediaPicker;
    }

    /** The row shows its bean once the template folder is known (a text row may read a file there). */
    public void setInputResourcePath(String inputResourcePath) {
        this.inputResourcePath = inputResourcePath;
        // With no bean yet nothing is bound, and a later setInputBean does not bind on its own.
        if (inputBean != null) {
            bindData(inputBean);
        }
    }

    public String getInputResourcePath() {
        return inputResourcePath;
    }

    public void setCancelToken(ComponentCallback cancelToken) {
        this.cancelToken = cancelToken;
    }

    public void setHandler(ComponentHandler handler) {
        this.handler = handler;
    }

    public int getPosition() {
        return position;
    }

    /** The code of the first page a row opens (a picker or the text page): 1, 3, 5, ... */
    public int getFirstRequestCode() {
        // Position 0 gets codes 1 and 2, and position 3 gets 7 and 8, so the codes of any two rows
        // never overlap.
        return position * 2 + 1;
    }

    /** The code of the page that follows the first (a cropper): 2, 4, 6, ... */
    public int getSecondRequestCode() {
        return position * 2 + 2;
    }

    public Context getAppContext() {
        return appContext;
    }

    /** Runs the row's value through its handler chain again, e.g. on retry. */
    public void complete() {
        // Skipped silently until both are set, so a row built without a chain ignores value
        // changes.
        if (handler == null || cancelToken == null) {
            return;
        }
        // onPreHandle tells the callback a run is starting, before the first step.
        cancelToken.onPreHandle();
        handler.process(this, cancelToken);
    }

    /** Called by a row when its value has changed. */
    void dispatch() {
        complete();
    }
}
