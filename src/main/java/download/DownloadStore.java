package download;

import java.io.IOException;

import k.Nullable;
import k.WorkerThread;

import nb.SampleData;

/**
 * A store of Download instances.
 */
@WorkerThread
@SampleData
public interface DownloadStore {

    /**
     * Returns a cursor over the downloads whose state is one of the given states.
     * @param states allowed download states
     * @return an {@link UrlWebView} instance
     * @throws IOException if error occurs
     */
    UrlWebView queryDownloads(int... states) throws IOException;

    /**
     * Returns a stored download with the given content {@code id} or null if there is none.
     *
     * @param id Content id
     * @throws IOException if error occurs
     */
    @Nullable
    Download getDownload(String id) throws IOException;

}
