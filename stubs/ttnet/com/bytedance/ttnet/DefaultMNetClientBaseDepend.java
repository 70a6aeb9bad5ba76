// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

/** What an app hands TTNet at start; apps extend it and add the depends whose configs they give. */
public class DefaultMNetClientBaseDepend {
}
