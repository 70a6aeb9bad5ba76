package download;

import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.d_2;

import nb.SampleData;

/** Factory for creating {@link d_2 downloaders}. */
@SampleData
public interface DownloaderFactory {

  /** Creates a {@link d_2} from the given {@link DownloadRequest}. */
  d_2 createDownloader(DownloadRequest request);
}
