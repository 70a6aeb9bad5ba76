package download;

import nb.Keep;

/**
 * Marker interface.
 */
@Keep
public interface DownloadMarker {}
