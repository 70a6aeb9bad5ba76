/* Stand-in for the DCloud uni mini-program SDK (io.dcloud), which is not served by any registry: no mini-app runtime. */
package io.dcloud.feature.unimp;

import android.util.Log;

/** The mini app's side of one event that waits for the host's answer; the answer is logged. */
public class DCUniMPJSCallback {
    public void invoke(Object data) {
        Log.d("DCUniMPJSCallback", "answer: " + data);
    }

    public void invokeAndKeepAlive(Object data) {
        Log.d("DCUniMPJSCallback", "answer (kept alive): " + data);
    }
}
