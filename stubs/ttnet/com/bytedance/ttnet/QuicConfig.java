// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

import android.util.Pair;

import java.util.Map;

/** QUIC settings: on or off, and the hosts with their ports known to speak QUIC. */
public class QuicConfig {
    public boolean enable;
    public Map<String, Pair<Integer, Integer>> quicHint;
}
