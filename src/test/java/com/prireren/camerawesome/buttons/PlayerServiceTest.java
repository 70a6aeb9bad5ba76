/*
 * Starts PlayerService under Robolectric and checks how it handles volume keys and a restart. The
 * first test passes a Messenger in the start intent under "BROADCAST_VOLUME_BUTTONS", calls the
 * media session's volume provider directly, and collects each message's arg1. The second test
 * calls onStartCommand as a restart would.
 */
package com.prireren.camerawesome.buttons;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.VolumeProvider;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    @Test
    public void volumeKeysReachTheMessengerAsDownAndUp() {
        List<Integer> received = new ArrayList<>();
        // Each message's arg1 is recorded when it is handled on the main looper, so nothing
        // arrives until the looper is idled.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> received.add(msg.arg1)));
        PlayerService service = Robolectric.buildService(PlayerService.class,
                new Intent().putExtra("BROADCAST_VOLUME_BUTTONS", messenger)).create().startCommand(0, 1).get();

        // The system hands volume keys of a remote session to its framework VolumeProvider.
        VolumeProvider keys = ReflectionHelpers.getField(service.mediaSession.getMediaSession(), "mVolumeProvider");
        keys.onAdjustVolume(AudioManager.ADJUST_LOWER);
        keys.onAdjustVolume(AudioManager.ADJUST_RAISE);
        keys.onAdjustVolume(AudioManager.ADJUST_SAME);
        ShadowLooper.idleMainLooper();

        // Lowering maps to 0 and raising to 1, while ADJUST_SAME sends nothing.
        assertEquals(List.of(0, 1), received);
    }

    @Test
    public void aStickyRestartWithoutAnIntentKeepsTheServiceRunning() {
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();

        // A null intent with START_FLAG_RETRY, as on a restart, must still answer START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 2));
    }
}
