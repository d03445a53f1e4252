/*
 * Validates VideoEditOptions before building the editing fragment. checkOptions rejects missing
 * fields, checkFiles verifies the resource and font directories on disk, and
 * VideoEditFragment.newInstance runs only if both pass. Every failure is a VideoEditException
 * carrying a localized message and a developer message.
 */
package com.yy.bi.videoeditor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.yy.bi.videoeditor.bean.VideoEditOptions;

import java.io.File;

public class VideoEditFragmentFactory {

    /**
     * checkOptions must run first, because checkFiles reads options.inputResourcePath without
     * checking options or the path for null.
     */
    public static Fragment createFragment(Context context, @NonNull VideoEditOptions options)
            throws VideoEditException {
        checkOptions(context, options);
        checkFiles(context, options);
        return VideoEditFragment.newInstance(options);
    }

    /**
     * Fields are checked in a fixed order and the first failure throws, each with its own string
     * resource from error1 to error8. Empty strings are rejected only for the two path fields; the
     * other fields are rejected only when null.
     */
    private static void checkOptions(Context context, VideoEditOptions options) throws VideoEditException {
        if (options == null) {
            throw new VideoEditException(context.getString(R.string.video_ex_params_error1),
                    "VideoEditOptions can not be null!");
        }
        if (options.inputResourcePath == null || options.inputResourcePath.length() <= 0) {
            throw new VideoEditException(context.getString(R.string.video_ex_params_error2),
                    "VideoEditOptions.inputResourcePath can not be null!");
        }
        if (options.outputVideoPath == null || options.outputVideoPath.length() <= 0) {
            throw new VideoEditException(context.getString(R.string.video_ex_params_error3),
                    "VideoEditOptions.outputVideoPath can not be null!");
        }
        if (options.inputBeanList == null) {
            throw new VideoEditException(context.getString(R.string.video_ex_params_error4),
                    "VideoEditOptions.inputListBean can not be null!");
        }
        if (options.videoInputBean == null) {
            throw new VideoEditException(context.getString(R.string.video_ex_params_error5),
                    "VideoEditOptions.videoInputBean can not be null!");
        }
        if (options.videoInputBean.video_path == null) {
            throw new VideoEditException(context.getString(R.string.video_ex_params_error6),
                    "VideoEditOptions.videoInputBean.video_path can not be null!");
        }
        if (options.videoInputBean.video_effect == null) {
            throw new VideoEditException(context.getString(R.string.video_ex_params_error7),
                    "VideoEditOptions.videoInputBean.video_effect can not be null!");
        }
        if (options.videoOutputBean == null) {
            throw new VideoEditException(context.getString(R.string.video_ex_params_error8),
                    "VideoEditOptions.videoOutputBean can not be null!");
        }
    }

    private static void checkFiles(Context context, VideoEditOptions options) throws VideoEditException {
        File f = new File(options.inputResourcePath);
        if (!f.exists()) {
            throw new VideoEditException(context.getString(R.string.video_ex_file_error) + "(1)",
                    "inputResourcePath:" + options.inputResourcePath + " is not exist.");
        }
        if (!f.isDirectory()) {
            throw new VideoEditException(context.getString(R.string.video_ex_file_error) + "(2)",
                    "requires directory, but it's file." + options.inputResourcePath);
        }

        String[] listFiles = f.list();
        // f.list() can return null, and that is counted as zero entries. So an empty directory and
        // an unlistable one both fail with suffix (3).
        int count = listFiles != null ? listFiles.length : 0;
        if (count <= 0) {
            throw new VideoEditException(context.getString(R.string.video_ex_file_error) + "(3)",
                    "inputResourcePath:" + options.inputResourcePath + " has no file.");
        }

        // The font path is required here: a null fontResourcePath fails with (4), the same as a
        // path that does not exist. The suffixes (1) to (5) appended to the shared message show
        // which check failed.
        File ttff = options.fontResourcePath != null ? new File(options.fontResourcePath) : null;
        if (ttff == null || !ttff.exists()) {
            throw new VideoEditException(context.getString(R.string.video_ex_file_error) + "(4)",
                    "fontResourcePath:" + options.fontResourcePath + " is not exist.");
        }
        if (!ttff.isDirectory()) {
            throw new VideoEditException(context.getString(R.string.video_ex_file_error) + "(5)",
                    "requires directory, but it's file." + options.fontResourcePath);
        }
    }

}
