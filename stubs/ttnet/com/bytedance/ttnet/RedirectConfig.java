// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

/** Redirect settings. */
public class RedirectConfig {
}
