package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game SDK's account; the stand-in signs no one in.
 */
public class MiAccountInfo {
}
