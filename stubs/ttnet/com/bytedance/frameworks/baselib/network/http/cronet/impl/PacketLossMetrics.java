// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

/** Estimated packet loss rates; -1 where unknown. */
public class PacketLossMetrics {
    public double upstreamLossRate = -1;
    public double downstreamLossRate = -1;
}
