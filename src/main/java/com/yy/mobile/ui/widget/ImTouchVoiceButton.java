/*
 * A hold-to-talk button: a touch that starts inside the inflated voice image starts a recording,
 * leaving and re-entering the image toggles a drag-out state, and lifting the finger ends the
 * recording. Each event goes first to the optional listener set through setListener and then to
 * the built-in voiceListener, which shows and animates the sound wave and swaps the button image.
 * The gesture state is kept in isPressed, isDraggedOut and isCancelled, which every up or cancel
 * resets. lastTouchTime enforces a gap of more than 500 ms before a new recording can start.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.mobile.framework.ResourceIds;

public class ImTouchVoiceButton extends RelativeLayout {
    private ImageView voiceButton, soundWave;
    private VoiceListener listener;
    private boolean isPressed;
    private boolean isDraggedOut;
    private boolean isCancelled;
    private float mDownX, mDownY;
    private Rect hitRect = new Rect();
    /**
     * Runs the same start callbacks as a press inside the button, external listener first, but
     * does not set isPressed.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onRecordStart();
            voiceListener.onRecordStart();
        }
    };
    private boolean enabled = true;
    private long lastTouchTime = 0;
    private boolean ignoreTouch = false;

    public ImTouchVoiceButton(Context context) {
        super(context);
        init();
    }

    public ImTouchVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImTouchVoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.layout.widget_touch_voice, this, true);
        voiceButton = (ImageView) findViewById(ResourceIds.id.voice_btn);
        soundWave = (ImageView) findViewById(ResourceIds.id.sound_wave);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setListener(VoiceListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMask = event.getActionMasked();

        // While this flag is set, events are swallowed until the gesture ends with an up or
        // cancel, which clears it.
        if (ignoreTouch) {
            if (actionMask == MotionEvent.ACTION_UP || actionMask == MotionEvent.ACTION_CANCEL) {
                ignoreTouch = false;
            }
            return false;
        }

        float x = event.getRawX();
        float y = event.getRawY();

        // The rectangle is measured again at every touch event, so layout shifts are followed.
        voiceButton.getGlobalVisibleRect(hitRect);

        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                long nowTime = SystemClock.elapsedRealtime(); //开机时间，不能被更改，包括Suspend的时间
                // Example: released at 3000 ms and pressed again at 3300 ms gives a gap of 300,
                // which is not over 500, so nothing starts and lastTouchTime stays at 3000.
                if (hitRect.contains((int) x, (int) y)) {
                    if (nowTime - lastTouchTime > 500) { //两次录音之间至少隔0.5s
                        lastTouchTime = nowTime;

                        if (listener != null)
                            listener.onRecordStart();
                        voiceListener.onRecordStart();

                        isPressed = true;
                        // isCancelled stays true while the finger is inside the button; it is the
                        // value onRecordEnd receives on release.
                        isCancelled = true;
                    }
                } else {
                    // A press outside the button still restarts the window, but only after the
                    // window has expired.
                    if (nowTime - lastTouchTime > 500) {
                        lastTouchTime = nowTime;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // isDraggedOut makes each crossing fire once: a drag out only while pressed, and a
                // drag back only after a drag out.
                if (!isDraggedOut && isPressed && !hitRect.contains((int) x, (int) y)) {
                    isDraggedOut = true;
                    isCancelled = false;
                    if (listener != null)
                        listener.onDragOut();
                    voiceListener.onDragOut();
                } else if (hitRect.contains((int) x, (int) y) && isDraggedOut && !isCancelled) {
                    isDraggedOut = false;
                    isCancelled = true;
                    if (listener != null)
                        listener.onDragBack();
                    voiceListener.onDragBack();
                }
                break;
            case MotionEvent.ACTION_UP:
                mDownX = 0;
                mDownY = 0;
                // Every up restamps the time, so the gap is measured from the release.
                lastTouchTime = SystemClock.elapsedRealtime();
                // Only a gesture that actually started a recording reports an end; it passes true
                // if released inside and false if released after dragging out.
                if (isPressed) {
                    if (listener != null)
                        listener.onRecordEnd(isCancelled);
                    voiceListener.onRecordEnd(isCancelled);
                }
                isPressed = false;
                isDraggedOut = false;
                isCancelled = false;
                break;
            // Cancel clears the state and restarts the 500 ms window. A recording started by this
            // gesture is ended as if released after dragging out.
            case MotionEvent.ACTION_CANCEL:
                mDownX = 0;
                mDownY = 0;
                if (isPressed) {
                    if (listener != null)
                        listener.onRecordEnd(false);
                    voiceListener.onRecordEnd(false);
                }
                isPressed = false;
                isDraggedOut = false;
                isCancelled = false;

                lastTouchTime = SystemClock.elapsedRealtime();
                break;
            default:
                break;
        }

        // Consuming every event, including a down outside the button, keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    public static interface VoiceListener {
        public void onRecordStart();

        public void onRecordEnd(boolean isCancelled);

        public void onDragOut();

        public void onDragBack();
    }

    /**
     * Built-in visual feedback, called after the external listener for each event.
     */
    private VoiceListener voiceListener = new VoiceListener() {
        @Override
        public void onRecordStart() {
            soundWave.setVisibility(View.VISIBLE);
            // The animation starts only if the image's drawable is an AnimationDrawable;
            // visibility changes either way.
            if (soundWave.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) soundWave.getDrawable()).start();
            }
        }

        @Override
        public void onRecordEnd(boolean isCancelled) {
            if (soundWave.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) soundWave.getDrawable()).stop();
            }
            soundWave.setVisibility(View.GONE);
            // Ending always restores the unpressed image, whatever drag state the gesture ended
            // in.
            voiceButton.setImageResource(ResourceIds.drawable.touch_voice_btn_unpressed);
        }

        @Override
        public void onDragOut() {
            voiceButton.setImageResource(ResourceIds.drawable.touch_voice_btn_pressed);
        }

        @Override
        public void onDragBack() {
            voiceButton.setImageResource(ResourceIds.drawable.touch_voice_btn_unpressed);
        }
    };
}
