/*
 * Shows a bottom-anchored sheet of tappable text options, with an optional title and a cancel row,
 * configured by a Serializable Builder. build() stores the Builder in the fragment arguments, and
 * onCreate reads it back and picks the theme. onCreateView then inflates the layout and fills it,
 * and onStart sizes the window to full width at the bottom. Tapping an option or the cancel row
 * first calls that row's listener and then hides the dialog. Dismissal is then reported to the
 * dismiss listener.
 */
package com.duowan.baseui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.baseui.R;

import java.io.Serializable;
import java.util.List;

public class OptionsDialog extends DialogFragment {

    private LinearLayout optionLayout;
    private Builder builder;

    private TextView cancelView;
    private TextView titleView;

    private OnCancelListener cancelListener;
    private OnDismissListener dismissListener;
    private List<Option> options;

    /**
     * Storing the Builder in the arguments Bundle under ARG_BUILDER lets readBuilder find it in
     * onCreate, including when the fragment is recreated from saved state.
     */
    private static OptionsDialog newInstance(Builder builder) {
        OptionsDialog dialogFragment = new OptionsDialog();

        Bundle args = new Bundle();
        args.putSerializable("ARG_BUILDER", builder);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readBuilder must run before applyStyle, which reads builder.styleId; every later
        // callback also dereferences builder.
        readBuilder();
        applyStyle();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When no dialog exists yet, calling onGetLayoutInflater makes DialogFragment create it,
        // so super.onActivityCreated has a dialog to attach the inflated view to.
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void applyStyle() {
        // A styleId of 0, the int default, means no style was set through the Builder, so the
        // LoadingDialog theme is used instead.
        if (builder.styleId != 0) {
            setStyle(STYLE_NO_TITLE, builder.styleId);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog);
        }
    }

    private void readBuilder() {
        builder = (Builder) getArguments().getSerializable("ARG_BUILDER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fullscreen flags are set on the window before the content is inflated, and only when the
        // Builder asked for them and both the dialog and its window exist.
        applyFullScreen();
        View view = inflater.inflate(R.layout.layout_popup_option_dialog, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        bindViews(view);
        return view;
    }

    private void applyFullScreen() {
        if (getDialog() != null && getDialog().getWindow() != null && builder.showFullScreen) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Combines fullscreen with a hidden navigation bar in sticky immersive mode, so a
            // swipe only shows the bars briefly.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    private void bindViews(View rootView) {
        cancelView = rootView.findViewById(R.id.tv_cancel);
        optionLayout = rootView.findViewById(R.id.layout_option);
        titleView = rootView.findViewById(R.id.tv_title);

        // Null or empty cancel text keeps whatever text the layout defines for the cancel row.
        if (!TextUtils.isEmpty(builder.cancel)) {
            cancelView.setText(builder.cancel);
        }

        cancelView.setOnClickListener(view -> onCancelClicked(view));


        // Each option appends a row and then a divider to optionLayout, in list order; a null list
        // leaves no option rows at all.
        if (options != null) {
            for (Option option: options) {
                addOption(option);
            }
        }

        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        } else {
            // Without a title the title view is removed from the layout rather than left blank.
            titleView.setVisibility(View.GONE);
        }

    }

    private void onCancelClicked(View v) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        // The cancel listener fires before hide, while the dialog is still showing.
        hide();
    }

    private void addOption(Option option) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(48));
        textView.setGravity(Gravity.CENTER);
        textView.setText(option.title);
        // Highlighted options get a different text color from the normal one.
        textView.setTextColor(option.isHighLight ? 0xfffd3d66 : 0xff111111);
        textView.setOnClickListener(v -> onOptionClicked(option, v));

        View line = new View(getContext());
        LinearLayout.LayoutParams lineParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        line.setBackgroundColor(0xfff8f8f8);


        optionLayout.addView(textView, params);
        optionLayout.addView(line, lineParams);
    }

    private void onOptionClicked(Option option, View view) {
        if (option.listener != null) {
            option.listener.onClick();
        }
        hide();
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // Full width, wrap-content height and bottom gravity make the dialog sit as a
                // sheet along the bottom edge.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }

            // setCancelable receives the Builder's canceledOnTouchOutside flag, which defaults to
            // true.
            dialog.setCancelable(builder.canceledOnTouchOutside);
        }
    }

    public void hide() {
        // Any exception thrown by dismiss is printed and swallowed, so click handlers calling hide
        // do not propagate it.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }




    public static class Builder implements Serializable {
        private String title;
        private String cancel;
        private boolean showFullScreen;
        /**
         * Defaults to true, so the dialog stays cancelable unless the caller turns it off.
         */
        private boolean canceledOnTouchOutside = true;

        private int styleId;

        public Builder showFullScreen(boolean shouldShowFullScreen) {
            this.showFullScreen = shouldShowFullScreen;
            return this;
        }

        public Builder cancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }


        public Builder style(@StyleRes int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean flag){
            this.canceledOnTouchOutside = flag;
            return this;
        }


        public OptionsDialog build() {
            return newInstance(this);
        }

    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private int dpToPx(int dp) {
        // Uses the system display density and truncates toward zero: 48 dp at density 2.75 gives
        // 132.0, so 132 px; 1 dp at density 1.5 gives 1 px.
        return (int) (dp * (Resources.getSystem().getDisplayMetrics().density));
    }
}
