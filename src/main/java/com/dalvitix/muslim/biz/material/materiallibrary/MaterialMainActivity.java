/*
 * Screen that hosts MaterialMainFragment for the material library, taking imageProgress from the
 * launching intent. It forwards crop-pick results (progress 1) for request 0 to its own caller and
 * closes, so the picked path travels back one more level.
 */
package com.dalvitix.muslim.biz.material.materiallibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.yy.commonutil.resources.ResourceUtil;

@Route(path = "/app/materiallibrarymain")
public class MaterialMainActivity extends BaseActivity {


    /**
     * Launches for a result; a null activity is ignored. The progress extra set here is injected
     * and then read again during onCreate.
     */
    public static void start(Activity activity, int progress, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, MaterialMainActivity.class);
            intent.putExtra("ext_image_progress", progress);
            activity.startActivityForResult(intent, requestCode);
        }
    }


    @Autowired(name = "ext_image_progress")
    public int imageProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs first, so imageProgress holds the extra before the rest of onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_main_activity);
        initViews(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; results with any progress other than 1 fall through and leave
        // this screen open.
        if (resultCode == -1
                && data != null
                && requestCode == 0
                && 1 == data.getIntExtra("ext_image_progress", 2)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void initViews(Bundle savedInstanceState) {
        // Reads the extra again, defaulting to 2, and hands it to the fragment.
        imageProgress = this.getIntent().getIntExtra("ext_image_progress", 2);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, which a replace would discard.
        if (savedInstanceState == null) {
            MaterialMainFragment fragment = MaterialMainFragment.newInstance(imageProgress);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_fl, fragment, MaterialMainFragment.class.getSimpleName());
            ft.commit();
        }

        actionBar.setTitle(R.string.main_pic_tab_title);
        actionBar.setBackImageResource(R.drawable.actionbar_arrow_white_selector);
        actionBar.setBackBackgroundResource(0);
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(ResourceUtil.getColor(R.color.primary_bg));
    }
}
