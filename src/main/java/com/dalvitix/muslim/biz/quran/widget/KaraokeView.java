/*
 * Shows a whole verse as a vertical stack of KaraokeTextView lines and drives their highlighting
 * from a polled progress source. setVerseLyric picks gravity by text direction, then layoutLines
 * measures the full text on one line and, if it is wider than the available width, splits the
 * verse's words into several lyric lines, reusing existing children and hiding extras. Progress
 * and karaoke mode are pushed to every child line. setProgressSource starts a main-thread Runnable
 * that reads the source every 100 ms and turns karaoke mode off while it reports a negative value;
 * clearProgressSource, detaching or hiding the view stops that loop, and becoming visible with a
 * source set restarts it.
 */
package com.dalvitix.muslim.biz.quran.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.VerseLyric;
import com.dalvitix.muslim.base.thread.ResourceHelper;
import com.dalvitix.muslim.base.thread.ScreenScaler;
import com.dalvitix.muslim.base.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class KaraokeView extends LinearLayout {
    /**
     * Text size in pixels, applied to lines created later by createLine.
     */
    private float textSize;
    private int normalColor;
    /**
     * Top padding given to every line except the first.
     */
    private int linePadding;
    private int karaokeCoverColor;
    private int karaokeNormalColor;

    private VerseLyric verseLyric;
    private ProgressSource progressSource;
    /**
     * Last progress, given to newly added lines in addLine.
     */
    private int progress;

    /**
     * Screen width minus a fixed 56 dp margin, recomputed on each layoutLines.
     */
    private int availableWidth;
    /**
     * Cached so setGravity is only called when the text direction changes.
     */
    private int gravity = Gravity.LEFT | Gravity.TOP;

    private boolean karaokeMode = true;


    public KaraokeView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public KaraokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public KaraokeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        textSize = ResourceHelper.dpToPx(16f);
        linePadding = 0;
        karaokeNormalColor = 0xFFBDBDBD;
        karaokeCoverColor = 0xFF408800;
        normalColor = 0xFF101010;
        if (attrs != null) {
            // Styleable values are read by index: 0 text size, 1 normal color, 2 line padding, 3
            // cover color, 4 unsung karaoke color.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KaraokeView);
            textSize = ta.getDimension(0, textSize);
            linePadding = ta.getDimensionPixelSize(2, 0);
            karaokeNormalColor = ta.getColor(4, karaokeNormalColor);
            karaokeCoverColor = ta.getColor(3, karaokeCoverColor);
            normalColor = ta.getColor(1, normalColor);
            ta.recycle();
        }
    }

    public void setVerseLyric(VerseLyric lyric) {
        availableWidth = 0;
        verseLyric = lyric;
        int newGravity = verseLyric.isRTL() ? Gravity.RIGHT | Gravity.TOP : Gravity.LEFT | Gravity.TOP;
        if (newGravity != gravity) {
            gravity = newGravity;
            setGravity(gravity);
        }
        layoutLines();
        // Stores progress 0 and pushes it to every line, so a new verse starts from the beginning.
        setProgress(0);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast requires every child to be a KaraokeTextView; any other child view would
            // throw a ClassCastException.
            KaraokeTextView text = (KaraokeTextView) getChildAt(i);
            text.setProgress(progress);
        }
    }

    public void setKaraokeMode(boolean isKaraoke) {
        karaokeMode = isKaraoke;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            KaraokeTextView text = (KaraokeTextView) getChildAt(i);
            text.setKaraokeMode(isKaraoke);
        }
    }

    public void setTextSize(float newSize) {
        textSize = ResourceHelper.dpToPx(newSize);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            KaraokeTextView text = (KaraokeTextView) getChildAt(i);
            // Children get the value in the TextView default unit, while the field keeps the
            // dp-to-px result for lines created later.
            text.setTextSize(newSize);
        }

    }

    private void layoutLines() {
        if (verseLyric == null) {
            return;
        }

        // Based on the screen width rather than this view's width, so lines can be laid out before
        // the view is measured.
        availableWidth = ScreenScaler.getDisplayMetrics().widthPixels -
                ResourceHelper.dpToPx(56f);
        int usedCount = 0;

        KaraokeTextView line0 = getOrCreateLine(0);
        line0.setText(verseLyric.getContent());
        int line0Width = measureWidth(line0);

        int innerWidth = availableWidth - getPaddingLeft() - getPaddingRight();
        if (line0Width > innerWidth) {
            List<VerseLyric> lines = splitLyric(verseLyric, innerWidth, line0.getPaint());
            line0.setVerseLyric(lines.get(0));
            for (int i = 1; i <= lines.size() - 1; i++) {
                usedCount++;
                KaraokeTextView line = getOrCreateLine(usedCount);
                line.setVerseLyric(lines.get(i));
            }
        } else {
            line0.setVerseLyric(verseLyric);
        }

        // Hide the lines left over from a longer verse
        for (int i = usedCount + 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    // Breaks the verse into lines whose words fit into lineWidth
    private List<VerseLyric> splitLyric(VerseLyric lyric, int lineWidth, TextPaint paint) {
        // Greedy fill, e.g. lineWidth 300, space 5, three words of 120: the first two bring width
        // to 250, the third gives 250 + 120 >= 300, so the line closes and the third word starts a
        // new line at width 125, which is added at the end.
        List<VerseLyric> lines = new ArrayList<>();
        float spaceWidth = paint.measureText(" ");

        VerseLyric line = new VerseLyric(lyric.isRTL());
        float width = 0f;
        for (VerseLyric.LyricWord word : lyric.getWords()) {
            float wordWidth = paint.measureText(word.content);

            if (width + wordWidth >= lineWidth) {
                // A word wider than the whole line, met on an empty line, becomes a line of its
                // own; width stays 0, so it is not added again below.
                if (width < 0.1f) {
                    line.addWord(word);
                }
                lines.add(line);

                line = new VerseLyric(lyric.isRTL());
                if (width > 1f) {
                    line.addWord(word);

                    width = wordWidth + spaceWidth;
                }
            } else {
                line.addWord(word);
                width += wordWidth + spaceWidth;
                // Width includes the trailing space; once it reaches lineWidth the line closes at
                // once and the next word starts fresh.
                if (width >= lineWidth) {
                    lines.add(line);
                    line = new VerseLyric(lyric.isRTL());
                    width = 0f;
                }
            }
        }

        // The last line is kept only if it has width, so an empty trailing line is dropped.
        if (width > 1f) {
            lines.add(line);
        }

        return lines;
    }

    /**
     * Lines are requested in order 0, 1, 2 and so on, so a missing index is always the next child
     * to append.
     */
    private KaraokeTextView getOrCreateLine(int index) {
        KaraokeTextView text;
        if (index >= getChildCount()) {
            text = createLine();
            // Only lines after the first get the top padding.
            addLine(text, index != 0);
        } else {
            text = (KaraokeTextView) getChildAt(index);
        }
        text.setVisibility(VISIBLE);
        return text;
    }

    private void addLine(KaraokeTextView line, boolean hasTopPadding) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        line.setPadding(0, hasTopPadding ? linePadding : 0, 0, 0);
        addView(line, layoutParams);
        // A new line starts at the current progress instead of waiting for the next update.
        line.setProgress(progress);
    }

    private KaraokeTextView createLine() {
        KaraokeTextView line = new KaraokeTextView(getContext());
        line.setKaraokeNormalColor(karaokeNormalColor);
        line.setKaraokeCoverColor(karaokeCoverColor);
        line.setNormalColor(normalColor);
        // textSize is already in pixels, hence the pixel unit.
        line.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        line.setKaraokeMode(karaokeMode);
        // The typeface is chosen by the verse direction when the line is created; reused lines
        // keep it.
        if (verseLyric != null) {
            if (verseLyric.isRTL()) {
                line.setTypeface(ResourceHelper.getUthmaniTypeface(getContext()));
            } else {
                line.setTypeface(ResourceHelper.getRegularTypeface(getContext()));
            }
        }

        return line;
    }

    private int measureWidth(View view) {
        if (view == null) {
            return 0;
        }

        // Passing the UNSPECIFIED constant as both specs lets the line take its natural
        // single-line width.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ProgressSource localProgressSource = progressSource;
            if (localProgressSource == null) {
                return;
            }

            // A negative progress turns karaoke mode off instead of being applied as a position.
            if (localProgressSource.getProgress() < 0) {
                setKaraokeMode(false);
            } else {
                setKaraokeMode(true);
                setProgress(localProgressSource.getProgress());
            }
            // Reposts itself every 100 ms; the loop ends when the source is null or the callbacks
            // are removed.
            ThreadUtil.getMainHandler().postDelayed(progressUpdater, 100);
        }
    };

    public void setProgressSource(ProgressSource progressSource) {
        this.progressSource = progressSource;

        ThreadUtil.getMainHandler().post(progressUpdater);
    }

    public void clearProgressSource() {
        this.progressSource = null;

        ThreadUtil.getMainHandler().removeCallbacks(progressUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling loop so the handler does not keep posting to a detached view.
        ThreadUtil.getMainHandler().removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {
            if (progressSource != null) {
                ThreadUtil.getMainHandler().post(progressUpdater);
            }
        } else {
            ThreadUtil.getMainHandler().removeCallbacks(progressUpdater);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            if (progressSource != null) {
                ThreadUtil.getMainHandler().post(progressUpdater);
            }
        } else {
            ThreadUtil.getMainHandler().removeCallbacks(progressUpdater);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Supplies progress in the lyric's position units; a negative value turns karaoke highlighting
     * off.
     */
    public interface ProgressSource {
        int getProgress();
    }
}
