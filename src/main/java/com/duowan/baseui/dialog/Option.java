/*
 * A titled menu entry with a click callback and a highlight flag; the two-argument constructor
 * leaves isHighLight at false.
 */
package com.duowan.baseui.dialog;

import java.io.Serializable;

public class Option implements Serializable {

    public String title;
    public ClickListener listener;
    public boolean isHighLight;

    public Option(String title, ClickListener listener) {
        this.title = title;
        this.listener = listener;
    }
    public Option(String title, ClickListener listener, boolean isHighLight) {
        this.title = title;
        this.listener = listener;
        this.isHighLight = isHighLight;
    }

    public interface ClickListener {
        void onClick();
    }
}
