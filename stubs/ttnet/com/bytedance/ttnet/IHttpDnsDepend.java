// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

/** Gives TTNet its HTTP DNS config. */
public interface IHttpDnsDepend {
    HttpDnsConfig getHttpDnsConfig();
}
