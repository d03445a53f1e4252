/*
 * Shows a swipeable pager of material images and lets the user either clip the current image back
 * to the caller (mode 1) or save and share it (mode 2). The images come from a list passed by
 * start() or from a single url, width and height injected by ARouter. onCreate runs inject,
 * initViews, initData and bindListeners in that order, and every later step reads the shared
 * detailList, currentIndex, currentImageUrl and paging counters. Selecting a page near the end of
 * the list calls loadMoreDetails, which appends to the same list through the adapter. Saving and
 * sharing reuse shareFile when it matches the current image, and otherwise download it first and
 * then dispatch through shareByTarget.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.basesdk.fileloader.FileCallback;
import com.duowan.basesdk.fileloader.FileLoader;
import com.duowan.basesdk.util.AppUtils;
import com.duowan.utils.ChooserUtils;
import com.duowan.utils.FacebookShareHelper;
import com.duowan.utils.ShareIntents;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ToastUtil;
import com.dalvitix.muslim.biz.material.materiallibrary.request.DetailListRequest;
import com.dalvitix.muslim.biz.material.pojo.MorePreviewData;
import com.dalvitix.muslim.biz.material.pojo.TuKuDetail;
import com.dalvitix.muslim.biz.material.pojo.TuKuDetailRsp;
import com.dalvitix.muslim.biz.material.share.MaterialFileUtil;
import com.yy.commonutil.util.AppCacheFileUtil;
import com.yy.commonutil.util.ClickUtil;
import com.yy.commonutil.util.DisplayUtil;
import com.yy.commonutil.util.network.NetworkUtil;
import com.yy.network.http.HttpMaster;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@Route(path = "/app/materialpreview")
public class MaterialPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Total item count reported by the caller or server; onPageScrolled and the adapter's getCount
     * compare against it.
     */
    private int totalCount;
    private int totalPageCount;
    /**
     * Page number to request next; it moves forward only after a network response in
     * loadMoreDetails, and it is returned to the caller as "currpage".
     */
    private int nextPage;
    private String category;
    private ViewPager viewPager;
    private RelativeLayout currentPageLayout;
    private String currentImageUrl;
    private MorePreviewData morePreviewData;
    private TextView progressText;
    private int progressMode; // 1 for clip, 2 for save and share
    private ImageView backButton;
    /**
     * Returned by the isDestroyed override and set only in onDestroy, so async callbacks can tell
     * the screen is gone.
     */
    private boolean destroyed2 = false;
    /**
     * Set in createPageView to the detail of the page most recently built, which may be a
     * neighbour the pager pre-built rather than the selected page; onClick uses it for the null
     * check and the statistics label.
     */
    private TuKuDetail currentDetail = null;
    private MaterialPagerAdapter pagerAdapter;
    private ArrayList<TuKuDetail> detailList = new ArrayList<>();
    /**
     * Maps page position to whether its final image has been set: false when a page view is built,
     * true in onFinalImageSet. onClick acts only on true.
     */
    private HashMap<Integer, Boolean> pageLoadedMap = new HashMap<>();
    /**
     * The three install flags start true and are refreshed only in mode 2, when the share bar is
     * shown.
     */
    protected boolean facebookInstalled = true;
    protected boolean instagramInstalled = true;
    protected boolean whatsappInstalled = true;
    /**
     * Last downloaded image, reused by later shares and saves while it still exists and belongs
     * to the current image URL.
     */
    private File shareFile;
    /**
     * URL that shareFile was downloaded from; hasShareFile compares it with currentImageUrl.
     */
    private String shareFileUrl;
    /**
     * Keeps more than one page request from running at once; cleared on error or on a network
     * success.
     */
    private boolean loadingMore = false;
    /**
     * Read by reflection in initViews; they stay null if that lookup fails, and then the first and
     * last page toasts never show.
     */
    private EdgeEffect leftEdge;
    private EdgeEffect rightEdge;

    /**
     * Packs the list, the start position, the paging data and the mode into extras and starts for
     * a result with request code 0; the result extras come from onBackPressed, the back button or
     * returnCroppedImage.
     */
    public static void start(Activity activity, ArrayList<TuKuDetail> details, int position, MorePreviewData morePreviewData, int progressMode){
        Intent intent = new Intent(activity, MaterialPreviewActivity.class);
        intent.putExtra("ext_unit_data", details);
        intent.putExtra("ext_unit_position", position);
        intent.putExtra("ext_more_preview_data", morePreviewData);
        intent.putExtra("ext_image_progress", progressMode);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before initData, so pageUrl, pageWidth and
        // pageHeight are already filled when initData falls back to them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_preview_activity);
        initViews(savedInstanceState);
        initData();
        bindListeners();
    }

    public void initViews(Bundle savedInstanceState){
        shareHelper = new FacebookShareHelper(this);
        viewPager = this.findViewById(R.id.vp_preview_pager);
        backButton = this.findViewById(R.id.iv_back);
        progressText = this.findViewById(R.id.tv_progress);
        shareLayout = this.findViewById(R.id.share_layout);
        // The pager's edge effects tell when the user overscrolls the first or last page
        try {
            // getDeclaredField looks only at the exact runtime class, so a ViewPager subclass
            // throws NoSuchFieldException here; it is caught and the edges stay null.
            Field fieldLeft = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field fieldRight = viewPager.getClass().getDeclaredField("mRightEdge");
            if (fieldLeft != null && fieldRight != null) {
                fieldLeft.setAccessible(true);
                fieldRight.setAccessible(true);
                leftEdge = (EdgeEffect) fieldLeft.get(viewPager);
                rightEdge = (EdgeEffect) fieldRight.get(viewPager);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initData(){
        Intent intent = this.getIntent();
        if(intent == null) {
            ToastUtil.error(R.string.data_error);
            finish();
            return;
        }
        // With no "ext_unit_position" extra the pager opens at page 0.
        int position = intent.getIntExtra("ext_unit_position", 0);
        morePreviewData = (MorePreviewData) intent.getSerializableExtra("ext_more_preview_data");
        if(morePreviewData != null){
            totalCount = morePreviewData.totalCount;
            totalPageCount = morePreviewData.totalPageCount;
            nextPage = morePreviewData.nextPage;
            category = morePreviewData.category;
        }else{
            // Without paging data the screen is a single page: nextPage 2 exceeds totalPageCount
            // 1, so getCount adds no loading page and onPageSelected never requests more; category
            // stays null.
            totalCount = 1;
            totalPageCount = 1;
            nextPage = 2;
        }
        // A passed list takes priority; otherwise a non-empty routed url becomes a one-item list
        // using the routed width and height. With neither, the list stays empty.
        if(intent.hasExtra("ext_unit_data") && intent.getSerializableExtra("ext_unit_data") != null)
            detailList = (ArrayList<TuKuDetail>) intent.getSerializableExtra("ext_unit_data");
        else if (!TextUtils.isEmpty(pageUrl)) {
            detailList = new ArrayList<>();
            TuKuDetail defatileB = new TuKuDetail();
            defatileB.img_original = pageUrl;
            defatileB.img_original_width = pageWidth;
            defatileB.img_original_height = pageHeight;
            detailList.add(defatileB);
        }

        // Mode defaults to 2. Mode 1 gives the pager the whole screen and hides the share bar;
        // mode 2 takes 110 dp off the height for the share bar and checks which share apps are
        // installed.
        progressMode = intent.getIntExtra("ext_image_progress", 2);
        if(progressMode == 1){
            progressText.setText(R.string.clip);
            mScreenWidth = DisplayUtil.getScreenWidth();
            mScreenHeight = DisplayUtil.getScreenHeight();
            shareLayout.setVisibility(View.GONE);
        }else {
            progressText.setText(R.string.save);
            mScreenHeight = DisplayUtil.getScreenHeight() - DisplayUtil.dipToPx(110.0F);
            mScreenWidth = DisplayUtil.getScreenWidth();
            shareLayout.setVisibility(View.VISIBLE);
            checkFacebookInstalled();
            checkWhatsappInstalled();
            checkInstagramInstalled();
        }
        // These sizes must be set before the adapter is created, because createPageView reads
        // mScreenWidth and mScreenHeight for every page.
        pagerAdapter = new MaterialPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
        viewPager.setLayoutParams(params);
        // setCurrentItem does not reliably trigger onPageSelected before listeners are bound, so
        // the index and URL for the opening page are set here directly.
        this.currentIndex = position;
        updateCurrentUrl(position);
        if(detailList == null) {
            ToastUtil.error(R.string.data_error);
            finish();
            return;
        }
    }

    public void bindListeners(){
        findViewById(R.id.share_facebook).setOnClickListener(this::onShareViewClick);
        findViewById(R.id.share_whatsapp).setOnClickListener(this::onShareViewClick);
        findViewById(R.id.share_instagram).setOnClickListener(this::onShareViewClick);
        findViewById(R.id.share_others).setOnClickListener(this::onShareViewClick);
        backButton.setOnClickListener(this);
        progressText.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
                // The last-page toast needs three things: the selected index is the final item of
                // totalCount, every page has been fetched (for example totalPageCount 3 with
                // nextPage 4), and the right edge glow is active.
                if(currentIndex == (totalCount -1)){
                    if((nextPage - 1) == totalPageCount){
                        if(rightEdge != null && !rightEdge.isFinished()){
                            ToastUtil.showResourceMessage(R.string.is_last_page);
                        }
                    }
                }
                if(leftEdge != null && !leftEdge.isFinished()){
                    ToastUtil.showResourceMessage(R.string.is_first_page);
                }
            }
            @Override
            public void onPageSelected(int position){
                // The URL is updated before currentIndex so that onClick sees both for the same
                // page.
                updateCurrentUrl(position);
                currentIndex = position;
                // Prefetch fires when the selected page is three before the end of the loaded
                // list or later. Example: 20 loaded, selecting index 17 requests nextPage. Only
                // one request is in flight at a time.
                if((position + 3) >= detailList.size()){
                    if(nextPage <= totalPageCount && !loadingMore){
                        loadMoreDetails(nextPage, category);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int position){

            }
        });
    }

    /**
     * Positions at or past the list size, such as the trailing loading page, leave currentImageUrl
     * at its previous value.
     */
    private void updateCurrentUrl(int position){
        if(detailList == null || detailList.size() <= position)
            return;
        TuKuDetail detail = detailList.get(position);
        if(detail != null){
           currentImageUrl = detail.img_original;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the same extras as the back button, so the caller can restore its position, the
        // grown list and the next page to fetch.
        Intent intent = new Intent();
        intent.putExtra("index", currentIndex);
        intent.putExtra("unitdatalist", detailList);
        intent.putExtra("currpage", nextPage);
        this.setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_back){
            Intent intent = new Intent();
            intent.putExtra("index", currentIndex);
            intent.putExtra("unitdatalist", detailList);
            intent.putExtra("currpage", nextPage);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        }else if(id == R.id.tv_progress){
            if(!TextUtils.isEmpty(currentImageUrl)) {
                // get() can return null for a page that was never built, so it is checked before
                // unboxing; the action runs only once the current page's image has finished
                // loading.
                if(pageLoadedMap.get(currentIndex) != null && pageLoadedMap.get(currentIndex)){
                    if(currentDetail == null){
                        return;
                    }else {
                        if (1 == progressMode) {
                            returnCroppedImage(currentImageUrl);
                            StatisticsManager.getInstance().onEvent("MaterialLibMaterialCrop", currentDetail.type + "_" + currentDetail.sId);
                        } else if (2 == progressMode) {
                            saveImageToGallery();
                            StatisticsManager.getInstance().onEvent("MaterialLibMaterialSave", currentDetail.type + "_" + currentDetail.sId);
                        }
                    }
                }
            }

        }
    }

    /**
     * Target 0 matches no share button, so after the download shareByTarget's last branch calls
     * this method again. The new file then passes hasShareFile, provided currentImageUrl has not
     * changed in the meantime.
     */
    private void saveImageToGallery() {
        if(hasShareFile()){
            MaterialFileUtil.saveImageToGallery(this, shareFile);
        }else{
            downloadThenShare(0);
        }
    }

    /**
     * A result is set only if the image is already in the app cache; otherwise the activity
     * finishes with whatever result was set before, RESULT_CANCELED by default.
     */
    public void returnCroppedImage(String imageUrl){
        File file = AppUtils.getCacheFileFromUrl(imageUrl);
        if (file != null && file.exists()) {
            String filePath = file.getAbsolutePath();
            Intent intent = new Intent();
            intent.putExtra("ext_material_lib_crop_path", filePath);
            intent.putExtra("ext_image_progress", 1);
            this.setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void loadMoreDetails(int currNextPage, final String cateName){
        loadingMore = true;
        final DetailListRequest tuKuDetailRequest = new DetailListRequest(currNextPage,cateName);
        // Page 1 or lower may be answered from the cache before the network; later pages always go
        // to the network.
        CachePolicy cachePolicy = (currNextPage <= 1) ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        HttpMaster.INSTANCE.request(tuKuDetailRequest, cachePolicy, new DataCallback<TuKuDetailRsp>() {
            @Override
            public void onError(DataFrom dataFrom, ErrorResult errorResult) {
                loadingMore = false;
                // Only error code -10001 shows the no-network toast; other errors just clear
                // loadingMore.
                if (errorResult.code == -10001) {
                    ToastUtil.showResourceMessage(R.string.str_null_network);
                }
            }
            @Override
            public void onSuccess(DataFrom dataFrom, TuKuDetailRsp data) {
                // Data is applied only if the screen is alive and the category is non-null and
                // unchanged, so a null category never appends.
                if(!isDestroyed() && !(cateName == null) && cateName.equals(category)){
                    totalPageCount = data.totalPageCount;
                    totalCount = data.totalCount;
                    pagerAdapter.appendDetails(data.list);
                }
                // A cached answer leaves loadingMore set and nextPage unchanged until the network
                // answer arrives, so the same page is not requested twice.
                if(dataFrom == DataFrom.Net) {
                    loadingMore = false;
                    nextPage = currNextPage + 1;
                }
            }

        });
    }

    /**
     * Pager size in pixels, also used as the size of each page and as the bounds when fitting
     * images; set in initData.
     */
    private int mScreenHeight;
    private int mScreenWidth;

    @Override
    public boolean isDestroyed() {
        return destroyed2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed2 = true;
        if(shareHelper != null){
            shareHelper.onDestroy();
        }
    }

    /**
     * Builds each page as a RelativeLayout holding an image (child 0) and a spinner (child 1);
     * layouts removed in destroyItem are kept in recycledViews and reused.
     */
    class MaterialPagerAdapter extends PagerAdapter{

        private LinkedList<RelativeLayout> recycledViews = null;

        MaterialPagerAdapter(){
            recycledViews = new LinkedList<>();
        }

        /**
         * Adds one trailing loading page while more remains. Example: 20 loaded, totalCount 45,
         * nextPage 2 and totalPageCount 3 give 21 pages, and the last one shows only a spinner.
         */
        @Override
        public int getCount() {
            int nextPageCount = 0;
            int listCount = detailList.size();
            if (nextPage <= totalPageCount && listCount < totalCount) {
                nextPageCount = 1;
            }
            return detailList.size() + nextPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, so the trailing loading
         * page is replaced by real images after appendDetails.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public RelativeLayout createPageView(ViewGroup container, final int position){
            // Every build marks the page as not loaded, so a reused layout cannot carry over a
            // loaded state.
            pageLoadedMap.put(position, false);
            // Takes recycled layouts from the head of the list, while destroyItem adds them at the
            // tail.
            currentPageLayout = (recycledViews.size() > 0) ? recycledViews.pop() : null;
            if (position < detailList.size()) {
                currentDetail = detailList.get(position);
            }
            int imageViewWidth;
            int imageViewHeight;
            try{
                if (position < detailList.size()) {
                    int imageWidth = currentDetail.img_original_width;
                    int imageHeight = currentDetail.img_original_height;
                    // Fits the image into the screen box. Example: 1200x800 on a 1080-wide box
                    // gives 1080x720; 600x1200 on a 1590-high box gives 795x1590. If both sizes
                    // are 0, the division throws ArithmeticException and the catch uses the full
                    // box.
                    if (imageWidth >= imageHeight) {
                        imageViewWidth = mScreenWidth;
                        imageViewHeight = imageHeight * imageViewWidth / imageWidth;
                        if (imageViewHeight > mScreenHeight) {
                            imageViewHeight = mScreenHeight;
                        }
                        imageViewWidth = mScreenWidth;
                    } else {
                        imageViewHeight = mScreenHeight;
                        imageViewWidth = imageWidth * imageViewHeight / imageHeight;
                        if (imageViewWidth > mScreenWidth) {
                            imageViewWidth = mScreenWidth;
                        }
                        imageViewHeight = mScreenHeight;
                    }
                }else{
                    imageViewWidth = mScreenWidth;
                    imageViewHeight = mScreenHeight;
                }
            }catch (Exception e){
                imageViewWidth = mScreenWidth;
                imageViewHeight = mScreenHeight;
            }

            SimpleDraweeView imageView;
            final ProgressBar progressBar;
            // The child indices 0 and 1 set here are what the reuse branch relies on.
            if (currentPageLayout == null) {
                currentPageLayout = new RelativeLayout(MaterialPreviewActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight);
                currentPageLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                imageView = new SimpleDraweeView(MaterialPreviewActivity.this);
                progressBar = new ProgressBar(MaterialPreviewActivity.this);
                currentPageLayout.addView(imageView, 0, layoutParams);
                RelativeLayout.LayoutParams pgParams = new RelativeLayout.LayoutParams(
                        DisplayUtil.dipToPx(40.0F), DisplayUtil.dipToPx(40.0F));
                pgParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                currentPageLayout.addView(progressBar, 1, pgParams);
            } else {
                imageView = (SimpleDraweeView) currentPageLayout.getChildAt(0);
                progressBar = (ProgressBar) currentPageLayout.getChildAt(1);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                lp.width = imageViewWidth;
                lp.height = imageViewHeight;
                imageView.setLayoutParams(lp);
            }
            // On the trailing loading page no image is requested, so the spinner stays until the
            // page is rebuilt.
            progressBar.setVisibility(View.VISIBLE);
            if (position < detailList.size()) {
                // The image is decoded at the view's computed size rather than at full resolution.
                ImageRequestBuilder builder = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(currentDetail.img_original))
                        .setProgressiveRenderingEnabled(true)
                        .setResizeOptions(new ResizeOptions(imageViewWidth, imageViewHeight));
                imageView.setController(Fresco.newDraweeControllerBuilder().setUri(currentDetail.img_original)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                                // Without image info the page stays marked as not loaded, so clip
                                // and save remain blocked.
                                if (imageInfo == null) {
                                    return;
                                }
                                progressBar.setVisibility(View.GONE);
                                pageLoadedMap.put(position, true);
                            }
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                                // A failed load keeps the page marked as not loaded and shows a
                                // toast, unless the screen is already gone.
                                if (isDestroyed()) {
                                    return;
                                }
                                ToastUtil.error(R.string.pic_load_failure);
                                progressBar.setVisibility(View.GONE);
                            }
                        }).setAutoPlayAnimations(true).setImageRequest(builder.build())
                        .build());
                // FIT_CENTER keeps the aspect ratio inside the view, which is already sized to
                // that ratio.
                imageView.setHierarchy(
                        GenericDraweeHierarchyBuilder.newInstance(getResources())
                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                .build());
            }

            container.addView(currentPageLayout);
            return currentPageLayout;
        }

        public void appendDetails(List<TuKuDetail> details){
            // A null response list counts as empty; notifyDataSetChanged still runs so that
            // updated counts can remove the loading page.
            List<TuKuDetail> temp = details == null ? new ArrayList<TuKuDetail>() : details;
            detailList.addAll(temp);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed layout is queued for reuse by createPageView.
            container.removeView((View) object);
            recycledViews.add((RelativeLayout) object);

        }

    }

    /**
     * Selected pager position; onClick uses it for the loaded check, and it is returned to the
     * caller as "index".
     */
    private int currentIndex;

    /**
     * Filled from intent extras by ARouter injection; initData uses these three only when no list
     * extra is present.
     */
    @Autowired(name = "url")
    String pageUrl;

    @Autowired(name = "width")
    int pageWidth;

    @Autowired(name = "height")
    int pageHeight;


    //share
    private View shareLayout;
    FacebookShareHelper shareHelper;
    /**
     * All three callbacks do nothing, so share results are ignored.
     */
    private FacebookShareHelper.ShareCallback fileCallback = new FacebookShareHelper.ShareCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private void checkFacebookInstalled() {
        // The assignment inside the condition stores the install flag and tests it at once; a
        // missing app greys out its icon, and onShareViewClick shows a toast for it instead of
        // sharing.
        if (facebookInstalled = AppUtils.isPackageInstalled(this, "com.facebook.katana")) {
            ImageView facebookIcon = (ImageView) findViewById(R.id.facebook_iv);
            facebookIcon.setEnabled(true);
        } else {
            ImageView facebookIcon = (ImageView) findViewById(R.id.facebook_iv);
            facebookIcon.setEnabled(false);
        }
    }

    private void checkWhatsappInstalled() {
        if (whatsappInstalled = AppUtils.isPackageInstalled(this, "com.whatsapp")) {
            ImageView whatsappIcon = (ImageView) findViewById(R.id.whatsapp_iv);
            whatsappIcon.setEnabled(true);
        } else {
            ImageView whatsappIcon = (ImageView) findViewById(R.id.whatsapp_iv);
            whatsappIcon.setEnabled(false);
        }
    }

    private void checkInstagramInstalled() {
        if (instagramInstalled = AppUtils.isPackageInstalled(this, "com.instagram.android")) {
            ImageView instagramIcon = (ImageView) findViewById(R.id.instagram_iv);
            instagramIcon.setEnabled(true);
        } else {
            ImageView instagramIcon = (ImageView) findViewById(R.id.instagram_iv);
            instagramIcon.setEnabled(false);
        }
    }

    /**
     * Each shareVia method silently does nothing when the file is missing.
     */
    protected void shareViaFacebook() {
        if(shareFile != null && shareFile.exists())
            shareHelper.shareImage(shareFile.getAbsolutePath(), fileCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareHelper != null) {
            // Passes the result on to shareHelper, which the Facebook share flow relies on to
            // finish.
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void shareViaWhatsapp() {
        if(shareFile != null && shareFile.exists())
            ShareIntents.shareToWhatsApp(this, shareFile.getAbsolutePath());
    }

    protected void shareViaInstagram() {
        if(shareFile != null && shareFile.exists())
            ShareIntents.shareToInstagram(this, shareFile.getAbsolutePath());
    }

    /**
     * Opens the system chooser without the three apps that have their own buttons, and grants read
     * access to the shared image URI.
     */
    protected void shareViaOthers() {
        if(shareFile != null && shareFile.exists()){
            ArrayList<String> list = new ArrayList<>();
            list.add("com.facebook.katana");
            list.add("com.instagram.android");
            list.add("com.whatsapp");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, ShareIntents.getShareUri(this, shareFile.getAbsolutePath()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ChooserUtils.startChooserExcluding(this, intent, list);
        }
    }

    /**
     * Checks run in order: debounce fast clicks, block when the network type is -1, log the
     * target, stop if the app is not installed, then share a file that can be reused or download
     * one first.
     */
    public void onShareViewClick(View v) {

        if (ClickUtil.isFastClick(v)) {
            return;
        }
        if(NetworkUtil.getNetworkType() == -1){
            ToastUtil.error(R.string.net_null);
            return;
        }
        int i = v.getId();
        if (i == R.id.share_facebook) {
            StatisticsManager.getInstance().onEvent("MaterialLibMaterialShare", "facebook");

            if (!facebookInstalled) {
                ToastUtil.showText(getString(R.string.str_facebook_is_not_installed));
                return;
            }
            if(hasShareFile()) {
                shareViaFacebook();
            }else {
                downloadThenShare(R.id.share_facebook);
            }
        } else if (i == R.id.share_whatsapp) {
            StatisticsManager.getInstance().onEvent("MaterialLibMaterialShare", "whatsapp");

            if (!whatsappInstalled) {
                ToastUtil.showText(getString(R.string.str_whatsapp_is_not_installed));
                return;
            }
            if(hasShareFile()){
                shareViaWhatsapp();
            }else {
                downloadThenShare(R.id.share_whatsapp);
            }
        } else if (i == R.id.share_instagram) {
           StatisticsManager.getInstance().onEvent("MaterialLibMaterialShare", "instagram");

            if (!instagramInstalled) {
                ToastUtil.showText(getString(R.string.str_instagram_is_not_installed));
                return;
            }
            if(hasShareFile()) {
                shareViaInstagram();
            }else {
                downloadThenShare(R.id.share_instagram);
            }
        } else if (i == R.id.share_others) {
            StatisticsManager.getInstance().onEvent("MaterialLibMaterialShare", "other");
            if(hasShareFile()){
                shareViaOthers();
            }else {
                downloadThenShare(R.id.share_others);
            }
        }

    }

    /**
     * All three must hold. Example: after sharing image A the user swipes to B, so currentImageUrl
     * becomes B, A's file no longer matches, and B is downloaded.
     */
    private boolean hasShareFile(){
        return shareFile != null && shareFile.exists() && TextUtils.equals(shareFileUrl, currentImageUrl);
    }

    private void downloadThenShare(final int shareTarget){
        File cacheDir = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.TEMP);
        // Returns without feedback if there is no temp cache directory or no current URL.
        if(cacheDir == null || !cacheDir.exists() || currentImageUrl == null)
            return;
        // A timestamped name keeps each download in its own file.
        final String targetPath = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        // Captured before the async download, so shareFileUrl records the URL that was actually
        // fetched even if the user swipes meanwhile.
        final String imageUrl = currentImageUrl;
        FileLoader.instance.downloadFile(targetPath, currentImageUrl, true, true, new FileCallback() {
            @Override
            public void onStart(String url) {
                showLoading();
            }

            @Override
            public void onFailure(String url, String error) {
                hideLoading();
                ToastUtil.error(R.string.str_download_fail);
            }

            @Override
            public void onProgress(String url, int progress) {
            }

            @Override
            public void onSuccess(String url, final String filePath) {
                // shareFile is replaced even when the file is missing; sharing happens only if the
                // file exists, and loading is hidden either way.
                shareFile = new File(targetPath);
                shareFileUrl = imageUrl;
                if(shareFile.exists()){
                    shareByTarget(shareTarget);
                }
                hideLoading();
            }

        });
    }

    /**
     * Any id other than the four share buttons, such as 0 from saveImageToGallery, means save to
     * the gallery.
     */
    private void shareByTarget(int shareTarget) {
        if(shareTarget == R.id.share_facebook){
            shareViaFacebook();
        } else if(shareTarget == R.id.share_whatsapp){
            shareViaWhatsapp();
        } else if(shareTarget == R.id.share_instagram){
            shareViaInstagram();
        } else if(shareTarget == R.id.share_others){
            shareViaOthers();
        }else{
            saveImageToGallery();
        }
    }
}
