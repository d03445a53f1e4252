/*
 * Single-choice dialog listing string resources as rows, with a close icon and an OK button. The
 * constructor clamps the initial choice, inflates one row per item tagged with its index, and caps
 * the list's height when it would pass half the screen. One click listener serves every view: rows
 * change the selection and report onItemSelected, OK reports onOkClicked with the chosen index,
 * and dismissing drops the listener.
 */
package com.dalvitix.muslim.base.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ResourceHelper;
import com.dalvitix.muslim.base.thread.ThreadUtil;

public class RadioDialog extends BaseDialog {

    public interface OnRadioSelectListener {
        void onItemSelected(int index);

        void onOkClicked(int index);
    }

    /**
     * No-op implementation, so callers can extend it and override only the callback they need.
     */
    public static class EmptyRadioSelectListener implements OnRadioSelectListener {
        @Override
        public void onItemSelected(int index) {
        }

        @Override
        public void onOkClicked(int index) {
        }
    }

    private OnRadioSelectListener listener;
    private int selectedIndex;

    private LinearLayout contentLayout;
    private ImageView closeView;
    private TextView okView;
    private View scrollView;

    public RadioDialog(Activity activity, int titleResId, int[] contentResIds, int selectedIndex) {
        super(activity);
        mDialog.setContentView(R.layout.common_radio_dialog);

        DisplayMetrics outMetrics = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (outMetrics.widthPixels * 0.8333f);
        mDialog.getWindow().setAttributes(params);

        // Clamped to the valid range: -3 becomes 0, and 7 with 5 items becomes 4. A null array
        // gives -1, and so does an empty one, since min(0, -1) is -1.
        this.selectedIndex = Math.max(0, selectedIndex);
        if (contentResIds == null) {
            this.selectedIndex = -1;
        } else {
            this.selectedIndex = Math.min(this.selectedIndex, contentResIds.length - 1);
        }
        ((TextView) mDialog.findViewById(R.id.radio_dialog_title_tv)).setText(titleResId);
        closeView = (ImageView) mDialog.findViewById(R.id.radio_dialog_close_iv);
        okView = (TextView) mDialog.findViewById(R.id.radio_dialog_ok_tv);

        closeView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);

        // With no items the constructor returns here, before building rows or setting the dismiss
        // handler.
        if (contentResIds == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        contentLayout = (LinearLayout) mDialog.findViewById(R.id.radio_dialog_content_ll);
        RelativeLayout contentUnitView;
        LinearLayout.LayoutParams params2;
        int unitHeight = ResourceHelper.dpToPx(33f);
        for (int i = 0; i < contentResIds.length; i++) {
            contentUnitView = (RelativeLayout) inflater.inflate(R.layout.common_radio_dialog_content_unit, null);
            params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unitHeight);
            contentLayout.addView(contentUnitView, params2);

            // The row index is kept as its tag so the shared click listener can tell rows apart.
            contentUnitView.setTag(i);
            contentUnitView.setOnClickListener(clickListener);

            ((TextView) contentUnitView.getChildAt(0)).setText(contentResIds[i]);
            boolean selected = false;
            if (this.selectedIndex == i) {
                selected = true;
            }
            // Both the text (child 0) and the row's second child show the selected state.
            contentUnitView.getChildAt(0).setSelected(selected);
            contentUnitView.getChildAt(1).setSelected(selected);
        }

        // Limit the list to half the screen height and scroll the selected item into view
        if (contentResIds.length * unitHeight > outMetrics.heightPixels * 0.5f) {
            // Counts whole rows that fit in half the screen: on a 1920px tall screen with 99px
            // rows, 20 rows need 1980px, more than 960, so visibleCount is 9 and the scroll view
            // becomes 891px tall.
            int visibleCount = (int) (outMetrics.heightPixels * 0.5f / unitHeight);
            scrollView = mDialog.findViewById(R.id.radio_dialog_content_sv);
            params2 = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params2.height = visibleCount * unitHeight;
            scrollView.setLayoutParams(params2);
            if (this.selectedIndex > visibleCount - 1) {
                ThreadUtil.getMainHandler().postDelayed(() -> scrollToSelected(visibleCount, unitHeight), 100);
            }
        }
        mDialog.setOnDismissListener(di -> clearListener(di));
    }

    /**
     * Scrolls so the selected row is the last one shown: with 9 visible rows of 99px and index 12,
     * the offset is (12 - 9 + 1) * 99 = 396px, which puts the row's bottom at 1287px, the window's
     * lower edge.
     */
    private void scrollToSelected(int visibleCount, int unitHeight) {
        int offset = (selectedIndex - visibleCount + 1) * unitHeight;
        scrollView.scrollBy(0, offset);
    }

    private void clearListener(DialogInterface di) {
        this.listener = null;
    }

    /**
     * Picking the row already selected does nothing and sends no callback; otherwise every row's
     * state is redrawn before the listener hears of it.
     */
    private void selectItem(int index) {
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        int childCount = contentLayout.getChildCount();
        boolean selected;
        for (int i = 0; i < childCount; i++) {
            selected = false;
            if (i == selectedIndex) {
                selected = true;
            }
            ViewGroup contentUnitView = (ViewGroup) contentLayout.getChildAt(i);
            contentUnitView.getChildAt(0).setSelected(selected);
            contentUnitView.getChildAt(1).setSelected(selected);
        }
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == okView) {
                // OK skips the callback when nothing is selected, then dismisses either way.
                if (listener != null && selectedIndex >= 0) {
                    listener.onOkClicked(selectedIndex);
                }
                dismiss();
            } else {
                // Any other view is a row, whose tag holds its boxed Integer index.
                int index = (int) v.getTag();
                selectItem(index);
            }
        }
    };

    public void setOnRadioSelectListener(OnRadioSelectListener listener) {
        this.listener = listener;
    }

}
