package download;

import nb.SampleData;

/**
 * Mutable download progress.
 */
@SampleData
public class DownloadProgress {
    /** The estimated download percentage. */
      public volatile float percentDownloaded;
    /** The number of bytes that have been downloaded. */
      public volatile long bytesDownloaded;
  }
