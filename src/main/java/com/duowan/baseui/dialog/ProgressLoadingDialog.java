/*
 * Shows a small loading box with either a circular progress bar or an indeterminate spinner, plus
 * optional text, configured by a Serializable Builder. build() puts the Builder into the fragment
 * arguments, and onCreate reads it back to pick the theme. The Builder then drives view binding in
 * onCreateView, and window size and cancel behaviour in onStart. Dismiss and cancel are logged and
 * forwarded to an optional DialogListener. On dismiss, any pending idle task is also cancelled
 * through TaskExecutor and cleared.
 */
package com.duowan.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.duowan.baseui.basecomponent.BaseDialogFragment;
import com.duowan.baseui.widget.CircleProgressBar;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.taskexecutor.TaskExecutor;

import java.io.Serializable;

public class ProgressLoadingDialog extends BaseDialogFragment {

    /**
     * Identifies this instance in the dismiss log, next to its hash code.
     */
    private String tag = "";

    private DialogListener listener;

    private ImageView iconView;

    private CircleProgressBar circleProgress;

    private ProgressBar indeterminateProgress;

    private TextView contentView;

    private Builder builder;

    /**
     * Idle task tied to this dialog; onDismiss cancels it with TaskExecutor.cancelIdle and then
     * resets the field to null.
     */
    private Runnable pendingTask = null;

    public static class Builder implements Serializable {
        private boolean showFullScreen;
        private boolean indeterminate;
        private boolean canceledOnTouchOutside = true;
        /**
         * cancelable governs cancelling with the back key, while canceledOnTouchOutside governs
         * taps outside the window; both default to true and are applied in onStart.
         */
        private boolean cancelable = true;
        private boolean singleLineText;
        /**
         * Window size in pixels, passed straight to setLayout; it is used only when both width and
         * height are non-zero.
         */
        private int width;
        private int height;
        private String content;
        /**
         * Ellipsis placement for the content text, START by default; it is applied only when there
         * is content to show.
         */
        private TextUtils.TruncateAt ellipsizeText = TextUtils.TruncateAt.START;
        /**
         * 0 means unset, and applyStyle then falls back to the LoadingDialog theme.
         */
        private int styleId;

        public Builder showFullScreen(boolean shouldShowFullScreen) {
            this.showFullScreen = shouldShowFullScreen;
            return this;
        }

        public Builder indeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }

        public Builder text(String content) {
            this.content = content;
            return this;
        }

        public Builder style(@StyleRes int styleResId) {
            this.styleId = styleResId;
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

        public Builder canceledOnTouchOutside(boolean flag) {
            this.canceledOnTouchOutside = flag;
            return this;
        }

        public Builder cancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        public Builder singleLineText(boolean singleLineText) {
            this.singleLineText = singleLineText;
            return this;
        }

        public Builder ellipsizeStyle(TextUtils.TruncateAt ellipsize) {
            this.ellipsizeText = ellipsize;
            return this;
        }

        public ProgressLoadingDialog build() {
            return newInstance(this);
        }

    }

    /**
     * The Builder is kept in the arguments Bundle under ARG_BUILDER, so readBuilder can recover it
     * in onCreate, also after recreation.
     */
    private static ProgressLoadingDialog newInstance(Builder builder) {
        LogFacade.info("ProgressLoadingDialog", "newInstance，" + builder);
        ProgressLoadingDialog dialog = new ProgressLoadingDialog();
        Bundle args = new Bundle();
        args.putSerializable("ARG_BUILDER", builder);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: applyStyle reads builder.styleId, so the Builder must be read first.
        readBuilder();
        applyStyle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without an existing dialog, onGetLayoutInflater makes DialogFragment create one before
        // super.onActivityCreated attaches the view to it.
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void applyStyle() {
        if (builder.styleId != 0) {
            setStyle(STYLE_NO_TITLE, builder.styleId);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog);
        }
    }

    private void readBuilder() {
        builder = (Builder) getArguments().getSerializable("ARG_BUILDER");

        LogFacade.info("ProgressLoadingDialog", "builder: " + builder);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        applyFullScreen();
        View view = inflater.inflate(R.layout.layout_dialog_progress_loading, container, false);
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
        contentView = (TextView) rootView.findViewById(R.id.content);
        circleProgress = (CircleProgressBar) rootView.findViewById(R.id.loading_progress);
        indeterminateProgress = (ProgressBar) rootView.findViewById(R.id.loading_progress_indeterminate);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        // A layout without a content view skips all text handling.
        if (contentView != null) {
            // Null or empty text hides the text view entirely; single-line and ellipsize settings
            // are applied only when text is shown.
            if (!TextUtils.isEmpty(builder.content)) {
                contentView.setText(builder.content);
                contentView.setSingleLine(builder.singleLineText);
                contentView.setEllipsize(builder.ellipsizeText);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        // The Builder's indeterminate flag decides which progress bar is visible first.
        setIndeterminate(builder.indeterminate);

    }


    public void setIndeterminate(boolean indeterminate) {
        // Until bindViews has found both progress views this returns without effect, so calls made
        // before onCreateView change nothing.
        if (circleProgress == null || indeterminateProgress == null) {
            return;
        }
        // Exactly one of the two progress bars is visible after each call.
        if (indeterminate) {
            circleProgress.setVisibility(View.GONE);
            indeterminateProgress.setVisibility(View.VISIBLE);
        } else {
            circleProgress.setVisibility(View.VISIBLE);
            indeterminateProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // A custom size needs both dimensions non-zero. Width 300 with height 0 falls back
                // to the default box, while MATCH_PARENT (-1) counts as non-zero and is passed
                // through.
                if (!(builder.width == 0 || builder.height == 0)) {
                    dialog.getWindow().setLayout(builder.width, builder.height);
                } else {
                    // The default box is 124 by 100 dp, which is 372 by 300 px at density 3.0.
                    dialog.getWindow().setLayout(dpToPx(124), dpToPx(100));
                }
            }
            dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            dialog.setCancelable(builder.cancelable);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        LogFacade.debug("ProgressLoadingDialog", "onAttach! ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogFacade.debug("ProgressLoadingDialog", "onDetach! ");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogFacade.info("ProgressLoadingDialog", "Progress Loading Dialog onDismiss Hash: %d Tag:%s", hashCode(), tag);
        if (listener != null) {
            listener.onDismiss();
        }
        // The pending idle task is cancelled and dropped on every dismissal, whatever path closed
        // the dialog.
        if (pendingTask != null) {
            TaskExecutor.cancelIdle(pendingTask);
        }
        pendingTask = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogFacade.info("ProgressLoadingDialog", "Progress Loading Dialog onCancel");
        if (listener != null) {
            listener.onCancel();
        }
    }


    /**
     * Extends Serializable, so every implementation must be serializable as well.
     */
    public interface DialogListener extends Serializable {
        void onDismiss();

        void onCancel();
    }


    private int dpToPx(int dp) {
        // Uses the system display density and truncates: 100 dp at density 2.625 is 262.5, stored
        // as 262 px.
        return (int) (dp * (Resources.getSystem().getDisplayMetrics().density));
    }
}
