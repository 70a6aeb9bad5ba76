// Stand-in for the native engine's side of the engine helpers (com.tencent.cloud.tuikit.engine).
package atomicengine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * atomicengine.c hands the engine helpers' native callbacks here, and the engine keeps what reached it, in order.
 */
public final class EngineHelpers {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    private EngineHelpers() {
    }

    static void onExecute(long handle, boolean result, String message) {
        received.add("execute " + handle + " " + result + " " + message);
    }

    static void onQuery(long handle, boolean result, String message, String json) {
        received.add("query " + handle + " " + result + " " + message + " " + json);
    }

    static void onSnapshot(long token, String json) {
        received.add("snapshot " + token + " " + json);
    }

    static void onResult(long token, long requestId, String error) {
        received.add("result " + token + " " + requestId + " " + error);
    }
}
