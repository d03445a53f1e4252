package com.dalvitix.muslim.biz.home.moment;

import android.view.View;

/**
 * Turns logger callbacks into visibility: leaving full screen (r) sets GONE and entering it (p)
 * sets VISIBLE. The from and info arguments are ignored, and a null view makes both calls no-ops.
 */
public class VisibilityToggler extends EmptyVideoLogger {

    private final View view;

    public VisibilityToggler(View view) {
        this.view = view;
    }

    @Override
    public void r(String from, Object... info) {
        if (view != null){
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void p(String from, Object... info) {
        if (view != null){
            view.setVisibility(View.VISIBLE);
        }

    }
}
