/*
 * ScrollView that lets its first child be dragged past the top or bottom edge and springs it back
 * on release. onLayout keeps the child's resting bounds. dispatchTouchEvent records on ACTION_DOWN
 * whether the view is at an edge, and on ACTION_MOVE shifts the child by a fraction of the drag
 * once the finger pulls away from that edge. On ACTION_UP or ACTION_CANCEL it animates the child
 * and lays it out at its resting bounds again. Every event is still passed to ScrollView
 * afterwards, so normal scrolling continues.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {

    private int mTouchSlop;

    /**
     * Resting bounds of the content child, refreshed on every layout pass and used both as the
     * base for the pull offset and as the rebound target.
     */
    private Rect contentRect = new Rect();
    private View contentView;

    private float lastTouchY;

    private boolean atTop = false;
    private boolean atBottom = false;

    private boolean pulled = false;

    public BounceScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is bounced; with no child, contentView stays null and touch
            // handling falls through to ScrollView.
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (contentView == null) {
            return;
        }

        contentRect.set(
                contentView.getLeft(),
                contentView.getTop(),
                contentView.getRight(),
                contentView.getBottom()
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While not at an edge, the start point follows the finger, so the pull distance
                // is measured from where an edge was first reached.
                if (!atTop && !atBottom) {
                    lastTouchY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                } else {
                    int deltaY = (int) (ev.getY() - lastTouchY);
                    // Only drags away from the edge count: down at the top, up at the bottom, and
                    // either way when the content fits inside the view so both flags are true.
                    if (
                            (atTop && deltaY > 0) ||
                                    (atBottom && deltaY < 0) ||
                                    (atBottom && atTop)
                            ) {

                        if (Math.abs(deltaY) > mTouchSlop) {
                            // Content moves 30% of the finger travel; with a touch slop of 16 px,
                            // a 100 px drag gives offset 30, while drags of 16 px or less move
                            // nothing.
                            int offset = (int) (deltaY * 0.3f);
                            contentView.layout(
                                    contentRect.left,
                                    contentRect.top + offset,
                                    contentRect.right,
                                    contentRect.bottom + offset
                            );
                            pulled = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled) {
                    // getTop() is read before the layout reset below, so the animation starts at
                    // the displaced position and ends at the resting top.
                    TranslateAnimation rebound = new TranslateAnimation(0,
                            0, contentView.getTop(), contentRect.top);
                    rebound.setDuration(200);
                    contentView.startAnimation(rebound);
                    contentView.layout(contentRect.left, contentRect.top,
                            contentRect.right, contentRect.bottom);

                    atTop = false;
                    atBottom = false;
                    pulled = false;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        // True at scroll 0, and also whenever the content is shorter than the visible height plus
        // scroll, which includes content that fits without scrolling.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isAtBottom() {
        // True once the visible bottom reaches the content bottom; for example, content 1000, view
        // 400 and scroll 600 give 1000 <= 1000.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
