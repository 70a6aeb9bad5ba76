package download;

import androidx.media3.exoplayer.offline.f_2;

import java.util.concurrent.Executor;

import kb.DownloadService;

import nb.SampleData;

/** Builds and launches a {@link f_2} for a {@link DownloadService}. */
@SampleData
public interface DownloadJobBuilder {

	/** Sets the retry delay in milliseconds. */
	DownloadJobBuilder setRetryDelayMillis(long retryDelayMillis);

	/** Sets the {@link Executor} to run downloads on. */
	DownloadJobBuilder setExecutor(Executor executor);

	/** Sets the backoff in milliseconds. */
	DownloadJobBuilder setBackoffMillis(long backoffMillis);

	/** Sets the timeout in milliseconds. */
	DownloadJobBuilder setTimeoutMillis(long timeoutMillis);

	/** Launches a new {@link f_2}. */
	f_2<?> launch(DownloadService downloadService);
}
