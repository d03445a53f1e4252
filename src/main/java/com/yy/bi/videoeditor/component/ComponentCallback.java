package com.yy.bi.videoeditor.component;

import com.duowan.baseapi.media.VideoEditException;

/**
 * describe: 组件处理回调
 * <p>
 */
public interface ComponentCallback {

    /**
     * 开始
     */
    void onPreHandle();

    /**
     * 组件被取消
     */
    void onCancel();

    /**
     * 组件处理成功回调
     *
     * @param component 相应的组件数据
     * @param handler   当前处理的handler
     */
    void onSuccess(InputComponent component, ComponentHandler handler);

    /**
     * 组件处理失败回调
     */
    void onError(InputComponent component, VideoEditException exception);

    /**
     * 用户取消操作了
     */
    boolean isCanceled();
}
