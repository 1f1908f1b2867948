/*
 * LoginController calls this when the user cancels its login dialog.
 */
package com.miveren.sdk.operate;

/**
 * 用户离开登录界面的监听器
 */
public interface CancleLoginListener {

    void onCancleLoginListener();
}
