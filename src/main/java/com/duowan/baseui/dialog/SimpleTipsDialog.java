/*
 * Shows a one-line tip as a full-width strip at the top of the screen. A Serializable Builder sets
 * the text, background color, height in dp and an optional custom layout. build() stores the
 * Builder in the fragment arguments, and onCreate reads it and always applies the frameless
 * SimpleDialog theme. onCreateView inflates the custom or default layout and binds text and color,
 * and onStart sizes and places the window. On dismiss, an attached Disposable is disposed before
 * the optional listener is told.
 */
package com.duowan.baseui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.yy.mobile.util.log.LogFacade;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

public class SimpleTipsDialog extends DialogFragment {

    private TextView labelView;

    private Builder builder;

    private DialogListener listener;

    private Disposable disposable;

    public static class Builder implements Serializable {
        private boolean showFullScreen;
        private boolean canceledOnTouchOutside = true;
        private String content;

        /**
         * Any value other than -1 is applied to the view with id parent in bindViews.
         */
        @ColorInt
        private int backGroundColor = -1; // -1默认不指定背景颜色

        /**
         * These two are package-visible. A value of zero or below selects the defaults: a 25 dp
         * height, and the dialog_simple_text layout.
         */
        int dialogDpHeight = -1;
        int layoutId = -1;

        public Builder showFullScreen(boolean shouldShowFullScreen) {
            this.showFullScreen = shouldShowFullScreen;
            return this;
        }

        public Builder backGroundColor(int backGroundColor) {
            this.backGroundColor = backGroundColor;
            return this;
        }

        public Builder text(String content) {
            this.content = content;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean flag) {
            this.canceledOnTouchOutside = flag;
            return this;
        }

        public Builder dialogDpHeight(int dialogDpHeight) {
            this.dialogDpHeight = dialogDpHeight;
            return this;
        }

        public Builder layoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public SimpleTipsDialog build() {
            return newInstance(this);
        }
    }

    /**
     * The Builder rides in the arguments Bundle under ARG_BUILDER, so readBuilder can recover it
     * in onCreate.
     */
    private static SimpleTipsDialog newInstance(Builder builder) {
        LogFacade.info("SimpeTipsDialog", "newInstance，" + builder);
        SimpleTipsDialog dialog = new SimpleTipsDialog();
        Bundle args = new Bundle();
        args.putSerializable("ARG_BUILDER", builder);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBuilder();
        applyStyle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null) {
            // Forces DialogFragment to create its dialog, so super.onActivityCreated can attach
            // the view to it.
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void applyStyle() {
        // The theme is fixed here, because the Builder offers no style option.
        setStyle(STYLE_NO_FRAME, R.style.SimpleDialog);
    }

    private void readBuilder() {
        builder = (Builder) getArguments().getSerializable("ARG_BUILDER");

        LogFacade.info("SimpeTipsDialog", "builder: " + builder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        applyFullScreen();

        View view = null;
        // A custom layout must still contain a TextView with id label and a view with id parent,
        // since bindViews uses both without null checks.
        if (builder.layoutId > 0){
            view = inflater.inflate(builder.layoutId, container, false);

        }else {
            view = inflater.inflate(R.layout.dialog_simple_text, container, false);
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.UpToDownAnimation; //设置动画
        }
        bindViews(view);
        return view;
    }

    private void applyFullScreen() {
        if (getDialog() != null && getDialog().getWindow() != null && builder.showFullScreen) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void bindViews(View rootView) {
        labelView = (TextView) rootView.findViewById(R.id.label);
        // Null or empty text keeps the label text defined by the layout.
        if (!TextUtils.isEmpty(builder.content)) {
            labelView.setText(builder.content);
        }
        View parentView =  rootView.findViewById(R.id.parent);
        if (builder.backGroundColor != -1){
            parentView.setBackgroundColor(builder.backGroundColor);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // dialogDpHeight 40 at density 2.0 gives an 80 px strip; zero or a negative value
                // gives the default height.
                if (builder.dialogDpHeight > 0){
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(builder.dialogDpHeight));
                }else {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(25)); //默认25高
                }
                // FLAG_NOT_FOCUSABLE keeps the strip from taking key input focus, so key events
                // keep going to the window underneath.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().setGravity(Gravity.TOP);
            }
            // setCancelable receives the canceledOnTouchOutside flag, which defaults to true.
            dialog.setCancelable(builder.canceledOnTouchOutside);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The Disposable is disposed first, then the listener is notified.
        if (disposable != null) {
            disposable.dispose();
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }



    public interface DialogListener extends Serializable {
        void onDismiss();
    }


    private int dpToPx(int dp) {
        // Truncates after scaling by the system density: the 25 dp default at density 2.625 is
        // 65.625, so 65 px.
        return (int) (dp * (Resources.getSystem().getDisplayMetrics().density));
    }
}
