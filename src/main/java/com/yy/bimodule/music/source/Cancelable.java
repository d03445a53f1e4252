/*
 * Lets a data source abort its in-flight requests through cancel.
 */
package com.yy.bimodule.music.source;

public interface Cancelable {

    /**
     * 取消请求操作
     */
    void cancel();
}
