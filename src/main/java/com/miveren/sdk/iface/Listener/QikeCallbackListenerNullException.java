/*
 * Checked exception that carries only a message, so callers must declare or catch it.
 */
package com.miveren.sdk.iface.Listener;

/**
 * 回调或上下文为空异常
 */
public class QikeCallbackListenerNullException extends Exception {

    public QikeCallbackListenerNullException(String message) {
        super(message);
    }
}
