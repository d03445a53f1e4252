/*
 * Constant event names for statistics: OwnReportEventKeys holds two report event names, and
 * ThirdStatKeys holds names for edit results, music selection or restore, and input component
 * failures.
 */
package com.yy.bi.videoeditor.report;

public interface StatKeys {
    public interface OwnReportEventKeys {
        public static final String MATERIAL_LOCAL_VIDEO_EDIT = "素材本地化视频制作";
        public static final String MATERIAL_LOCAL_VIDEO_EDIT_INPUT_FAIL = "素材本地化视频制作UI输入器操作";
    }

    /**
     * Interface fields are implicitly public static final, so these behave the same as the
     * explicitly declared constants above.
     */
    public interface ThirdStatKeys {
        String MaterialLocalVideoEditResultSuccess = "MaterialLocalVideoEditResultSuccess";
        String MaterialLocalVideoEditResultFail = "MaterialLocalVideoEditResultFail";

        String MaterialLocalVideoSelectMusic = "MaterialLocalVideoSelectMusic";
        String MaterialLocalVideoRestoreDefaultMusic = "MaterialLocalVideoRestoreDefaultMusic";
        String MaterialLocalVideoInputComponentFail = "MaterialLocalVideoInputComponentFail";
    }
}
