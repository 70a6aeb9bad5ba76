/*
 * Contract for a keyed store of files that can also be emptied.
 */
package app.cache;

import java.io.File;

public interface FileStore {

    void clear();

    void put(String key, File file);

    File get(String key);

}
