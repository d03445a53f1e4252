package com.dalvitix.muslim.biz.home.moment;

import android.view.View;

/**
 * Turns logger callbacks into visibility: hide sets GONE and show sets VISIBLE. The from and info
 * arguments are ignored, and a null view makes both calls no-ops.
 */
public class VisibilityToggler extends EmptyVideoLogger {

    private final View view;

    public VisibilityToggler(View view) {
        this.view = view;
    }

    @Override
    public void hide(String from, Object... info) {
        if (view != null){
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(String from, Object... info) {
        if (view != null){
            view.setVisibility(View.VISIBLE);
        }

    }
}
