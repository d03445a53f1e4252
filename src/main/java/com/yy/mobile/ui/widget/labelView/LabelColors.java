/*
 * Holds a few fixed colours as ARGB ints, parsed from hex strings once when the class loads, for
 * label styling.
 */
package com.yy.mobile.ui.widget.labelView;

import android.graphics.Color;

public class LabelColors {
	public final static int SKY_BLUE = Color.parseColor("#00BFFF");
	public final static int TRANSLUCENT_GREY = Color.parseColor("#88363636");
	public final static int BLACK = Color.parseColor("#000000");
	public final static int WHITE = Color.parseColor("#ffffff");
}
