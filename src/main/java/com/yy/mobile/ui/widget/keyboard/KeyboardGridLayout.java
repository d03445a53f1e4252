/*
 * Keyboard panel that inflates a layout holding a TextGridView and passes the option list and
 * click listener through to that grid. Its open and close hooks do nothing.
 */
package com.yy.mobile.ui.widget.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.mobile.framework.R;

import java.util.List;

public class KeyboardGridLayout extends BaseKeyboardView {
    private TextGridView gridView;

    public KeyboardGridLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false, so the layout root's params are resolved against this
        // view, and then added explicitly below.
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_text_grid_view, this, false);
        gridView = (TextGridView) contentView.findViewById(R.id.grid_select);
        addView(contentView);
    }

    @Override
    public void onKeyboardOpened(final View rootView) {
    }

    @Override
    public void onKeyboardClosed() {
    }

    public void setSelectList(List<String> list) {
        // If the layout has no grid with that id, these calls are silently ignored.
        if (gridView != null) {
            gridView.setTextList(list);
        }
    }

    public void setOnItemClick(TextGridView.OnTextItemClickListener clickListener) {
        if (gridView != null) {
            gridView.setTextItemClickListener(clickListener);
        }
    }
}
