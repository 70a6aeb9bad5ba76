// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

import java.util.List;

/** HTTP DNS settings. */
public class HttpDnsConfig {
    public boolean enable;
    public boolean httpdnsPrefer;
    public String authKey;
    public String authId;
    public int httpdnsTimeout;
    public int localdnsTimeout;
    public List<String> httpdnsWhiteListDomain;
}
