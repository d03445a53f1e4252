package com.dalvitix.muslim.biz.material.edit;

import android.content.Context;
import android.content.Intent;

import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;

/**
 * The editor screen a template opens in. Only its start is here, for the template list (issue 9);
 * issue 11 builds the screen.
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
}
