/*
 * A confirm dialog fragment with a title, content text, and cancel and confirm buttons, configured
 * through a Parcelable Builder. build puts the builder into the arguments under ARG_BUILDER, and
 * onCreate reads it back and picks the style. onCreateView applies fullscreen flags, inflates
 * layout_confirm_dialog and binds each view from the builder, and onStart fixes the width and the
 * cancel behaviour. A click on either button runs that button's listener from the builder and then
 * dismisses with state loss allowed. The listeners ride inside the builder, so they are abstract
 * Parcelable classes.
 */
package com.duowan.baseui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.yy.mobile.util.log.LogFacade;

public class ConfirmDialog extends DialogFragment {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private View dividerView;

    private Builder builder;

    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Used by Builder.build; onCreate reads the Parcelable builder back from the arguments,
     * including after the fragment is recreated.
     */
    private static ConfirmDialog newInstance(Builder builder) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_BUILDER", builder);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * writeToParcel and createFromParcel must handle the fields in exactly the same order. A new
     * field needs the same position in both, before the listeners, which are last in each: a
     * listener that cannot be read back stops the reading there.
     */
    public static class Builder implements Parcelable {

        /**
         * Fields that have no setter here keep their defaults unless createFromParcel fills them.
         * contentSelectable is not parceled at all, so after a round trip it is back to false.
         */
        private String title;
        private String content;
        private boolean confirmHidden;
        private boolean cancelHidden;
        private boolean contentAsHtml;
        private boolean showFullScreen;
        private boolean contentSelectable = false;
        private String confirmText;
        private String cancel;
        /**
         * onStart passes this flag to both setCancelable and setCanceledOnTouchOutside.
         */
        private boolean canceledOnTouchOutside = true;
        private int styleId;

        private ConfirmListener confirmListener;
        private CancelListener cancelListener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder hideCancel(boolean hide) {
            this.cancelHidden = hide;
            return this;
        }

        public Builder confirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder confirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        public ConfirmDialog build() {
            return newInstance(this);
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                Builder builder = new Builder();
                // Each read mirrors a write in writeToParcel. Booleans are single bytes, and any
                // non-zero byte reads as true.
                builder.title = in.readString();
                builder.content = in.readString();
                builder.confirmHidden = in.readByte() != 0;
                builder.cancelHidden = in.readByte() != 0;
                builder.contentAsHtml = in.readByte() != 0;
                builder.confirmText = in.readString();
                builder.cancel = in.readString();
                builder.canceledOnTouchOutside = in.readByte() != 0;
                builder.styleId = in.readInt();
                builder.showFullScreen = in.readByte() != 0x00;
                try{
                    // readParcelable needs a class loader to find the concrete listener's CREATOR;
                    // this one is the loader of the nested marker interfaces. If a read throws,
                    // the error is logged and the builder is returned with the fields read up to
                    // that point.
                    builder.confirmListener = in.readParcelable(ConfirmMarker.class.getClassLoader());
                    builder.cancelListener = in.readParcelable(CancelMarker.class.getClassLoader());
                }catch(Throwable e){
                    LogFacade.error("ComfirmDialog", Log.getStackTraceString(e));
                }
                return builder;
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            // Each boolean is written as one byte, 1 or 0.
            dest.writeByte((byte) (confirmHidden ? 0x01 : 0x00));
            dest.writeByte((byte) (cancelHidden ? 0x01 : 0x00));
            dest.writeByte((byte) (contentAsHtml ? 0x01 : 0x00));
            dest.writeString(confirmText);
            dest.writeString(cancel);
            dest.writeByte((byte) (canceledOnTouchOutside ? 0x01 : 0x00));
            dest.writeInt(styleId);
            dest.writeByte((byte) (showFullScreen ? 0x01 : 0x00));
            // writeParcelable writes the concrete class name and then the object's own output, and
            // it also accepts null, so a listener that was never set reads back as null.
            dest.writeParcelable(confirmListener, flags);
            dest.writeParcelable(cancelListener, flags);
        }


