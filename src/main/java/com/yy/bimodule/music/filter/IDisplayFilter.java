/*
 * Yes-or-no test deciding whether a music entry is shown; every filter must be serializable.
 */
package com.yy.bimodule.music.filter;

import com.yy.bimodule.music.bean.MusicEntry;

import java.io.Serializable;

public interface IDisplayFilter extends Serializable {
    boolean isDisplay(MusicEntry music);
}
