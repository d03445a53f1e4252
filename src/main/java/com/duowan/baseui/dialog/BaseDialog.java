/*
 * A DialogFragment base whose settings travel in a Serializable Builder stored in the fragment
 * arguments. Builder.build creates the requested subclass by reflection, sets its builder field
 * and puts the same object into the arguments under ARG_BUILDER. onCreate reads it back, which
 * also restores it when the fragment is recreated, and then applies the style. onCreateView sets
 * fullscreen window flags, and onStart sizes the window and sets cancelability from the builder.
 * Subclasses reach builder and dialogListener through protected fields.
 */
package com.duowan.baseui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.baseui.R;
import com.yy.mobile.util.log.LogFacade;

import java.io.Serializable;

public class BaseDialog extends DialogFragment {

    protected Builder builder;

    protected DialogListener dialogListener;

    public interface DialogListener extends Serializable {
        void onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before applyStyle and before every later callback, since all of them
        // dereference builder.
        readArguments();
        applyStyle();
    }

    private void applyStyle() {
        // A styleId of 0 means none was chosen, so the library's LoadingDialog style is used
        // instead.
        if (builder.styleId != 0) {
            setStyle(STYLE_NO_TITLE, builder.styleId);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog);
        }
    }

    private void readArguments() {
        builder = (Builder) getArguments().getSerializable("ARG_BUILDER");
        LogFacade.info("BaseDialog", "builder: " + builder);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flags are set only when fullscreen is requested and a dialog window already exists;
        // otherwise the default view is returned unchanged.
        if (getDialog() != null
                && getDialog().getWindow() != null
                && builder.showFullScreen) {

            // fullscreen window, immersive sticky with hidden navigation
            getDialog().getWindow().setFlags(1024, 1024);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(4866);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // DialogFragment builds its dialog inside onGetLayoutInflater, so calling it here makes
        // sure a dialog exists before super.onActivityCreated works with it.
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The size is applied only when both width and height are non-zero; otherwise the
            // window keeps the size its style gives.
            if (dialog.getWindow() != null
                    && builder.width != 0
                    && builder.height != 0) {
                dialog.getWindow().setLayout(builder.width, builder.height);
            }
            // The canceledOnTouchOutside flag feeds setCancelable here; setCanceledOnTouchOutside
            // is not called in this class.
            dialog.setCancelable(builder.canceledOnTouchOutside);
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    public static class Builder implements Serializable {

        /**
         * Defaults: cancelable is true, and a width, height or styleId of 0 means the fallback in
         * onStart or applyStyle applies.
         */
        protected boolean canceledOnTouchOutside = true;
        protected int width;
        protected int height;
        protected int styleId;
        protected boolean showFullScreen;

        public Builder showFullScreen(boolean show){
             this.showFullScreen = show;
             return this;
        }

        public Builder style(@StyleRes int style) {
            this.styleId = style;
            return this;
        }


        public Builder height(int height) {
            this.height = height;
            return this;

        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends BaseDialog> T build(Class<T> clazz) {
            T dialog = null;
            try {
                dialog = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("initiate dialog failed!", e);
            }
            dialog.builder = this;
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_BUILDER", (Serializable) dialog.builder);
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
