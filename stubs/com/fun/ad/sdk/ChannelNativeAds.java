// Stand-in for the Fun ad SDK (not served by any registry): the channel's own native ad objects (never filled).
package com.fun.ad.sdk;

public class ChannelNativeAds {
    public Object csjNative;
    public Object ksNative;
    public Object gdtNative;
    public Object baiduNative;
}
