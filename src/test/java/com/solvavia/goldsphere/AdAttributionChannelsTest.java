/*
 * Talks to the "com.goldsphere/ad_install" method channel through DartPlayer, which launches
 * MainActivity and sends calls the way the Dart side would. load answers a map with accepted,
 * identifierDigest, firstOpenAt and openedAt, and saveReceipt stores a digest. The tests check
 * three things: a saved digest is read back by a fresh activity and engine; a bad argument fails
 * with an error code and saves nothing; and an updated install reports no first open.
 */
package com.solvavia.goldsphere;

import android.content.pm.PackageInfo;

import io.flutter.plugin.common.FlutterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** com.goldsphere/ad_install as MainActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class AdAttributionChannelsTest {
    private static final String CHANNEL = "com.goldsphere/ad_install";

    @Test
    public void saveReceiptIsShownByLaterLoadsAndSurvivesTheEngine() throws Exception {
        DartPlayer dart = new DartPlayer();
        Map<?, ?> first = (Map<?, ?>) dart.invoke(CHANNEL, "load", null);
        assertEquals(false, first.get("accepted"));
        assertNull(first.get("identifierDigest"));
        // On a fresh install, firstOpenAt is AdAttributionChannels.startTimeMillis.
        assertEquals(AdAttributionChannels.startTimeMillis, first.get("firstOpenAt"));
        // A successful save replies with a null result.
        assertNull(dart.invoke(CHANNEL, "saveReceipt", "digest-1"));
        // Destroys the first activity and its engine, so the next load comes from a new one.
        dart.controller.pause().stop().destroy();

        Map<?, ?> later = (Map<?, ?>) new DartPlayer().invoke(CHANNEL, "load", null);
        assertEquals(true, later.get("accepted"));
        assertEquals("digest-1", later.get("identifierDigest"));
        assertEquals(first.get("firstOpenAt"), later.get("firstOpenAt"));
        // startTimeMillis is static, so both engines in this process report the same value.
        assertEquals(AdAttributionChannels.startTimeMillis, later.get("openedAt"));
    }

    @Test
    public void aFailedSaveAnswersUnavailableAndStoresNothing() throws Exception {
        DartPlayer dart = new DartPlayer();
        try {
            // Sends a number where a digest string is expected.
            dart.invoke(CHANNEL, "saveReceipt", 42);
            fail();
        } catch (FlutterException e) {
            assertEquals("ad_install_unavailable", e.code);
        }
        assertEquals(false, ((Map<?, ?>) dart.invoke(CHANNEL, "load", null)).get("accepted"));
    }

    @Test
    public void afterAnUpdateNoFirstOpenIsRecorded() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // A lastUpdateTime after firstInstallTime marks the package as updated, and installing the
        // changed info makes the package manager return it.
        info.lastUpdateTime = info.firstInstallTime + 1000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Map<?, ?> state = (Map<?, ?>) new DartPlayer().invoke(CHANNEL, "load", null);
        assertNull(state.get("firstOpenAt"));
    }
}
