/*
 * Shows the bean's title and tips in a row that reuses the string layout. A tap on the text or the
 * drop-down button opens a single-choice dialog of the entry names. Picking an entry stores it,
 * shows its name and dispatches the row, which runs CopyComponent. That handler reads the choice
 * through getSelectedDropdown.
 */
package com.yy.bi.videoeditor.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.widget.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Form row of an "effect" input: one of the bean's dropdown entries is chosen, and CopyComponent
 * puts that entry's files in place. Until a choice, the template's own files stay.
 */
public class DropdownComponent extends InputComponent {
    private View rootView;
    private TextView titleView;
    private TextView valueView;
    /**
     * Null until the user picks; binding does not reset it, so a row without a pick copies
     * nothing.
     */
    private InputBean.Dropdown selectedDropdown;

    public DropdownComponent(@NonNull Context context, @NonNull ViewGroup parentViewGroup, int position) {
        super(context, parentViewGroup, position);
    }

    @Override
    void initView(@NonNull Context context, @NonNull ViewGroup parentViewGroup) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ve_input_string, parentViewGroup, false);
        titleView = rootView.findViewById(R.id.title_tv);
        valueView = rootView.findViewById(R.id.value_et);
        // The string layout's length counter means nothing for a choice, so it is hidden.
        rootView.findViewById(R.id.length_limit_tv).setVisibility(View.GONE);
    }

    @Override
    void initListeners(@NonNull Context context) {
        valueView.setOnClickListener(view -> showChoices());
        rootView.findViewById(R.id.drop_down_ib).setOnClickListener(view -> showChoices());
    }

    private void showChoices() {
        List<InputBean.Dropdown> dropdown = getInputBean().dropdown;
        Activity activity = getFragment().getActivity();
        // With no entries, or a fragment detached from its activity, the tap does nothing.
        if (dropdown == null || dropdown.isEmpty() || activity == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (InputBean.Dropdown item : dropdown) {
            names.add(item.name);
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog(activity);
        // Marks the current choice. indexOf(null) is -1, so nothing is marked before the first
        // pick.
        dialog.setItems(names, dropdown.indexOf(selectedDropdown));
        dialog.setOnSelectListener((choiceDialog, index, list) -> {
            choiceDialog.dismiss();
            // Guards the index the dialog hands back, so an out-of-range value changes nothing.
            if (index >= 0 && index < dropdown.size()) {
                selectedDropdown = dropdown.get(index);
                valueView.setText(selectedDropdown.name);
                // Running the chain on each pick copies the newest choice's files.
                dispatch();
            }
        });
        dialog.show();
    }

    @Override
    void bindData(@NonNull InputBean inputBean) {
        titleView.setText(inputBean.title);
        valueView.setHint(inputBean.tips);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public InputBean.Dropdown getSelectedDropdown() {
        return selectedDropdown;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The row opens no other page, so no result ever belongs to it.
        return false;
    }

    @Override
    public boolean isValid(boolean pop) {
        // Always valid, because without a choice the template's own files are used.
        return true;
    }
}
