/*
 * Draws one line of verse text whose color shows how far playback has progressed. setVerseLyric
 * sets the text and caches the width of a space, and setProgress then picks one of three states:
 * before the line's start it is all in the unsung color, past its end it is all in the cover
 * color, and in between it is painted with a two-color horizontal gradient split at the summed
 * width of the words already sung. The last progress is kept so that a size change or a new lyric
 * can redraw the split. With karaoke mode off, the shader is removed and a single plain color is
 * used.
 */
package com.dalvitix.muslim.biz.quran.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalvitix.muslim.base.entity.VerseLyric;

public class KaraokeTextView extends AppCompatTextView {
    /**
     * True by default (set in init); while false, setProgress only stores the value.
     */
    private boolean karaokeMode;
    private int karaokeCoverColor;
    private int karaokeNormalColor;
    private int normalColor;

    /**
     * Width of one space in the current paint, added between fully sung words; it is measured in
     * setVerseLyric, so it follows the text size in effect at that time.
     */
    private float spaceWidth;

    private VerseLyric verseLyric;
    /**
     * Last progress, in the same units as the lyric's start and end positions; updateShader
     * replays it.
     */
    private int progress;

    /**
     * Reused on every progress update; only the LinearGradient object is created anew each time.
     */
    private int[] mColors;
    private float[] gradientStops;
    private LinearGradient gradient;


    public KaraokeTextView(Context context) {
        super(context);
        init();
    }

    public KaraokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KaraokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        karaokeCoverColor = 0xFF408800;
        karaokeNormalColor = 0xFFBDBDBD;
        normalColor = 0xFF333333;
        karaokeMode = true;
        mColors = new int[2];
        gradientStops = new float[2];
        gradientStops[0] = 1;
        gradientStops[1] = 1;
        setIncludeFontPadding(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The split ratio is the covered width divided by the measured width, so a new width needs
        // the gradient rebuilt.
        updateShader();
    }

    public void setVerseLyric(VerseLyric lyric) {
        this.verseLyric = lyric;
        spaceWidth = getPaint().measureText(" ");

        setText(verseLyric.getContent());
        updateShader();
    }

    private void updateShader() {
        if (!karaokeMode) {
            getPaint().setShader(null);
            setTextColor(normalColor);
        } else if (progress > 0) {
            setProgress(progress);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (!karaokeMode || verseLyric == null) {
            return;
        }

        if (progress <= verseLyric.getStartPosition()) {
            getPaint().setShader(null);
            setTextColor(karaokeNormalColor);
        } else if (progress < verseLyric.getEndPosition()) {
            // Width of the text already sung, up to the current position inside the active word
            float coverWidth = 0f;
            for (VerseLyric.LyricWord word : verseLyric.getWords()) {
                // Word widths are measured lazily and cached on the word object, so a zero width
                // means not yet measured.
                if (word.textWidth == 0) {
                    word.textWidth = getPaint().measureText(word.content);
                }

                if (progress <= word.endPosition) {
                    // Partial word scales linearly with time, e.g. width 80, start 1000, end 2000,
                    // progress 1500 gives 80 * 500 / 1000 = 40 px.
                    coverWidth += word.textWidth * (progress - word.startPosition) / (word.endPosition - word.startPosition);
                    break;
                } else {
                    coverWidth += word.textWidth + spaceWidth;
                }
            }

            // For right-to-left text the sung part sits on the right, so the color order flips and
            // the split is measured from the right edge.
            if (verseLyric.isRTL()) {
                mColors[0] = karaokeNormalColor;
                mColors[1] = karaokeCoverColor;
            } else {
                mColors[0] = karaokeCoverColor;
                mColors[1] = karaokeNormalColor;
            }

            if (verseLyric.isRTL()) {
                // E.g. measured width 300 and covered 120 puts the split at 180, with the unsung
                // color left of it and the cover color right of it.
                coverWidth = getMeasuredWidth() - coverWidth;
            }
            float ratio = coverWidth * 1.0f / getMeasuredWidth();
            // Two almost equal stops give a hard edge between the two colors
            gradientStops[0] = ratio + 0.001f;
            gradientStops[1] = ratio - 0.001f;
            // The gradient spans the full measured width; CLAMP keeps the end colors beyond the
            // stops.
            gradient = new LinearGradient(0f, 0f, getMeasuredWidth(), 0f, mColors, gradientStops, Shader.TileMode.CLAMP);
            // With a shader set, only the alpha of the paint color is used, so an opaque color
            // keeps the gradient fully opaque.
            setTextColor(Color.BLACK);
            getPaint().setShader(gradient);
        } else {
            getPaint().setShader(null);
            setTextColor(karaokeCoverColor);
        }

        invalidate();
    }

    public void setKaraokeMode(boolean isKaraoke) {
        karaokeMode = isKaraoke;
        // Turning the mode on does not repaint by itself; the next setProgress call restores the
        // karaoke colors.
        if (!karaokeMode) {
            getPaint().setShader(null);
            setTextColor(normalColor);

            postInvalidate();
        }
    }

    /**
     * These color setters only store the value; it shows on the next setProgress or setKaraokeMode
     * call.
     */
    public void setKaraokeCoverColor(int karaokeCoverColor) {
        this.karaokeCoverColor = karaokeCoverColor;
    }

    public void setKaraokeNormalColor(int karaokeNormalColor) {
        this.karaokeNormalColor = karaokeNormalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
