// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.ss.videoarch.strategy.network;

/** Watches the network for the strategy engine; there is nothing to watch here. */
public class VeLSNetworkManager {
    public void h() {
    }
}
