package com.belsalix.gameclientlib3d;

/**
 * @description: 网络变化监听
 */
public interface NetworkChangedListener {
    /**
     * 网络变化
     *
     * @param networkType 当前网络状态
     */
    void onNetChanged(String networkType);
}
