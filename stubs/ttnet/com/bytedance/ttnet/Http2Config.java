// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

import java.util.List;
import java.util.Map;

/** HTTP/2 settings. */
public class Http2Config {
    public boolean sessionCheckEnabled;
    public int sessionCheckInterval;
    public boolean pingKeepAliveEnabled;
    public List<String> pingKeepAliveHosts;
    public int pingKeepAliveInterval;
    public int pingProbeTimeout;
    public List<String> sessionCheckHosts;
    public Map<String, Integer> preconnectUrls;
}
