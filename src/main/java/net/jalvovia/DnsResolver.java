/*
 * OkHttp DNS lookup that resolves hosts through a chosen Android Network when one is set and
 * through the system resolver otherwise; the shared instance lets that network be swapped while
 * running.
 */
package net.jalvovia;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class DnsResolver implements Dns {
    public static DnsResolver instance;

    public static DnsResolver getInstance() {
        if (instance == null) {
            instance = new DnsResolver();
        }
        return instance;
    }

    public Network network;

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (this.network != null) {
            // getAllByName on a Network resolves over that network, for example cellular while
            // Wi-Fi is the default.
            return Arrays.asList(network.getAllByName(host));
        } else {
            return Dns.SYSTEM.lookup(host);
        }
    }
}
