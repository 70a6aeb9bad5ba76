package download;

import androidx.annotation.Keep;

/**
 * Marker interface.
 */
@Keep
public interface DownloadMarker {}
