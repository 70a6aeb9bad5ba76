package helper;

import android.app.Instrumentation;

import com.ss.android.melrevan.utils.DyActivityResultMonitor;
import com.ss.android.melrevan.utils.HeartBeatReporter;

import java.lang.ref.Reference;

/**
 * What the entrance keeps about a launch: its heart beat and the activity monitor, with the
 * Instrumentation it is added to.
 */
public final class MonitorHolder {
    public HeartBeatReporter heartBeat;
    public Reference viewRef;
    public DyActivityResultMonitor resultMonitor;
    public Instrumentation instrumentation;

    public MonitorHolder(Reference viewRef, HeartBeatReporter heartBeat) {
        this.viewRef = viewRef;
        this.heartBeat = heartBeat;
    }
}
