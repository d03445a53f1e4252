/*
 * Drives the home screen. A collapsing header shows the city, the Mecca bearing against the live
 * compass, and the current prayer time with a countdown. Below it, a ViewPager holds two tabs with
 * the music and moment lists. initViews gets the view models and then builds the header, the pager
 * and the listeners in that order; initData then fills the tabs and loads the location. Uploads go
 * from a popup through permission and login checks to an audio or video picker, whose result opens
 * the post screen. EventBus registration lasts from setupListeners to onDestroyView.
 */
package com.dalvitix.muslim.biz.home;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralavo.arch.ComponentRegistry;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseFragment;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.event.AddressEvent;
import com.dalvitix.muslim.base.event.MusicStopEvent;
import com.dalvitix.muslim.base.event.ResetEvent;
import com.dalvitix.muslim.base.thread.ResourceHelper;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.dalvitix.muslim.biz.home.moment.MomentListFragment;
import com.dalvitix.muslim.biz.home.music.MusicListFragment;
import com.dalvitix.muslim.biz.home.widget.MainHeaderLayout;
import com.dalvitix.muslim.biz.login.LoginActivity;
import com.dalvitix.muslim.biz.moment.post.AudioSelectListActivity;
import com.dalvitix.muslim.biz.moment.post.MomentPostActivity;
import com.dalvitix.muslim.biz.moment.post.VideoSelectListActivity;
import com.dalvitix.muslim.biz.moment.post.pojo.AudioItem;
import com.dalvitix.muslim.biz.moment.post.pojo.VideoItem;
import com.dalvitix.muslim.biz.prayer.PrayerViewModel;
import com.dalvitix.muslim.biz.prayer.widget.CountDownTextView;
import com.dalvitix.muslim.biz.prayer.widget.LocationNotFoundDialog;
import com.dalvitix.muslim.biz.qibla.QiblaViewModel;
import com.dalvitix.muslim.player.widget.PlayControlFloatWindow;
import com.dalvitix.muslim.widget.coordinatortablayout.CoordinatorTabLayout;
import com.dalvitix.muslim.widget.coordinatortablayout.TabLayoutSpec;
import com.yy.commonutil.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainHomeFragment extends BaseFragment
        implements TabLayoutSpec, EasyPermissions.PermissionCallbacks {
    private CoordinatorTabLayout tabLayout;
    private MainHeaderLayout headerLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private View titleBarView;
    private SimpleDraweeView backgroundImage;
    /**
     * Latest app bar offset, written by handleOffsetChange.
     */
    private int verticalOffset = 0;
    /**
     * Set only when the sticky reset event finds no saved location, so later location or settings
     * events can dismiss that dialog.
     */
    private LocationNotFoundDialog prayerDialog;

    private QiblaViewModel qiblaViewModel;
    private MainHomeViewModel homeViewModel;
    /**
     * Scoped to the activity rather than to this fragment, so other fragments of the same activity
     * share this instance.
     */
    private PrayerViewModel prayerViewModel;

    /**
     * 创建主页 Fragment
     */
    public static Fragment newInstance() {
        return new MainHomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    private void initTitleBar() {
        titleBarView = new View(getActivity());
        tabLayout.setTitleBar(titleBarView);
    }

    private void initHeader() {
        headerLayout = new MainHeaderLayout(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        headerLayout.setLayoutParams(layoutParams);

        backgroundImage = new SimpleDraweeView(getActivity());
        // FOCUS_CROP with a focus point of (0, 0) fills the area while keeping the image's
        // top-left corner in view.
        backgroundImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        backgroundImage.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
        backgroundImage.setActualImageResource(prayerViewModel.getBackgroundRes(true));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The 50dp bottom margin stops the image 50dp short of the bottom of the header area.
        layoutParams1.setMargins(0, 0, 0, ResourceHelper.dpToPx(50));
        backgroundImage.setLayoutParams(layoutParams1);

        // The new header layout and background image replace the tab layout's header views.
        tabLayout.swapHeaderViews(headerLayout, backgroundImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning an Intent starts nothing.
        if (data == null) return;

        switch (requestCode) {
            // 603 is the request code used when onUploadItemClick launches the audio picker; the
            // picked item is passed on with moment_type 1.
            case 603:
                AudioItem audioItem = (AudioItem) data.getSerializableExtra("audio");
                if (audioItem == null) return;
                Intent startIntent = new Intent(getActivity(), MomentPostActivity.class);
                startIntent.putExtra("moment_type", 1);
                startIntent.putExtra("upload_item", audioItem);
                startActivity(startIntent);
                break;
            // 675 matches the video picker launch, and the post screen gets moment_type 0.
            case 675:
                VideoItem videoItem = (VideoItem) data.getSerializableExtra("audio");
                if (videoItem == null) return;
                Intent startIntent1 = new Intent(getActivity(), MomentPostActivity.class);
                startIntent1.putExtra("moment_type", 0);
                startIntent1.putExtra("upload_item", videoItem);
                startActivity(startIntent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        super.initViews(saveInstanceState);

        tabLayout = (CoordinatorTabLayout) findView(R.id.coordinator_tab_layout);
        viewPager = (ViewPager) findView(R.id.content_vp);

        // The qibla and home view models are scoped to this fragment and are kept across
        // configuration changes by ViewModelProviders.
        qiblaViewModel = ViewModelProviders.of(this).get(QiblaViewModel.class);
        homeViewModel = ViewModelProviders.of(this).get(MainHomeViewModel.class);
        prayerViewModel = ViewModelProviders.of(getActivity()).get(PrayerViewModel.class);

        // Order matters: initHeader reads prayerViewModel, and setupListeners needs headerLayout,
        // tabLayout and viewPager to exist already.
        initTitleBar();
        initHeader();
        setupViewPager();
        setupListeners();
    }

    /**
     * 监听事件列表
     */
    protected void setupListeners() {
        EventBus.getDefault().register(this);

        tabLayout.setOnOffsetChangeListener(this::handleOffsetChange);
        tabLayout.setOnBtnUploadClickListener(this::onUploadClick);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
                // Page 0 is the music tab because createTabs adds it first, so the floating play
                // control is suppressed there and allowed on the moment tab.
                PlayControlFloatWindow.getInstance().setSuppressed(position == 0 ? true : false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        headerLayout.setOnClickListener(headerClickListener);
        headerLayout.setOnCountDownCompleteListener(countDownListener);

        // Both observers follow this fragment's lifecycle: compass angles rotate the header
        // compass, and prayer items update the header's prayer time.
        qiblaViewModel.orientation.observe(this, compassObserver);
        homeViewModel.prayerTimeLiveData.observe(this, prayerTimeObserver);
    }

    private void handleOffsetChange(AppBarLayout appBarLayout, int i) {
        verticalOffset = i;
        headerLayout.onOffsetChanged(appBarLayout, i);
    }

    private void onUploadClick(View v) {
        showUploadMenu(v);
    }

    private View.OnClickListener headerClickListener = this::onHeaderClick;

    /**
     * Dispatches on the id of the clicked header child; other ids are ignored.
     */
    private void onHeaderClick(View v) {
        switch (v.getId()) {
            case R.id.home_qibla_view:
                AddressInfo address = qiblaViewModel.getSavedAddress();
                // Without a valid saved address the qibla screen is not opened; the location
                // dialog is shown instead.
                if (!qiblaViewModel.isValidAddress(address)) {
                    new LocationNotFoundDialog(getActivity()).show();
                } else {
                    ComponentRegistry.get(ActivityTracker.class)
                            .openQibla(getActivity());
                }
                break;
            case R.id.home_view_all_prayer_time_tv:
                ComponentRegistry.get(ActivityTracker.class)
                        .openMain(getActivity(), "prayer", null);
                break;
            case R.id.home_location_ll:
                ComponentRegistry.get(ActivityTracker.class)
                        .openLocation(getActivity());
                break;
            case R.id.home_feedback_ll:
                ComponentRegistry.get(ActivityTracker.class).openFeedback(getActivity());
                break;
        }
    }

    private CountDownTextView.OnCountDownCompleteListener countDownListener =
            this::onCountDownComplete;

    private void onCountDownComplete(CountDownTextView v) {
        // When the countdown ends, the current prayer time is reloaded, so prayerTimeObserver
        // passes a fresh item to the header.
        homeViewModel.loadPrayerTime();
    }

    private Observer<Float> compassObserver = new Observer<Float>() {
        @Override
        public void onChanged(@Nullable Float float1) {
            updateCompass(float1);
        }

        public void updateCompass(@Nullable Float float1) {
            headerLayout.setCompassOrientation(float1);
        }
    };

    private Observer<PrayerTimeItem> prayerTimeObserver = new Observer<PrayerTimeItem>() {
        @Override
        public void onChanged(@Nullable PrayerTimeItem prayerTimeItem) {
            updatePrayerTime(prayerTimeItem);
        }

        public void updatePrayerTime(@Nullable PrayerTimeItem prayerTimeItem) {
            headerLayout.setLastPrayerTime(prayerTimeItem);
        }
    };

    /**
     * A location change and a prayer setting change both recompute city, bearing and prayer time,
     * and close any location dialog that is still open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChange(AddressEvent event) {
        refreshLocation();
        if (prayerDialog != null) {
            prayerDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrayerTimeSettingChange(MusicStopEvent event) {
        refreshLocation();
        if (prayerDialog != null) {
            prayerDialog.dismiss();
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered on
     * registration; removing it at once stops it from being delivered again on a later
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationNoFounc(ResetEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        AddressInfo address = qiblaViewModel.getSavedAddress();
        // The dialog is kept in prayerDialog so the location and settings handlers can dismiss it.
        if (address == null || address.location == null) {
            prayerDialog = new LocationNotFoundDialog(getActivity());
            prayerDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is destroyed stops event handlers from updating the header
        // after its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void showUploadMenu(View v) {
        View pickerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.home_upload_select_layout, null);

        PopupWindow dropPop = new PopupWindow(getActivity());
        dropPop.setContentView(pickerView);
        dropPop.setWidth(DisplayUtil.dipToPx(168));
        dropPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with outside touch and focus, lets a tap outside the
        // popup or the back key dismiss it.
        dropPop.setBackgroundDrawable(new BitmapDrawable());
        dropPop.setOutsideTouchable(true);
        dropPop.setFocusable(true);
        dropPop.setOnDismissListener(this::restoreWindowAlpha);

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Alpha 0.4 dims the whole screen behind the popup; restoreWindowAlpha, run on dismiss,
        // sets it back to 1.0.
        params.alpha = 0.4f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);

        dropPop.showAsDropDown(v);

        // One listener serves both menu items and receives the popup, so it can close the popup
        // after a successful launch.
        View.OnClickListener onClickListener = view -> onUploadItemClick(dropPop, view);
        pickerView.findViewById(R.id.item_video_upload).setOnClickListener(onClickListener);
        pickerView.findViewById(R.id.item_audio_upload).setOnClickListener(onClickListener);
    }

    private void restoreWindowAlpha() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1.0f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);
    }

    private void onUploadItemClick(PopupWindow dropPop, View view) {
        switch (view.getId()) {
            // Permission is checked before login. If either check fails, the popup stays open and
            // nothing is launched; for example, a signed-out user with storage granted is sent to
            // LoginActivity.
            case R.id.item_audio_upload:
                if (!checkStoragePermissions()) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                Intent audioIntent = new Intent(getActivity(), AudioSelectListActivity.class);
                // 603 is matched in onActivityResult, which turns the picked audio into a post.
                startActivityForResult(audioIntent, 603);
                dropPop.dismiss();
                break;
            case R.id.item_video_upload:
                if (!checkStoragePermissions()) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                Intent videoIntent = new Intent(getActivity(), VideoSelectListActivity.class);
                startActivityForResult(videoIntent, 675);
                dropPop.dismiss();
                break;
        }
    }

    /**
     * hasPermissions passes only when both storage permissions are granted.
     */
    private static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private boolean checkStoragePermissions() {
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            return true;
        } else {
            // Requests the permissions with request code 546 and no rationale text. It still
            // returns false, so this tap does not go on even if the user then grants them.
            EasyPermissions.requestPermissions(getActivity(), null, 546, permissions);
        }
        return false;
    }

    private boolean checkLogin() {
        if (AccountModel.INSTANCE.isLogin()) {
            return true;
        }
        // Opens the login screen with a fade transition and returns false so the caller stops.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().overridePendingTransition(R.anim.activity_anim_fade_in,
                R.anim.activity_anim_fade_out);
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // setupTabs uses the adapter made in setupViewPager, and refreshLocation uses headerLayout
        // and the view models from initViews, so this must run after initViews.
        setupTabs();
        refreshLocation();
    }

    private void refreshLocation() {
        AddressInfo address = qiblaViewModel.getSavedAddress();
        // The bearing stays -1 when there is no valid address, and that value goes to the header
        // unchanged.
        float bearing = -1;
        if (qiblaViewModel.isValidAddress(address)) {
            double lat = address.location.lat;
            double lng = address.location.lng;
            bearing = qiblaViewModel.getBearing(lat, lng);
            headerLayout.setCity(address.mainText);
        } else {
            headerLayout.setCity(R.string.location_unknow_positioning);
        }
        headerLayout.setMeccaOrientation(bearing);

        // Each location refresh also reloads the current prayer time into prayerTimeLiveData.
        homeViewModel.loadPrayerTime();
    }

    private List<TabInfo> createTabs() {
        final ArrayList<TabInfo> tabInfos = new ArrayList<>();
        // Insertion order fixes page indices: music is 0 and moments is 1, which onPageSelected
        // depends on.
        tabInfos.add(new TabInfo(TabPagerAdapter.TYPE_MUSIC,
                getResources().getString(R.string.tab_music)));
        tabInfos.add(new TabInfo(TabPagerAdapter.TYPE_MOMENT,
                getResources().getString(R.string.tab_video)));
        return tabInfos;
    }

    private void setupTabs() {
        // The adapter gets its pages first, then the tab strip is notified so it picks up the new
        // pages, then tab 0 is selected.
        pagerAdapter.setTabs(createTabs());
        tabLayout.getTabLayout().notifyDataSetChanged();
        setCurrentTab(0);
    }

    private void setupViewPager() {
        // The null guard creates the adapter only once, so a repeated call keeps the existing
        // pages; the child fragment manager makes the page fragments children of this fragment.
        if (pagerAdapter == null) {
            ArrayList<String> mTabList = createTabTitles();
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Only the title count is used: createTabTitles returns two entries, so equal tab
            // spacing is turned on.
            tabLayout.getTabLayout().setTabSpaceEqual(mTabList.size() > 1);

            tabLayout.setViewPager(viewPager);
        }
    }

    public void setCurrentTab(int index) {
        // Ignored before the fragment is attached and for any index outside 0 to getCount() - 1;
        // for example, index 2 is ignored with two tabs.
        if (!isAdded()) {
            return;
        }
        if (index >= 0 && index < pagerAdapter.getCount()) {
            tabLayout.getTabLayout().setCurrentTab(index);
            onTabSelected(0);
        }
    }

    private void onTabSelected(int index) {
    }

    private ArrayList<String> createTabTitles() {
        ArrayList<String> tabList = new ArrayList<>();
        tabList.add("热门");
        tabList.add("我的");
        return tabList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compass updates run only between onResume and onPause, which is while the compass
        // observer can show them.
        qiblaViewModel.startListening();
    }

    @Override
    public void onPause() {
        qiblaViewModel.stopListening();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current page fragment gets the result first, so a page that asked for permissions
        // itself sees the answer; EasyPermissions then reports to this fragment's callbacks.
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwarded to the page most recently set as primary by the adapter, if there is one.
        if (pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }
    }

    /**
     * A page's type, which createFragment maps to a fragment, and the title shown on its tab.
     */
    private static final class TabInfo {
        public final int type;
        public final String sName;

        private TabInfo(final int type, final String sName) {
            this.type = type;
            this.sName = sName;
        }
    }

    /**
     * Builds pages from a list of TabInfo; as a FragmentStatePagerAdapter it may destroy
     * off-screen page fragments and keep only their saved state.
     */
    private static final class TabPagerAdapter extends FragmentStatePagerAdapter {
        public static final int TYPE_MOMENT = 1;
        public static final int TYPE_MUSIC = 2;

        private Fragment currentFragment;
        private List<TabInfo> tabs;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            tabs = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment for the tab's type instead of reusing one.
            return createFragment(tabs.get(position).type);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).sName;
        }

        public void setTabs(List<TabInfo> tabs) {
            if (this.tabs == null) {
                this.tabs = new ArrayList<>();
            } else {
                // The list is replaced in place, and notifyDataSetChanged tells the pager that the
                // page count and titles changed.
                this.tabs.clear();
            }
            this.tabs.addAll(tabs);
            notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this with the page being shown, so currentFragment follows the
            // selected page for permission and hidden-state forwarding.
            currentFragment = (Fragment) object;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        Fragment createFragment(int type) {
            // Any type other than TYPE_MUSIC, including TYPE_MOMENT, gives the moment list.
            if (type == TYPE_MUSIC) {
                return MusicListFragment.newInstance();
            } else {
                return MomentListFragment.newInstance();
            }
        }
    }
}
