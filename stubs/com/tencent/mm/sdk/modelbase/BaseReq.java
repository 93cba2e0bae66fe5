/*
 * Stand-in for the WeChat SDK's request (the SDK cannot be had here): WeChat never sends one
 * here.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
