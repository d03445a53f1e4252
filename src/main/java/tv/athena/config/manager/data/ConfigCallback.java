/*
 * Contract for fetching config and handing results on. requestConfig takes a ConfigRequest, a
 * success function receiving the ConfigResponse, and an error function that may be null.
 * onConfigResponse takes a non-null response, and Empty is a member-less nested class.
 */
package tv.athena.config.manager.data;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public interface ConfigCallback {

    /**
     * 请求配置数据
     *
     * @param reqData    请求的参数节点
     * @param onResponse 接口返回[请求成功]时的回调
     * @param onError    请求[失败]时的回调
     */
    void requestConfig(@NotNull ConfigRequest reqData, @NotNull Function1<? super ConfigResponse, Unit> onResponse, @Nullable Function1<? super Throwable, Unit> onError);

    /**
     * 处理给外部观察者的，通知事件
     */
    void onConfigResponse(@NotNull ConfigResponse response);

    @Metadata
    public final static class Empty {
    }

}
