/*
 * Receives the boolean result of an asynchronous copy and passes it on to a ResultCallback with a
 * localized message. On success it first has the media scanner pick up the destination file. All
 * three fields must be set before accept runs.
 */
package com.dalvitix.muslim.biz.material.share;

import android.content.Context;

import com.dalvitix.muslim.R;
import com.yy.commonutil.d.ThreadUtil;

import java.io.File;

final class SaveResultCallback implements  ThreadUtil.Consumer<Boolean>{
    MaterialFileUtil.ResultCallback resultCallback;
    File destFile;
    Context context;

    @Override
    public void accept(Boolean result) {
        onSaveResult(result);
    }

    public void onSaveResult(Boolean result) {
        if (!result) {
            // 保存失败
            resultCallback.onResult(0, context.getString(R.string.save_fail_check_sd_card));
            return;
        }
        // 刷新图库
        MaterialFileUtil.scanMediaFile(context, destFile);
        resultCallback.onResult(1, context.getString(R.string.str_save_success));
    }
}
