/*
 * Home-page header that shows the current city, the next prayer's name and clock time with a live
 * countdown to it, and a small qibla compass, and that fades out as the app bar it sits in
 * collapses. Host code pushes data in through the setters, which delegate to child views. It also
 * registers one click listener and one countdown listener, which receive events forwarded from the
 * children. The fade only happens once this layout is added as an offset listener to an
 * AppBarLayout.
 */
package com.dalvitix.muslim.biz.home.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.biz.prayer.widget.CountDownTextView;
import com.yy.commonutil.util.DisplayUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 首页顶部
 */

public class MainHeaderLayout extends LinearLayout implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Fade distance in pixels: the header reaches alpha 0 once the app bar has scrolled up by this
     * amount.
     */
    private final float headerHeight = DisplayUtil.dpToPx(142.0F);
    private LinearLayout locationLayout;
    private TextView locationText;
    private LinearLayout feedbackLayout;
    private TextView prayerTimeText;
    private CountDownTextView leaveTimeText;
    private TextView viewAllPrayerTimeText;
    private SmallQiblaView qiblaView;
    /**
     * Reused by every setLastPrayerTime call to split a millisecond timestamp into hour and minute
     * in the device's default time zone.
     */
    private Calendar calendar = new GregorianCalendar();

    private OnClickListener clickListener;
    private CountDownTextView.OnCountDownCompleteListener countDownCompleteListener;

    public MainHeaderLayout(Context context) {
        super(context, null);
        init(context);
    }

    public MainHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public MainHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after the field initializers, so clickForwarder and countDownForwarder already exist
     * when they are attached to the children here.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_main_pager_header, this);
        setOrientation(LinearLayout.VERTICAL);
        locationLayout = findViewById(R.id.home_location_ll);
        locationText = findViewById(R.id.home_location_tv);
        feedbackLayout = findViewById(R.id.home_feedback_ll);
        prayerTimeText = findViewById(R.id.home_prayer_time_tv);
        leaveTimeText = findViewById(R.id.home_prayer_leave_time_tv);
        viewAllPrayerTimeText = findViewById(R.id.home_view_all_prayer_time_tv);
        qiblaView = findViewById(R.id.home_qibla_view);

        locationLayout.setOnClickListener(clickForwarder);
        feedbackLayout.setOnClickListener(clickForwarder);
        viewAllPrayerTimeText.setOnClickListener(clickForwarder);
        qiblaView.setOnClickListener(clickForwarder);

        leaveTimeText.setOnCountDownCompleteListener(countDownForwarder);
    }

    /**
     * Stores the listener instead of passing it to super, so clicks on the header's own background
     * are not reported. Only the four child views forward clicks, and the listener receives that
     * child view so it can branch on its id.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setOnCountDownCompleteListener(CountDownTextView.OnCountDownCompleteListener l) {
        countDownCompleteListener = l;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            setAlpha(1);
        } else {
            // verticalOffset is zero or negative while collapsing, so this equals 1 + offset /
            // headerHeight; e.g. with headerHeight 426 px, an offset of -213 gives alpha 0.5 and
            // -426 gives 0.
            setAlpha(1 - (-1 / headerHeight) * verticalOffset);
        }
    }

    public void setCompassOrientation(float orientation) {
        qiblaView.setCompassOrientation(orientation);
    }

    public void setMeccaOrientation(float orientation) {
        qiblaView.setMeccaOrientation(orientation);
    }

    public void setCity(String city) {
        locationText.setText(city);
    }

    public void setCity(int resId) {
        locationText.setText(resId);
    }

    public void setLastPrayerTime(PrayerTimeItem prayerTimeItem) {
        // A null item or a time of -1 means no prayer is known, so the countdown is stopped and
        // placeholders are shown instead.
        if (prayerTimeItem == null || prayerTimeItem.time == -1) {
            leaveTimeText.stopUpdating();
            leaveTimeText.setText("--:--:--");
            prayerTimeText.setText("****");
        } else {
            calendar.setTimeInMillis(prayerTimeItem.time);
            String time = String.format("%02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            leaveTimeText.startCountDown(prayerTimeItem.time);
            // name is a string resource id; its text and the formatted time fill the two arguments
            // of home_last_prayer_time.
            String prayerText = getResources().getString(prayerTimeItem.name);
            String text = getResources().getString(R.string.home_last_prayer_time, prayerText, time);
            prayerTimeText.setText(text);
        }
    }

    private OnClickListener clickForwarder = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    private CountDownTextView.OnCountDownCompleteListener countDownForwarder = new CountDownTextView.OnCountDownCompleteListener() {
        @Override
        public void onCountDownComplete(CountDownTextView textView) {
            if (countDownCompleteListener != null) {
                countDownCompleteListener.onCountDownComplete(textView);
            }
        }
    };
}
