package com.yy.network.http.callback;

import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.DataFrom;

/**
 * 网络请求回调
 *
 */
public interface DataCallback<T> {

    /**
     * 请求数据成功时调用
     *
     * @param from 数据来源
     * @param data 数据
     */
    void onSuccess(DataFrom from, T data);

    /**
     * 请求失败调用
     *
     * @param from 数据来源
     * @param result 错误描述
     */
    void onError(DataFrom from, ErrorResult result);
}
