package download;

import androidx.media3.common.StreamKey;

import java.util.List;

import nb.SampleData;

/**
 * Elements that wrap manifests and allow filtering of the containing tracks can implement this
 * interface.
 *
 * @param <T> The wrapped manifest type.
 */
@SampleData
public interface FilterableManifest<T extends FilterableManifest<T>> {
  /**
   * Returns a filtered version of the wrapped manifest.
   *
   * @param streamKeys The {@link StreamKey}s selecting the tracks to keep.
   * @return A filtered version of the manifest.
   */
  T filter(List<StreamKey> streamKeys);
}
