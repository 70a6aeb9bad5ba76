package download;

import android.net.Uri;

import androidx.media3.common.StreamKey;
import androidx.media3.exoplayer.upstream.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import k.Nullable;

import nb.SampleData;

/** Parses a manifest and only keeps the selected streams. */
@SampleData
public final class FilteringManifestParser<T extends FilterableManifest<T>>
    implements c_2.a_2<T> {

    /**
     * The wrapped parser does the parsing. Filtering is applied to its result afterwards.
     */
    public final c_2.a_2<? extends T> parser;
    @Nullable public final List<StreamKey> streamKeys;

  /**
   * Creates an instance.
   *
   * @param parser The parser.
   * @param streamKeys The list of stream keys to keep.
   */
  public FilteringManifestParser(c_2.a_2<? extends T> parser, @Nullable List<StreamKey> streamKeys) {
    this.parser = parser;
    this.streamKeys = streamKeys;
  }

  @Override
  public T a(Uri uri, InputStream inputStream) throws IOException {
      T manifest = parser.a(uri, inputStream);
      // A null or empty key list returns the manifest unfiltered. It keeps every track, not none.
      return streamKeys != null && !streamKeys.isEmpty() ? manifest.filter(streamKeys) : manifest;
  }
}