        /**
         * Base for confirm callbacks. Its writeToParcel writes nothing, so a subclass carries no
         * data across parceling unless it overrides that method and supplies a CREATOR for
         * readParcelable.
         */
        @SuppressLint("ParcelCreator")
        public static abstract class ConfirmListener implements Parcelable, ConfirmMarker {

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }

            public abstract void onConfirm();
        }

        /**
         * Unlike ConfirmListener, this class leaves describeContents and writeToParcel to its
         * subclasses.
         */
        @SuppressLint("ParcelCreator")
        public static abstract class CancelListener implements Parcelable, CancelMarker {

            public abstract void onCancel();
        }

        /**
         * An empty marker; createFromParcel takes its class loader to read the listeners.
         */
        private interface ConfirmMarker {
        }

        private interface CancelMarker {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // builder must be read before applyStyle and before any later callback uses it.
        readArguments();
        applyStyle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }

        super.onActivityCreated(savedInstanceState);
    }

    private void applyStyle() {
        // With no builder, it returns and leaves DialogFragment's default style in place.
        if (builder == null) {
            return;
        }
        if (builder.styleId != 0) {
            setStyle(STYLE_NO_TITLE, builder.styleId);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog);
        }
    }

    private void readArguments() {
        builder = getArguments().getParcelable("ARG_BUILDER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Flags go on the dialog window before the content is inflated; nothing happens when no
        // dialog or window exists yet.
        applyFullScreen();
        View view = inflater.inflate(R.layout.layout_confirm_dialog, container, false);
        initViews(view);
        return view;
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
        dividerView = rootView.findViewById(R.id.divider);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        // Empty cancel text keeps the label from the layout; confirm text below follows the same
        // rule.
        if (!TextUtils.isEmpty(builder.cancel)) {
            cancelView.setText(builder.cancel);
        }
        cancelView.setOnClickListener(this::onCancelClicked);
        // Hiding either button also hides the divider between them, so a lone remaining button
        // shows no separator.
        if (builder.cancelHidden) {
            cancelView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(builder.confirmText)) {
            confirmView.setText(builder.confirmText);
        }
        confirmView.setOnClickListener(this::onConfirmClicked);
        if (builder.confirmHidden) {
            confirmView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        // An empty title or empty content hides its view rather than leaving a blank line.
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            // With contentAsHtml set, the content goes through Html.fromHtml; otherwise it is
            // shown as plain text.
            if (builder.contentAsHtml) {
                contentView.setText(Html.fromHtml(builder.content));
            } else {
                contentView.setText(builder.content);
            }
        } else {
            contentView.setVisibility(View.GONE);
        }
        // Applied even when the content view is hidden.
        contentView.setTextIsSelectable(builder.contentSelectable);
    }

    /**
     * The listener runs first, and the dialog dismisses whether or not a listener is set.
     */
    private void onCancelClicked(View view) {
        if (builder.cancelListener != null) {
            builder.cancelListener.onCancel();
        }

        hide();
    }

    private void onConfirmClicked(View view) {
        if (builder.confirmListener != null) {
            builder.confirmListener.onConfirm();
        }

        hide();
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // Width is fixed at 280dp using system density, 840px at density 3, and height
                // wraps the content.
                dialog.getWindow().setLayout(dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCancelable(builder.canceledOnTouchOutside);
            dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        }
    }

    /**
     * dismissAllowingStateLoss permits dismissal after state has been saved; any exception is
     * printed and swallowed, so the call never throws.
     */
    public void hide() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows under the tag confirm_dialog; exceptions from the fragment manager, such as a commit
     * after state is saved, are printed and swallowed.
     */
    public void show(FragmentActivity activity) {
        try {
            show(activity.getSupportFragmentManager(), "confirm_dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Uses the system display metrics rather than the fragment's resources, and the cast truncates
     * any fraction.
     */
    private int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
