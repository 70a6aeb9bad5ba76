package download;

import java.io.IOException;

import k.WorkerThread;

import nb.SampleData;

/**
 * A mutable store of Download instances.
 */
@WorkerThread
@SampleData
public interface MutableDownloadStore extends DownloadStore{


    /**
     * Updates the record with the given content {@code id}.
     *
     * @param id    Content id
     * @param state New value
     * @throws IOException if error occurs
     */
    void updateState(String id, int state) throws IOException;

    /**
     * Deletes a record with the given content {@code id}.
     *
     * @param id Content id
     * @throws IOException if error occurs
     */
    void removeDownload(String id) throws IOException;

    /**
     * Sets the stop reason.
     *
     * @throws IOException if error occurs
     */
    void setStopReason(int reason) throws IOException;

    /**
     * Clears the stop reason.
     *
     * @throws IOException if error occurs
     */
    void clearStopReason() throws IOException;

    /**
     * Puts a {@link Download} to this store.
     *
     * @throws IOException if error occurs
     */
    void putDownload(Download download) throws IOException;

    /** Releases previously acquired resources. */
    void release() throws IOException;
}
