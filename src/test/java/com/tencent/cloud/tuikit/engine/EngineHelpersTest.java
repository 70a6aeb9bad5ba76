/*
 * Checks under Robolectric that the SQLite helper and the mobile-device bridge hand their results
 * to the native callbacks, which EngineHelpers records as text lines. Each test builds a helper
 * with a numeric handle (7 or 9) and drives it. It then polls the shared EngineHelpers.received
 * list until the expected number of lines has arrived, turning the main looper so that posted
 * callbacks can run.
 */
package com.tencent.cloud.tuikit.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import atomicengine.EngineHelpers;

import com.tencent.cloud.tuikit.engine.atomic.internal.AtomicSQLiteDBHelper;
import com.tencent.cloud.tuikit.engine.basic.MobileDeviceBridge;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native engine creates and drives these helpers; here the test does, with the engine stand-in loaded. */
@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {

    @Before
    public void loadEngine() {
        // The library is loaded before any helper is built, because the helpers report through its
        // callbacks. Clearing received keeps lines left by an earlier test out of this test's
        // count.
        System.loadLibrary("atomicengine");
        EngineHelpers.received.clear();
    }

    /**
     * Waits at most about 5 s (500 rounds of 10 ms) for at least count lines, idling the main
     * looper each round. It returns the live list even when fewer lines arrived, so the caller's
     * assertion shows the shortfall.
     */
    private static List<String> await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && EngineHelpers.received.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return EngineHelpers.received;
    }

    @Test
    public void sqlResultsReachTheNativeCallbacksInOrder() throws Exception {
        AtomicSQLiteDBHelper db = new AtomicSQLiteDBHelper(7L, "atomic.db");
        db.execute("CREATE TABLE seat (idx INTEGER, user TEXT, volume REAL)");
        db.execute("INSERT INTO seat VALUES (1, 'anna', 0.5), (2, NULL, 1)");
        // Inserting into a table that does not exist reports false with its error text, and the
        // later calls still run and report.
        db.execute("INSERT INTO missing VALUES (1)");
        db.query("SELECT * FROM seat ORDER BY idx");
        db.query("SELECT * FROM missing");

        // Every line carries handle 7. Rows come back as a JSON array of objects keyed by column
        // name, and the SQL NULL becomes null. A failed query still reports an empty array.
        assertEquals(List.of("execute 7 true success", "execute 7 true success",
                "execute 7 false failed to execute SQL statement",
                "query 7 true success [{\"idx\":1,\"user\":\"anna\",\"volume\":0.5},{\"idx\":2,\"user\":null,\"volume\":1}]",
                "query 7 false sql query error []"), await(5));
        db.destroy();
    }

    @Test
    public void deviceSnapshotsReachTheNativeCallbackOnRefresh() throws Exception {
        MobileDeviceBridge bridge = new MobileDeviceBridge(9L);
        // One snapshot when observation starts, and any the device callbacks send; then the refresh's.
        int before = await(1).size();
        // Exactly one more line must arrive after refresh; before counts whatever arrived within
        // the first wait.
        bridge.refresh();

        List<String> received = await(before + 1);
        String last = received.get(received.size() - 1);
        assertEquals(received.toString(), before + 1, received.size());
        // The line itself is the failure message, so a wrong snapshot is printed in full.
        assertTrue(last, last.startsWith("snapshot 9 {\"authorized\":") && last.contains("\"microphones\""));
        bridge.stop();
    }
}
