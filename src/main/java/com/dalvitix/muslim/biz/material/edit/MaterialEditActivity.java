/*
 * Opened through startEdit, which packs the material item, list position and source flag as
 * extras. onCreate reads them back and hands the item, the flag and the position to the edit
 * fragment it adds.
 */
package com.dalvitix.muslim.biz.material.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;

/**
 * The screen where a template becomes a video: the item's name as title over
 * MaterialLocalVideoEditFragment. It keeps the item's position in the list it was opened from.
 */
public class MaterialEditActivity extends BaseActivity {
    private static final String KEY_MATERIAL_ITEM = "ext_material_item";
    private static final String KEY_LIST_POSITION = "ext_list_pos";
    private static final String KEY_FROM_FLAG = "from_flag";

    public static void startEdit(Context context, MaterialItem item, int listPosition, int fromFlag) {
        Intent intent = new Intent(context, MaterialEditActivity.class);
        intent.putExtra(KEY_MATERIAL_ITEM, item);
        intent.putExtra(KEY_LIST_POSITION, listPosition);
        intent.putExtra(KEY_FROM_FLAG, fromFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_edit_activity);
        MaterialItem item = (MaterialItem) getIntent().getSerializableExtra(KEY_MATERIAL_ITEM);
        // A missing item gives an empty title, and the fragment is still created with a null item.
        actionBar.setTitle(item != null ? item.bi_name : "");
        // This runs only on first creation: after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MaterialLocalVideoEditFragment.newInstance(item,
                            getIntent().getIntExtra(KEY_FROM_FLAG, 99), getListPosition()))
                    .commit();
        }
    }

    /**
     * Returns 0 when the extra is absent; the from flag falls back to 99 in the same way.
     */
    public int getListPosition() {
        return getIntent().getIntExtra(KEY_LIST_POSITION, 0);
    }

    /** Called once the form's inputs are valid. Only the fragment shows anything that depends on them. */
    public void refreshUi() {
    }
}
