/*
 * Drives CallStateMonitor through system audio mode changes on the shadowed AudioManager and
 * records each state it reports. After each change the main looper is idled so the report is
 * delivered before the next mode is set. The monitor is destroyed once all changes are made, and
 * the list is checked then.
 */
package com.tencent.cloud.tuikit.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.tencent.cloud.tuikit.engine.base.CallStateMonitor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallStateMonitorTest {

    @Test
    public void aCallIsReportedConnectedThenOnceDisconnected() {
        List<Integer> states = new ArrayList<>();
        CallStateMonitor monitor = new CallStateMonitor(states::add);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        // The order matters: ringing, in call, back to normal, then a communication call.
        for (int mode : new int[] {AudioManager.MODE_RINGTONE, AudioManager.MODE_IN_CALL, AudioManager.MODE_NORMAL, AudioManager.MODE_IN_COMMUNICATION}) {
            audio.setMode(mode);
            shadowOf(Looper.getMainLooper()).idle();
        }
        monitor.destroy();

        // Four mode changes give only three reports, 3 twice then 4, and no second 4.
        assertEquals(List.of(3, 3, 4), states);
    }
}
