// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

/** Estimated network quality; -1 where unknown. */
public class NetworkQuality {
    public int httpRttMs = -1;
    public int transportRttMs = -1;
    public int downstreamThroughputKbps = -1;
}
