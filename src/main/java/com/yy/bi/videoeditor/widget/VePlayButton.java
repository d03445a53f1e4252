/*
 * Image button whose background swaps between a play and a pause selector; every constructor calls
 * pause(), so the play selector shows until play() is called.
 */
package com.yy.bi.videoeditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.yy.bi.videoeditor.R;

public class VePlayButton extends AppCompatImageView {
    public VePlayButton(Context context) {
        super(context);
        pause();
    }

    public VePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        pause();
    }

    public VePlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pause();
    }

    /**
     * Sets the pause selector, shown while in the playing state.
     */
    public void play(){
        setBackgroundResource(R.drawable.ve_video_click_pause_selector);
    }

    public void pause(){
        setBackgroundResource(R.drawable.ve_video_click_play_selector);
    }
}
