// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

/** Socket pool settings. */
public class SocketPoolConfig {
    public int maxSocketsPerGroup;
    public int unusedIdleSocketTimeout;
    public int usedIdleSocketTimeout;
}
