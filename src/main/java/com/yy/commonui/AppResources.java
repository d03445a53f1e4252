/*
 * Copies ids from this module's generated R into holder classes for view ids, layouts and
 * styleable attributes. Widgets read them through these holders, so each field keeps the name of
 * its R entry and has to change along with it.
 */
package com.yy.commonui;

/**
 * This module's resources under the names its widgets use; the values are the generated R's.
 */
public final class AppResources {

    /**
     * View ids of this module; names such as empty_layout also appear in the music module's
     * holders, but those fields read that package's R, not this one.
     */
    public static final class Id {
        public static final int empty_image_view = R.id.empty_image_view;
        public static final int empty_layout = R.id.empty_layout;
        public static final int empty_text_view = R.id.empty_text_view;
        public static final int error_image_view = R.id.error_image_view;
        public static final int error_layout = R.id.error_layout;
        public static final int error_text_view = R.id.error_text_view;
        public static final int loading_indicator_view = R.id.loading_indicator_view;
        public static final int loading_layout = R.id.loading_layout;
        public static final int loading_progress_bar = R.id.loading_progress_bar;
        public static final int loading_text = R.id.loading_text;
        public static final int loading_text_view = R.id.loading_text_view;
        public static final int me_msg_unread_reddot = R.id.me_msg_unread_reddot;
        public static final int tab_icon = R.id.tab_icon;
        public static final int tab_name = R.id.tab_name;
    }

    /**
     * Layout and Layout2 both hold layout ids; a field moved between them breaks every reference
     * written with the old holder name.
     */
    public static final class Layout {
        public static final int cui_multi_status_view = R.layout.cui_multi_status_view;
    }

    public static final class Layout2 {
        public static final int biu_loading_view = R.layout.biu_loading_view;
        public static final int main_tab_layout = R.layout.main_tab_layout;
        public static final int widget_common_loading_view = R.layout.widget_common_loading_view;
    }

    /**
     * Each int[] is the set of attribute ids passed to obtainStyledAttributes, and each int field
     * is an index into the TypedArray that call returns for its set; for example,
     * MultiStatusView_emptyText is read from the array obtained with MultiStatusView.
     */
    public static final class Styleable {
        public static final int[] MainTabItemLayout = R.styleable.MainTabItemLayout;
        /**
         * android_text is the platform android:text attribute declared inside this set, so it is
         * read from the same TypedArray as the module's own attributes.
         */
        public static final int MainTabItemLayout_android_text = R.styleable.MainTabItemLayout_android_text;
        public static final int MainTabItemLayout_mainTabColor = R.styleable.MainTabItemLayout_mainTabColor;
        public static final int MainTabItemLayout_mainTabIcon = R.styleable.MainTabItemLayout_mainTabIcon;
        public static final int MainTabItemLayout_mainTabIconHeight = R.styleable.MainTabItemLayout_mainTabIconHeight;
        public static final int MainTabItemLayout_mainTabIconWidth = R.styleable.MainTabItemLayout_mainTabIconWidth;
        public static final int MainTabItemLayout_mainTabTextVisibility = R.styleable.MainTabItemLayout_mainTabTextVisibility;
        /**
         * The MultiStatusView_ indexes are valid only in the TypedArray obtained with this array;
         * used with the MainTabItemLayout array, they would point at a different attribute or at
         * none.
         */
        public static final int[] MultiStatusView = R.styleable.MultiStatusView;
        public static final int MultiStatusView_allGravity = R.styleable.MultiStatusView_allGravity;
        public static final int MultiStatusView_allOffsetX = R.styleable.MultiStatusView_allOffsetX;
        public static final int MultiStatusView_allOffsetY = R.styleable.MultiStatusView_allOffsetY;
        public static final int MultiStatusView_emptyDrawable = R.styleable.MultiStatusView_emptyDrawable;
        public static final int MultiStatusView_emptyGravity = R.styleable.MultiStatusView_emptyGravity;
        public static final int MultiStatusView_emptyOffsetX = R.styleable.MultiStatusView_emptyOffsetX;
        public static final int MultiStatusView_emptyOffsetY = R.styleable.MultiStatusView_emptyOffsetY;
        public static final int MultiStatusView_emptyText = R.styleable.MultiStatusView_emptyText;
        public static final int MultiStatusView_emptyTextColor = R.styleable.MultiStatusView_emptyTextColor;
        public static final int MultiStatusView_emptyTextSize = R.styleable.MultiStatusView_emptyTextSize;
        public static final int MultiStatusView_errorDrawable = R.styleable.MultiStatusView_errorDrawable;
        public static final int MultiStatusView_errorGravity = R.styleable.MultiStatusView_errorGravity;
        public static final int MultiStatusView_errorOffsetX = R.styleable.MultiStatusView_errorOffsetX;
        public static final int MultiStatusView_errorOffsetY = R.styleable.MultiStatusView_errorOffsetY;
        public static final int MultiStatusView_errorText = R.styleable.MultiStatusView_errorText;
        public static final int MultiStatusView_errorTextColor = R.styleable.MultiStatusView_errorTextColor;
        public static final int MultiStatusView_errorTextSize = R.styleable.MultiStatusView_errorTextSize;
        public static final int MultiStatusView_loadingGravity = R.styleable.MultiStatusView_loadingGravity;
        public static final int MultiStatusView_loadingIndeterminateDrawable = R.styleable.MultiStatusView_loadingIndeterminateDrawable;
        public static final int MultiStatusView_loadingOffsetX = R.styleable.MultiStatusView_loadingOffsetX;
        public static final int MultiStatusView_loadingOffsetY = R.styleable.MultiStatusView_loadingOffsetY;
        public static final int MultiStatusView_loadingProgressDrawable = R.styleable.MultiStatusView_loadingProgressDrawable;
        public static final int MultiStatusView_loadingText = R.styleable.MultiStatusView_loadingText;
        public static final int MultiStatusView_loadingTextColor = R.styleable.MultiStatusView_loadingTextColor;
        public static final int MultiStatusView_loadingTextSize = R.styleable.MultiStatusView_loadingTextSize;
        public static final int MultiStatusView_status = R.styleable.MultiStatusView_status;
    }
}
