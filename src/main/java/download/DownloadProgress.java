package download;

import androidx.media3.common.util.UnstableApi;

/**
 * Mutable download progress.
 */
@UnstableApi
public class DownloadProgress {
    /** The estimated download percentage. */
      public volatile float percentDownloaded;
    /** The number of bytes that have been downloaded. */
      public volatile long bytesDownloaded;
  }
