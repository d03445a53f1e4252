/*
 * A loading dialog fragment that shows an optional text in layout_dialog_loading, configured by a
 * Serializable Builder stored in the arguments under ARG_BUILDER. onCreate reads the builder back
 * and applies its style, onCreateView applies fullscreen flags and inflates the layout, and
 * onStart sizes the window and sets cancelability. The lifecycle matches BaseDialog, but with its
 * own builder and a fixed default size when no full size is given.
 */
package com.duowan.baseui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.yy.mobile.util.log.LogFacade;

import java.io.Serializable;

public class LoadingDialog extends DialogFragment {

    private Builder builder;
    private DialogListener dialogListener;
    private TextView contentView;

    /**
     * Logs the builder, then stores it as Serializable so the fragment can read it back in
     * onCreate, including after it is recreated.
     */
    private static LoadingDialog newInstance(Builder builder) {
        LogFacade.info("LoadingDialog", "newInstance，" + builder);
        LoadingDialog dialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_BUILDER", (Serializable) builder);
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface DialogListener extends Serializable {
        void onDismiss();
    }

    /**
     * A width, height or styleId of 0 means the defaults in onStart and applyStyle are used.
     */
    public static class Builder implements Serializable {

        private String content;
        private boolean canceledOnTouchOutside = true;
        private int width;
        private int height;
        private boolean showFullScreen;
        private int styleId;

        public Builder showFullScreen(boolean show){
            this.showFullScreen = show;
            return this;
        }

        public Builder text(String content) {
            this.content = content;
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

        public LoadingDialog build() {
            return newInstance(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come first, because applyStyle and every later callback read builder.
        readArguments();
        applyStyle();
    }

    private void applyStyle() {
        if (builder.styleId != 0) {
            setStyle(STYLE_NO_TITLE, builder.styleId);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog);
        }
    }

    private void readArguments() {
        builder = (Builder) getArguments().getSerializable("ARG_BUILDER");
        LogFacade.info("LoadingDialog", "builder: " + builder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must run before the layout is returned so the window flags are in place; it does nothing
        // without a dialog window.
        applyFullScreen();
        View view = inflater.inflate(R.layout.layout_dialog_loading, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // DialogFragment creates its dialog in onGetLayoutInflater, so this makes sure one exists
        // before super.onActivityCreated.
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }

        super.onActivityCreated(savedInstanceState);
    }

    private void applyFullScreen(){
        if (getDialog() != null
                && getDialog().getWindow() != null
                && builder.showFullScreen) {

            // fullscreen window, immersive sticky with hidden navigation
            getDialog().getWindow().setFlags(1024, 1024);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(4866);
        }
    }

    private void initViews(View rootView) {
        contentView = (TextView) rootView.findViewById(R.id.content);
        // Empty text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(builder.content)) {
            contentView.setText(builder.content);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // If either dimension is 0, the window falls back to 124x100dp: width 300 with
                // height 0 still gets the default, because a custom size needs both values.
                if (builder.width == 0 || builder.height == 0) {
                    dialog.getWindow().setLayout(dp2px(124), dp2px(100));
                } else {
                    dialog.getWindow().setLayout(builder.width, builder.height);
                }
            }
            // The canceledOnTouchOutside flag controls setCancelable only; touch-outside is not
            // set separately.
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

    /**
     * The fraction is truncated: 124dp at density 1.5 gives 186px, and 100dp gives 150px.
     */
    private int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
