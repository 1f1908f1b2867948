package com.miveren.sdk.iface.Listener;

/**
 * 回调接口：SDK的每个结果都经由它交给游戏
 *
 * @param <T> 回调数据类型
 */
public interface QikeCallbackListener<T> {

    void callback(int code, T data);
}
