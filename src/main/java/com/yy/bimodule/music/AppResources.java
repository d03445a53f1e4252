/*
 * Copies the music module's resource ids from its generated R into holder classes grouped by kind:
 * strings, layouts, view ids, drawables and colors. Callers read them through the holder and field
 * names, so each value follows R when it is regenerated and none of the numbers is fixed here.
 */
package com.yy.bimodule.music;

/**
 * The music module's resource ids under the holder names its classes use; each field is the
 * generated R's.
 */
public final class AppResources {

    /**
     * String resources of the module; each field carries the R.string id of the same name, so
     * renaming a string in the resources needs the matching field renamed here too.
     */
    public static final class StringRes {
        public static final int file_loader_local_path_error = R.string.file_loader_local_path_error;
        public static final int file_loader_url_error = R.string.file_loader_url_error;
        public static final int load_nor_net_null = R.string.load_nor_net_null;
        public static final int ms_are_you_sure_to_clear_all_records = R.string.ms_are_you_sure_to_clear_all_records;
        public static final int ms_are_you_sure_to_unapply = R.string.ms_are_you_sure_to_unapply;
        public static final int ms_cancel = R.string.ms_cancel;
        public static final int ms_confirm = R.string.ms_confirm;
        public static final int ms_data_source_is_not_set = R.string.ms_data_source_is_not_set;
        public static final int ms_keyword_length_limited = R.string.ms_keyword_length_limited;
        public static final int ms_load_failed_by = R.string.ms_load_failed_by;
        public static final int ms_loaded_fail_and_retry = R.string.ms_loaded_fail_and_retry;
        public static final int ms_network_error_and_retry = R.string.ms_network_error_and_retry;
        public static final int ms_no = R.string.ms_no;
        public static final int ms_please_input_keyword = R.string.ms_please_input_keyword;
        public static final int ms_search_result_is_empty = R.string.ms_search_result_is_empty;
        public static final int ms_searching = R.string.ms_searching;
        public static final int ms_str_download_fail = R.string.ms_str_download_fail;
        public static final int ms_str_error_for_file_path = R.string.ms_str_error_for_file_path;
        public static final int ms_yes = R.string.ms_yes;
        public static final int music_download_progress_apply = R.string.music_download_progress_apply;
        public static final int music_download_progress_download = R.string.music_download_progress_download;
        public static final int music_download_progress_loading = R.string.music_download_progress_loading;
        public static final int music_download_progress_retry = R.string.music_download_progress_retry;
        public static final int music_download_progress_used = R.string.music_download_progress_used;
        public static final int net_error_tip = R.string.net_error_tip;
        public static final int str_load_fail_and_retry = R.string.str_load_fail_and_retry;
        public static final int str_null_data = R.string.str_null_data;
    }

    /**
     * Layout, LayoutRes and layout all hold layout ids; a field moved to another holder breaks
     * every reference written with its old holder name.
     */
    public static final class Layout {
        public static final int music_search_activity = R.layout.music_search_activity;
    }

    public static final class LayoutRes {
        public static final int music_list_fragment = R.layout.music_list_fragment;
    }

    /**
     * Lowercase holder for two more layouts; its name differs from Layout only by case, which Java
     * keeps apart as a separate class.
     */
    public static final class layout {
        public static final int music_download_progress_layout = R.layout.music_download_progress_layout;
        public static final int music_multi_status_view = R.layout.music_multi_status_view;
    }

    /**
     * View ids; recycler_view is also in IdRes, and both fields are set from the same R.id entry,
     * so they hold the same value.
     */
    public static final class Id {
        public static final int history_rv = R.id.history_rv;
        public static final int iv_delete_history_keywords = R.id.iv_delete_history_keywords;
        public static final int iv_delete_search_keyword_btn = R.id.iv_delete_search_keyword_btn;
        public static final int keyword_et = R.id.keyword_et;
        public static final int keyword_record_vg = R.id.keyword_record_vg;
        public static final int recycler_view = R.id.recycler_view;
        public static final int return_iv = R.id.return_iv;
        public static final int root_layout = R.id.root_layout;
        public static final int search_btn = R.id.search_btn;
        public static final int tv_recent_text = R.id.tv_recent_text;
    }

    public static final class IdRes {
        public static final int ptr_frame_layout = R.id.ptr_frame_layout;
        public static final int recycler_view = R.id.recycler_view;
    }

    /**
     * Lowercase id holder; names such as empty_layout also exist in
     * com.yy.commonui.AppResources.Id, but those fields read that package's R, so code must use
     * the holder of the package it means.
     */
    public static final class id {
        public static final int empty_image_view = R.id.empty_image_view;
        public static final int empty_layout = R.id.empty_layout;
        public static final int empty_text_view = R.id.empty_text_view;
        public static final int error_image_view = R.id.error_image_view;
        public static final int error_layout = R.id.error_layout;
        public static final int error_text_view = R.id.error_text_view;
        public static final int loading_layout = R.id.loading_layout;
        public static final int loading_progress_bar = R.id.loading_progress_bar;
        public static final int loading_text_view = R.id.loading_text_view;
        public static final int progress_tv = R.id.progress_tv;
        public static final int progressbar = R.id.progressbar;
    }

    /**
     * Drawable and drawable are separate classes that both hold drawable ids; a caller must use
     * the one whose field it references.
     */
    public static final class Drawable {
        public static final int music_icon_empty_comment = R.drawable.music_icon_empty_comment;
    }

    public static final class drawable {
        public static final int music_download_progress_origin_corner_shaper = R.drawable.music_download_progress_origin_corner_shaper;
        public static final int music_download_progress_origin_solid_corner_shaper = R.drawable.music_download_progress_origin_solid_corner_shaper;
        public static final int music_download_progress_pink_corner_shaper = R.drawable.music_download_progress_pink_corner_shaper;
    }

    /**
     * These are color resource ids, not color values; they have to be resolved through a Context
     * or Resources before they can be drawn.
     */
    public static final class color {
        public static final int color_ff3333 = R.color.color_ff3333;
        public static final int primary_accent_color = R.color.primary_accent_color;
        public static final int primary_bg = R.color.primary_bg;
    }
}
