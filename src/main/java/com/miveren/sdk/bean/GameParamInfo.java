/*
 * Holds a server id and name and packs them into an Android Bundle under the keys "serverId" and
 * "serverName".
 */
package com.miveren.sdk.bean;

import android.os.Bundle;

/**
 * 游戏参数
 */
public class GameParamInfo {

    private int serverId;
    /**
     * Starts as "" so toBundleObject stores an empty string, not null, until a setter stores
     * something else.
     */
    private String serverName = "";

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 转换为Bundle对象
     */
    public Bundle toBundleObject() {
        Bundle bundle = new Bundle();
        bundle.putInt("serverId", serverId);
        bundle.putString("serverName", serverName);
        return bundle;
    }
}
