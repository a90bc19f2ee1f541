package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game SDK's exit callback.
 */
public interface OnExitListener {
    void onExit(int code);
}
