// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

/** Gives TTNet its HTTP/2 config. */
public interface IHttp2Depend {
    Http2Config getHttp2Config();
}
