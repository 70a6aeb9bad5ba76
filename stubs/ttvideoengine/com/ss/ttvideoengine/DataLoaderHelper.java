// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The media data loader: keeps its listeners; it runs no local server, so none is notified. */
public final class DataLoaderHelper {
    private static final DataLoaderHelper INSTANCE = new DataLoaderHelper();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** A data loader notice: its task type, bytes, milliseconds and error text. */
    public interface Listener {
        void onNotify(int taskType, long sizeByte, long timeInternalMs, String error);
    }

    public static DataLoaderHelper getDataLoader() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
