// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.PacketLossMetrics;

/**
 * Starts TTNet: keeps the app's depend (its configs). There is no native network stack here, so
 * no request goes through TTNet and the network metrics are unknown (-1).
 */
public final class TTNetInit {
    private static DefaultMNetClientBaseDepend depend;

    public static synchronized void tryInitBizMelveRen(Context context, Application application, DefaultMNetClientBaseDepend clientDepend) {
        depend = clientDepend;
    }

    public static NetworkQuality getNetworkQuality() {
        return new NetworkQuality();
    }

    public static int getEffectiveConnectionType() {
        return -1;
    }

    public static PacketLossMetrics getPacketLossRateMetrics(int protocol) {
        return new PacketLossMetrics();
    }
}
