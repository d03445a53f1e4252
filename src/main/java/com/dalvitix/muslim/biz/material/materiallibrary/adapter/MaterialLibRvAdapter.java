/*
 * Binds a grid of image items whose cells are sized from each item's stored original width and
 * height, and opens a preview screen when an item is tapped. convert casts the holder and item,
 * and bindViews sets the cell and cover sizes, loads the resized image URI and attaches the item
 * to the holder. The cover view is registered for child clicks. Both the whole-item click and the
 * cover click end in openPreview, which launches the preview only when the PreviewDataProvider
 * returns data. Height-to-width ratios are cached per item id in a map shared by every instance.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.duowan.basesdk.util.AppUtils;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.material.materiallibrary.preview.MaterialPreviewActivity;
import com.dalvitix.muslim.biz.material.pojo.MorePreviewData;
import com.dalvitix.muslim.biz.material.pojo.TuKuDetail;
import com.dalvitix.muslim.biz.material.widget.DynamicHeightImageView;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 素材库列表的 RecyclerView Adapter，点击条目打开素材预览页
 */
public class MaterialLibRvAdapter  extends BaseQuickAdapter
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener{

	private Activity mActivity;
    private int sourceType;

    /**
     * Static, so ratios computed by one adapter are reused by every other and kept for the life of
     * the process; keyed by sId, so items sharing an id share one ratio.
     */
    private static final Map<Integer, Double> imageRatioCache = new HashMap<Integer, Double>();

    /**
     * Time of the last accepted whole-item click; only onItemClick reads it.
     */
    private long lastClickTime = 0;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Both come from 0 dp, so they are 0 px at any density, and the cell width below reduces to
     * half the screen width.
     */
    private final int gutterWidth;
    private final int edgeMargin;

    private PreviewDataProvider previewDataProvider;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every holder is a MaterialLibViewHolder because createBaseViewHolder builds only that
        // type; every item is expected to be a TuKuDetail.
        MaterialLibViewHolder viewHolder = (MaterialLibViewHolder) helper;
        bindItem(viewHolder, (TuKuDetail) item);

    }

    /**
     * The adapter only calls buildPreviewData, once per accepted tap.
     */
    public interface PreviewDataProvider{

        MorePreviewData buildPreviewData();
    }

    class MaterialLibViewHolder extends BaseViewHolder{
        public MaterialLibViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MaterialLibViewHolder(view);
    }

    public void setPreviewDataProvider(PreviewDataProvider previewDataProvider) {
        this.previewDataProvider = previewDataProvider;
    }

    public MaterialLibRvAdapter(Activity activity, int sourceType) {
        super(R.layout.material_lib_rv_item_layout);
        this.mActivity = activity;
        this.sourceType = sourceType;

        // Screen size is read once here, so later changes in display size do not reach this
        // adapter's cell sizes.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        gutterWidth = dipToPixels(mActivity, 0);
        edgeMargin = dipToPixels(mActivity, 0);

        // The adapter listens to its own clicks, so both handlers below work without outside
        // wiring.
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    protected void bindItem(MaterialLibViewHolder viewHolder, TuKuDetail item) {
        LogFacade.info(TAG, "#convert getLayoutPosition():" + viewHolder.getLayoutPosition());
        bindViews(viewHolder, item, viewHolder.getPosition());
        addClickListeners(viewHolder);
    }



    private void addClickListeners(BaseViewHolder viewHolders) {
        viewHolders.addOnClickListener(R.id.cover_sdv);
    }

    private void bindViews(MaterialLibViewHolder viewHolders, TuKuDetail item, int position) {
        // Cell and cover get the same width and, since both dp additions are 0, the same height.
        setItemSize((Activity) mContext, viewHolders.getView(R.id.item_layout), item);
        setCoverSize((Activity) mContext, viewHolders.getView(R.id.cover_sdv), item);

        loadCoverImage(viewHolders, item, position);
        viewHolders.setAssociatedObject(item);
    }


    private void loadCoverImage(MaterialLibViewHolder viewHolders, TuKuDetail item, int position) {
        DynamicHeightImageView view = viewHolders.getView(R.id.cover_sdv);
        view.setImageURI(Uri.parse(item.img_resize));

    }



    private void setCoverSize(Activity activity, View coverView, TuKuDetail item) {
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        // On a 1080 px wide screen with both margins 0, width is 1080 / 2 = 540; a 600 x 900 image
        // gives ratio 1.5 and height 810. With no positive ratio, the height falls back to half
        // the screen width, making a 540 x 540 square.
        params.width = (mScreenWidth - edgeMargin * 3 - gutterWidth * 1) / 2;

        double imageRatio = getImageRatio(activity, item);
        if (imageRatio > 0) {
            params.height = (int) ((double) params.width * imageRatio);
        } else {
            params.height = mScreenWidth / 2;
        }
    }

    private void setItemSize(Activity activity, View itemView, TuKuDetail item) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = (mScreenWidth - edgeMargin * 3 - gutterWidth * 1) / 2;

        double imageRatio = getImageRatio(activity, item);
        if (imageRatio > 0) {
            params.height = (int) ((double) params.width * imageRatio) + dpToPx(0);
        } else {
            params.height = mScreenWidth / 2 + dpToPx(0);
        }
    }

    /**
     * 获取图片高与宽的比例（带缓存）
     */
    private double getImageRatio(Activity activity, TuKuDetail item) {
        // A cached 0 counts as a miss, so items with width 0 are recomputed on every bind and get
        // 0 again.
        Double ratio = imageRatioCache.get(item.sId);
        if (ratio == null || ratio == 0) {
            ratio = computeImageRatio(activity, item.img_original_width, item.img_original_height);
            imageRatioCache.put(item.sId, ratio);
        }

        return ratio;
    }

    /**
     * Height divided by width, e.g. 600 wide and 900 high gives 1.5; a zero width returns 0
     * instead of dividing, and callers treat any non-positive result as no ratio.
     */
    private double computeImageRatio(Activity activity, int width, int height) {
        if (width == 0) {
            return 0;
        }
        return (1.0 * height) / (1.0 * width);
    }

    private int dpToPx(int dp) {
        return dipToPixels(mContext, dp);
    }

    private int dipToPixels(Context context, int dipValue) {
        float dipToPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 is 27.5 px and becomes 28.
        return (int) (dipToPixels + 0.5);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that AppUtils.isRapidRepeat flags are dropped; this path does not use
        // lastClickTime.
        if (AppUtils.isRapidRepeat()) {
            return;
        }

        if (position <0 || mData.isEmpty() || position >= mData.size()){
            return;
        }

        openPreview(position);
    }

    private void openPreview(int position) {
        if (position <0 || mData.isEmpty() || position >= mData.size()){
            return;
        }

        // The provider is asked on every open; with no provider or a null result, the tap does
        // nothing.
        MorePreviewData morePreviewData = null;
        if (previewDataProvider != null){
            morePreviewData = previewDataProvider.buildPreviewData();
        }

        if (morePreviewData != null) {
            // The preview receives the whole data list and the tapped index, not just the tapped
            // item.
            ArrayList<TuKuDetail> datasArray = (ArrayList<TuKuDetail>) mData;
            MaterialPreviewActivity.start(mActivity, datasArray, position, morePreviewData, sourceType);
        }
    }

    // 一秒内的重复点击忽略
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        // lastClickTime moves only when a click is accepted. After an accepted click at t, a click
        // at t+600 is dropped and one at t+1200 opens, and a gap of exactly 1000 ms is also
        // dropped because the test is strictly greater.
        if (now - lastClickTime > 1 * 1000L) {
            lastClickTime = now;
            // The upper bound is left to openPreview, which rejects indices at or beyond the list
            // size.
            if (position >= 0 && mData.size() > 0) {
                openPreview(position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it stays with the slot rather than with the item when
        // the list changes.
        return position;

    }



}
