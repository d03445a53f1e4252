/*
 * Re-exports ids from this package's generated R class, named without an import, under nested
 * classes named after R's own. Widget code can then refer to resources through one place.
 * Styleable arrays and their index constants go together: an array is passed to
 * obtainStyledAttributes, and each index constant gives an attribute's position in the resulting
 * TypedArray. Both styleable and Styleable exist as separate classes with different entries, so a
 * lookup must use the class that holds it.
 */
package com.yy.mobile.framework;

/**
 * This module's resources under the names its widgets use; the values are the generated R's.
 */
public final class ResourceIds {

    /**
     * View ids, to be passed to findViewById or compared with a view's id.
     */
    public static final class id {
        public static final int sound_wave = R.id.sound_wave;
        public static final int voice_btn = R.id.voice_btn;
        public static final int yy_bigpic_recycled = R.id.yy_bigpic_recycled;
    }

    /**
     * Layout ids for inflation.
     */
    public static final class layout {
        public static final int widget_touch_voice = R.layout.widget_touch_voice;
    }

    /**
     * Drawable ids, resolved to drawables through the resources or a context.
     */
    public static final class drawable {
        public static final int icon_loading = R.drawable.icon_loading;
        public static final int pressed_recycle_round_corner_pressed_selector = R.drawable.pressed_recycle_round_corner_pressed_selector;
        public static final int pressedpecycle_pressed_selector = R.drawable.pressedpecycle_pressed_selector;
        public static final int touch_voice_btn_pressed = R.drawable.touch_voice_btn_pressed;
        public static final int touch_voice_btn_unpressed = R.drawable.touch_voice_btn_unpressed;
    }

    /**
     * Dimension ids; the size in pixels comes from the resources at run time, so it follows screen
     * density.
     */
    public static final class dimen {
        public static final int navigation_bar1_height = R.dimen.navigation_bar1_height;
        public static final int person_page_bottom1_height = R.dimen.person_page_bottom1_height;
        public static final int person_page_tab_strip1_height = R.dimen.person_page_tab_strip1_height;
    }

    public static final class styleable {
        /**
         * The int[] is the same array object as in R, not a copy. Pass it to
         * obtainStyledAttributes; the int constants after it are positions in it, valid only with
         * the TypedArray it produces.
         */
        public static final int[] CircleImageView = R.styleable.CircleImageView;
        /**
         * For example, CircleImageView_border_color indexes the TypedArray obtained with
         * CircleImageView, not with any other array.
         */
        public static final int CircleImageView_border_color = R.styleable.CircleImageView_border_color;
        public static final int CircleImageView_border_width = R.styleable.CircleImageView_border_width;
        public static final int[] ControlTouchViewPager = R.styleable.ControlTouchViewPager;
        public static final int ControlTouchViewPager_canScroll = R.styleable.ControlTouchViewPager_canScroll;
        public static final int[] CustomGridLayout = R.styleable.CustomGridLayout;
        public static final int CustomGridLayout_gridColumns = R.styleable.CustomGridLayout_gridColumns;
        public static final int CustomGridLayout_gridMargin = R.styleable.CustomGridLayout_gridMargin;
        public static final int[] EasyClearEditText = R.styleable.EasyClearEditText;
        public static final int EasyClearEditText_allowInteractive = R.styleable.EasyClearEditText_allowInteractive;
        public static final int EasyClearEditText_tag = R.styleable.EasyClearEditText_tag;
        public static final int EasyClearEditText_tipsIcon = R.styleable.EasyClearEditText_tipsIcon;
        public static final int[] IcsLinearLayout = R.styleable.IcsLinearLayout;
        public static final int IcsLinearLayout_icsLinearLayout_divider = R.styleable.IcsLinearLayout_icsLinearLayout_divider;
        public static final int IcsLinearLayout_icsLinearLayout_dividerPadding = R.styleable.IcsLinearLayout_icsLinearLayout_dividerPadding;
        public static final int IcsLinearLayout_icsLinearLayout_showDividers = R.styleable.IcsLinearLayout_icsLinearLayout_showDividers;
        public static final int[] MobileLiveFullScreenLinkLayout = R.styleable.MobileLiveFullScreenLinkLayout;
        public static final int MobileLiveFullScreenLinkLayout_layout_link_can_freedom_resize = R.styleable.MobileLiveFullScreenLinkLayout_layout_link_can_freedom_resize;
        public static final int[] TintButton = R.styleable.TintButton;
        public static final int TintButton_bgTint = R.styleable.TintButton_bgTint;
        public static final int TintButton_imgPressedAlpha = R.styleable.TintButton_imgPressedAlpha;
        public static final int TintButton_imgTint = R.styleable.TintButton_imgTint;
    }

    /**
     * Holds the Arc entries, separate from styleable, so they are reached only through this class
     * name.
     */
    public static final class Styleable {
        /**
         * Same pairing as above: ArcHeader's index constants fit only the TypedArray obtained with
         * ArcHeader, and ArcLayout's only with ArcLayout.
         */
        public static final int[] ArcHeader = R.styleable.ArcHeader;
        public static final int ArcHeader_arc_corner = R.styleable.ArcHeader_arc_corner;
        public static final int ArcHeader_arc_cropDirection = R.styleable.ArcHeader_arc_cropDirection;
        public static final int ArcHeader_arc_height = R.styleable.ArcHeader_arc_height;
        public static final int[] ArcLayout = R.styleable.ArcLayout;
        public static final int ArcLayout_childSize = R.styleable.ArcLayout_childSize;
        public static final int ArcLayout_fromDegrees = R.styleable.ArcLayout_fromDegrees;
        public static final int ArcLayout_toDegrees = R.styleable.ArcLayout_toDegrees;
    }
}
