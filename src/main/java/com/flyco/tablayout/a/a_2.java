package com.flyco.tablayout.a;

import android.support.annotation.DrawableRes;

/**
 * Text and two resource ids describing a tab.
 */
public interface a_2 {
    String aeN();
    /**
     * aeO and aeP each return one id; neither carries aeN's text.
     */
    @DrawableRes int aeO();
    @DrawableRes int aeP();
}
