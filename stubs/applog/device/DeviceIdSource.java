// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package device;

public final class DeviceIdSource {
    public String deviceId;

    /** The id the log server registered; null here, as no server answers. */
    public String getDeviceId() {
        return deviceId;
    }
}
