/*
 * Grey, centred overlay for video playback errors. showError shows or hides its icon, message and
 * retry text one by one, and taps on the icon or the message go to one listener supplied by the
 * caller.
 */
package com.dalvitix.muslim.biz.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvitix.muslim.R;

/**
 * 视频播放错误布局
 *
 */

public class VideoErrorLayout extends RelativeLayout {
    private ImageView errorIconView;
    private TextView tryText;
    private TextView errorInfoText;

    public VideoErrorLayout(Context context) {
        // Both shorter constructors chain into the three-argument one, so all setup happens in one
        // place.
        this(context, null);
    }

    public VideoErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#888888"));
        inflate(context, R.layout.kv_video_error_layout, this);
        tryText = findViewById(R.id.try_tv);
        errorInfoText = findViewById(R.id.error_info_tv);
        errorIconView = findViewById(R.id.error_icon_iv);
    }

    public void showError(int iconId, String errorInfo, String tryText) {
        // A non-positive id hides the icon entirely. A valid id is applied as the view's
        // background drawable rather than as its image.
        if (iconId > 0) {
            errorIconView.setBackgroundDrawable(getResources().getDrawable(iconId));
            errorIconView.setVisibility(VISIBLE);
        } else {
            errorIconView.setVisibility(GONE);
        }

        // Null or empty text sets the view to GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(errorInfo)) {
            errorInfoText.setText(errorInfo);
            errorInfoText.setVisibility(VISIBLE);
        } else {
            errorInfoText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(tryText)) {
            this.tryText.setText(tryText);
            this.tryText.setVisibility(VISIBLE);
        } else {
            this.tryText.setVisibility(GONE);
        }
    }

    /**
     * The retry text gets no listener here; only the message and the icon respond to taps.
     */
    public void setErrorOnClickListener(OnClickListener onClickListener) {
        errorInfoText.setOnClickListener(onClickListener);
        errorIconView.setOnClickListener(onClickListener);
    }
}
