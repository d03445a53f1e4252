/*
 * Drives the prayer calendar screen: the location, the Gregorian and Hijri dates, a month calendar
 * and the list of prayer times for the selected day. It shares an activity-scoped PrayerViewModel.
 * Date selections and EventBus events push the date into the model and ask it to reload, and the
 * loaded list comes back through LiveData to the adapter. Views are bound in onCreateView, the
 * model and adapter in onActivityCreated, and the first refresh runs only after both.
 */
package com.dalvitix.muslim.biz.prayer;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavo.arch.CallResult;
import com.dralavo.arch.ComponentRegistry;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.event.AddressEvent;
import com.dalvitix.muslim.base.event.MusicStopEvent;
import com.dalvitix.muslim.base.event.ResetEvent;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ThreadUtil;
import com.dalvitix.muslim.calendar.listener.CalendarDateListener;
import com.dalvitix.muslim.calendar.month.MonthCalendarView;
import com.dalvitix.muslim.calendar.schedule.ScheduleLayout;
import com.dalvitix.muslim.util.floatwindow.FloatWindowPermissionManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrayerFragment extends Fragment implements View.OnClickListener, CalendarDateListener {
    private ImageView calendarBgIv;
    private ImageView settingIv;
    private TextView currLocationTv, todayTv;
    private View currLocationLayout;
    private TextView gregorianDateTv, gregorianDayTv, islamicDateTv;
    private RecyclerView mRecyclerView;
    private PrayerTimeAdapter adapter;
    private ScheduleLayout scheduleLayout;
    private MonthCalendarView monthCalendarView;

    private PrayerViewModel viewModel;

    /**
     * Lambda that forwards each emitted result to updatePrayerTimes.
     */
    private Observer<CallResult<List<PrayerTimeItem>>> prayerTimesObserver = (v) ->
            updatePrayerTimes(v);

    public static PrayerFragment newInstance() {
        return new PrayerFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.prayer_fragment, container, false);
        currLocationLayout = root.findViewById(R.id.curr_location_ll);
        currLocationTv = root.findViewById(R.id.curr_location_tv);
        settingIv = root.findViewById(R.id.prayers_setting_iv);
        gregorianDayTv = root.findViewById(R.id.gregorian_day_tv);
        gregorianDateTv = root.findViewById(R.id.gregorian_date_tv);
        islamicDateTv = root.findViewById(R.id.islamic_date_tv);
        todayTv = root.findViewById(R.id.today_tv);
        calendarBgIv = root.findViewById(R.id.calendar_bg_iv);
        scheduleLayout = root.findViewById(R.id.slSchedule);
        monthCalendarView = root.findViewById(R.id.mcvCalendar);
        mRecyclerView = root.findViewById(R.id.rvScheduleList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        scheduleLayout.setOnCalendarClickListener(this);
        currLocationLayout.setOnClickListener(this);
        settingIv.setOnClickListener(this);
        todayTv.setOnClickListener(this);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its views exist.
        EventBus.getDefault().register(this);
        // Asks for the overlay permission each time the view is created, as long as it is not yet
        // granted.
        checkFloatWindowPermission();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and its loaded data.
        viewModel = ViewModelProviders.of(getActivity()).get(PrayerViewModel.class);

        // LiveData delivers only once this fragment is started, which comes after this method, so
        // the adapter below is set before updatePrayerTimes first runs.
        viewModel.prayerTimes.observe(this, prayerTimesObserver);

        adapter = new PrayerTimeAdapter(getActivity(), viewModel);
        mRecyclerView.setAdapter(adapter);
        // Needs both viewModel and adapter, so it must stay after them.
        refreshData();
    }

    private void updatePrayerTimes(CallResult<List<PrayerTimeItem>> result) {
        // A result without data leaves the current list unchanged.
        if (result.data != null) {
            adapter.setData(result.data);
        }
    }

    /**
     * Resets the selected date to now before updateDates, so the date texts and the loaded prayer
     * times describe today.
     */
    private void refreshData() {
        // false selects the calendar backgrounds rather than the home header ones.
        calendarBgIv.setBackgroundResource(viewModel.getBackgroundRes(false));
        updateLocation(viewModel.getAddressInfo());
        viewModel.updateNow();
        updateDates();
    }

    private void updateDates() {
        // 公历日期和伊斯兰历日期
        showDates(viewModel.getDateTexts());
        // 更新每日时间表
        viewModel.loadPrayerTimes();
    }

    private void showDates(PrayerViewModel.DateTexts dateTexts) {
        gregorianDayTv.setText(dateTexts.dayText);
        gregorianDateTv.setText(dateTexts.monthText);
        islamicDateTv.setText(dateTexts.hijriText);
    }


    private void updateLocation(AddressInfo addressInfo) {
        // A missing address, a missing location or an empty main text each show the
        // positioning-unknown string.
        if (addressInfo == null || addressInfo.location == null || TextUtils.isEmpty(addressInfo.mainText)) {
            currLocationTv.setText(R.string.location_unknow_positioning);
        } else {
            currLocationTv.setText(addressInfo.mainText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.curr_location_ll:
                ComponentRegistry.get(ActivityTracker.class).openLocation(getActivity());
                StatisticsManager.getInstance().onEvent("MainLocationClick");
                break;
            case R.id.prayers_setting_iv:
                ComponentRegistry.get(ActivityTracker.class).openPrayerSetting(getActivity());
                break;
            case R.id.today_tv:
                monthCalendarView.goToToday();
                StatisticsManager.getInstance().onEvent("CalendarTodayClick");
                break;
        }
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        // setTime hands these values to Calendar.set, which treats the month as 0-based.
        viewModel.setTime(year, month, day);
        updateDates();
    }

    @Override
    public void onMonthChanged(int year, int month, int day) {
        viewModel.setTime(year, month, day);
        updateDates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChange(AddressEvent addressEvent) {
        // Shows the address carried by the event, reloads the times for the currently selected
        // date, and recomputes the background from the current time.
        updateLocation(addressEvent.address);
        viewModel.loadPrayerTimes();
        calendarBgIv.setBackgroundResource(viewModel.getBackgroundRes(false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrayerTimeSettingChange(MusicStopEvent event) {
        // Whenever a MusicStopEvent is posted, reloads the prayer times for the selected date and
        // recomputes the background.
        viewModel.loadPrayerTimes();
        calendarBgIv.setBackgroundResource(viewModel.getBackgroundRes(false));
    }

    /**
     * Sticky delivery hands an earlier ResetEvent over on registration; removing it stops it being
     * delivered again to later subscribers, and nothing else is done with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationNoFounc(ResetEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads when the fragment becomes visible again after a fragment transaction hid it.
        if (!hidden) {
            viewModel.loadPrayerTimes();
        }
    }

    private void checkFloatWindowPermission() {
        if (!FloatWindowPermissionManager.getInstance()
                .canShowFloatWindow(getContext())) {
            // The request runs 500 ms later on the main thread instead of during view creation.
            ThreadUtil.getMainHandler().postDelayed(() -> {
                requestFloatWindowPermission();
            }, 500);
        }
    }

    private void requestFloatWindowPermission() {
        FloatWindowPermissionManager.getInstance().requestPermissionWithTip(getActivity());
    }
}
