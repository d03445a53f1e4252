/*
 * Hosts the screen shown after a material has been edited. It reads the launch extras, places a
 * result fragment in the header container and sends taps on the four share buttons to that
 * fragment. start builds the launch intent. onCreate then reads the extras and checks which share
 * apps are installed, creates the fragment and binds the clicks, so the installed flags and
 * resultFragment are set before any click can arrive. Only the local-video result type creates a
 * fragment; for any other type resultFragment stays null and share taps only log a statistic.
 */
package com.dalvitix.muslim.biz.material.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.biz.material.pojo.GetImageRsp;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.dalvitix.muslim.base.thread.ToastUtil;
import com.duowan.basesdk.util.AppUtils;
import com.yy.commonutil.util.network.NetworkUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialEditResultActivity extends BaseActivity {
    /**
     * Extra keys written by start and read back by readIntentExtras; both sides must use the same
     * key, or the reader silently gets its default.
     */
    private static final String KEY_RESULT_TYPE = "ext_result_type";
    private static final String KEY_MOMENT_ID = "ext_moment_id";
    private static final String KEY_IMG_RSP = "ext_img_rsp";
    private static final String KEY_MATERIAL_ITEM = "ext_material_item";
    private static final String KEY_IS_CLIENT_EDIT = "is_client_edit";
    private static final String KEY_FROM_FLAG = "from_flag";
    private static final String KEY_VIDEO_PATH = "ext_video_path";
    private static final String IMAGE_PATHS = "ext_image_paths";

    /**
     * Result type codes: start always passes LOCAL_VIDEO_RESULT, and a missing extra reads as 0,
     * which is RESULT_NONE and creates no fragment.
     */
    public static final int RESULT_NONE = 0;
    public static final int LOCAL_VIDEO_RESULT = 2;

    private int resultType = RESULT_NONE;
    private MaterialEditResultBaseFragment resultFragment;
    private GetImageRsp imageRsp;

    private MaterialItem materialItem;
    private boolean clientEdit = false;
    /**
     * 99 matches the default used when reading the extra, so the value is the same whether or not
     * the caller supplied one.
     */
    private int fromFlag = 99;
    private String mVideoPath;
    private List<String> imagePaths;


    /**
     * True until readIntentExtras asks the package manager; onViewClick blocks a channel only when
     * its flag is false, so the share-others button never depends on these.
     */
    protected boolean facebookInstalled = true;
    protected boolean instagramInstalled = true;
    protected boolean whatsappInstalled = true;

    /**
     * -1 when the extra is absent; start always writes -1L.
     */
    private long momentId = -1;

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultFragment != null) {
            resultFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the check methods look up icons in the layout, so setContentView must run
        // first, and setupResultFragment needs resultType, materialItem, fromFlag and mVideoPath
        // already read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_edit_result_activity);
        readIntentExtras(savedInstanceState);
        setupResultFragment();

        bindShareClicks();
    }

    public void readIntentExtras(@Nullable Bundle savedInstanceState) {
        // Defaults when an extra is missing: resultType 0, momentId -1, fromFlag 99, clientEdit
        // false, and null for the item, response, path and list.
        resultType = getIntent().getIntExtra(KEY_RESULT_TYPE, 0);
        momentId = getIntent().getLongExtra(KEY_MOMENT_ID, -1);
        // start never writes this extra, so imageRsp is null for launches made through it.
        imageRsp = (GetImageRsp) getIntent().getSerializableExtra(KEY_IMG_RSP);
        materialItem = (MaterialItem) getIntent().getSerializableExtra(KEY_MATERIAL_ITEM);
        clientEdit = getIntent().getBooleanExtra(KEY_IS_CLIENT_EDIT, false);
        fromFlag = getIntent().getIntExtra(KEY_FROM_FLAG, 99);
        mVideoPath = getIntent().getStringExtra(KEY_VIDEO_PATH);
        imagePaths = getIntent().getStringArrayListExtra(IMAGE_PATHS);

        // Each check stores a flag and also enables or disables the matching icon.
        checkFacebookInstalled();
        checkWhatsappInstalled();
        checkInstagramInstalled();

        initResultType(resultType);
    }

    private void initResultType(int resultType) {
    }


    /**
     * With LOCAL_VIDEO_RESULT a new fragment is built from the item, flag and path; other types
     * leave resultFragment unchanged. If the fragment manager already holds a result fragment in
     * header_layout, for example after the activity is recreated, that instance is reused and the
     * new one is dropped, so two fragments never stack. commitAllowingStateLoss lets the add go
     * through even after state has been saved.
     */
    public void setupResultFragment() {
        switch (resultType) {
            case LOCAL_VIDEO_RESULT:
                resultFragment = MaterialLocalVideoResultFragment.newInstance(materialItem, fromFlag, mVideoPath);
                break;
            default:
                break;
        }
        if (getSupportFragmentManager().findFragmentById(R.id.header_layout) instanceof MaterialEditResultBaseFragment) {
            resultFragment = (MaterialEditResultBaseFragment) getSupportFragmentManager().findFragmentById(R.id.header_layout);
        } else if (resultFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.header_layout, resultFragment).commitAllowingStateLoss();
        }
        // The title falls back to an empty string when no item was passed.
        actionBar.setTitle(materialItem != null ? materialItem.bi_name : "");
    }


    protected void bindShareClicks() {
        // All four buttons share onViewClick, which dispatches on the view id.
        findViewById(R.id.share_facebook).setOnClickListener(this::onViewClick);
        findViewById(R.id.share_whatsapp).setOnClickListener(this::onViewClick);
        findViewById(R.id.share_instagram).setOnClickListener(this::onViewClick);
        findViewById(R.id.share_others).setOnClickListener(this::onViewClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Builds a local-video launch: the result type is fixed to LOCAL_VIDEO_RESULT, momentId to -1
     * and client edit to true. images must not be null, because the ArrayList copy constructor
     * throws on null.
     */
    public static void start(Context context, MaterialItem item, int fromFlag, String videoPath, int listPos, List<String> images) {
        Intent intent = new Intent(context, MaterialEditResultActivity.class);
        intent.putExtra(KEY_RESULT_TYPE, LOCAL_VIDEO_RESULT);
        intent.putExtra(KEY_MOMENT_ID, -1L);
        intent.putExtra(KEY_MATERIAL_ITEM, item);
        intent.putExtra(KEY_IS_CLIENT_EDIT, true);
        intent.putExtra(KEY_FROM_FLAG, fromFlag);
        intent.putExtra(KEY_VIDEO_PATH, videoPath);
        intent.putExtra("ext_list_pos", listPos);
        intent.putExtra(IMAGE_PATHS,new ArrayList<String>(images));
        context.startActivity(intent);
    }


    /**
     * Checks run in order: the app-installed flag, then for Facebook only the network check, then
     * the tap is forwarded to the fragment, then the share is logged. An early return skips the
     * log, but a missing fragment does not.
     */
    public void onViewClick(View view) {
        int id = view.getId();
        if (id==R.id.share_facebook) {
            if (!facebookInstalled) {
                ToastUtil.showText(getString(R.string.str_facebook_is_not_installed));
                return;
            }
            // -1 means no network connection
            if (NetworkUtil.getNetworkType() == -1) {
                ToastUtil.error(R.string.net_null);
                return;
            }
            if (resultFragment != null) {
                resultFragment.onShareClick(view);
            }
            reportShare(materialItem, "facebook");
        } else if (id== R.id.share_whatsapp) {
            if (!whatsappInstalled) {
                ToastUtil.showText(getString(R.string.str_whatsapp_is_not_installed));
                return;
            }
            if (resultFragment != null) {
                resultFragment.onShareClick(view);
            }
            reportShare(materialItem, "whatsapp");
        } else if (id== R.id.share_instagram) {
            if (!instagramInstalled) {
                ToastUtil.showText(getString(R.string.str_instagram_is_not_installed));
                return;
            }
            if (resultFragment != null) {
                resultFragment.onShareClick(view);
            }
            reportShare(materialItem, "instagram");
        } else if (id== R.id.share_others) {
            if (resultFragment != null) {
                resultFragment.onShareClick(view);
            }
            reportShare(materialItem, "other");
        }
    }

    public interface ShareCallback {
    }

    @Override
    public void onBackPressed() {
        if (resultFragment != null) {
            resultFragment.isLazyLoadEnabled();
        }
        super.onBackPressed();
    }


    /**
     * The cast needs the layout to hold facebook_iv as an ImageView, so it must run after
     * setContentView.
     */
    private void checkFacebookInstalled() {
        facebookInstalled = AppUtils.isPackageInstalled(this, "com.facebook.katana");
        ImageView iv = (ImageView) findViewById(R.id.facebook_iv);
        iv.setEnabled(facebookInstalled);
    }

    private void checkWhatsappInstalled() {
        whatsappInstalled = AppUtils.isPackageInstalled(this, "com.whatsapp");
        ImageView iv = (ImageView) findViewById(R.id.whatsapp_iv);
        iv.setEnabled(whatsappInstalled);
    }

    private void checkInstagramInstalled() {
        instagramInstalled = AppUtils.isPackageInstalled(this, "com.instagram.android");
        ImageView iv = (ImageView) findViewById(R.id.instagram_iv);
        iv.setEnabled(instagramInstalled);
    }

    /**
     * Logs nothing when there is no item or the channel is empty. Otherwise it sends one event
     * with the item name and the channel.
     */
    private void reportShare(MaterialItem item, String channel) {
        if (item == null || TextUtils.isEmpty(channel)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", item.bi_name);
        map.put("share_channel", channel);
        StatisticsManager.getInstance().onEventWithParams("MaterialEditSuccessShare", null, map);

    }

}
