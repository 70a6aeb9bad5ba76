/*
 * Drives a Remuxer by hand, without any codecs, to check when a VideoTranscoder's transcode is
 * reported as finished. The transcoder helper wires up an output file, a TranscodeHandler on its
 * own HandlerThread, a TranscodeRequest built on a bare Continuation, and a Remuxer prepared with
 * a RemuxCallback for that transcoder. Whatever CompressResult the continuation is resumed with
 * lands in result, which stays null until then, so each test can assert on it right after feeding
 * samples or cancelling.
 */
package album.media

import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.HandlerThread
import app.video.Remuxer
import app.video.TranscodeHandler
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class RemuxerTest {
    private val context = RuntimeEnvironment.getApplication()
    private var result: CompressResult? = null

    /** A transcoder whose remuxer is driven by hand, resuming [result] when it finishes. */
    private fun transcoder(out: File): VideoTranscoder {
        val transcoder = VideoTranscoder(context)
        transcoder.outputFile = out
        // The HandlerThread is started first, because its looper exists only once the thread is
        // running.
        transcoder.transcodeHandler = TranscodeHandler(HandlerThread("test").apply { start() }.looper)
        val continuation = object : Continuation<Any?> {
            override val context = EmptyCoroutineContext
            override fun resumeWith(value: Result<Any?>) { result = value.getOrNull() as CompressResult }
        }
        transcoder.listener = TranscodeRequest(continuation, null, AlbumMediaModel("1", Uri.EMPTY))
        transcoder.remuxer = Remuxer(out.path).apply { prepare(RemuxCallback(transcoder), true) }
        return transcoder
    }

    private fun frame(type: TrackType, timeUs: Long): EncodedFrame {
        // Describes a four-byte sample at offset 0 with no flags, matching the four bytes wrapped
        // below.
        val info = MediaCodec.BufferInfo().apply { set(0, 4, timeUs, 0) }
        return EncodedFrame(ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4)), info, false, type, timeUs / 1000)
    }

    @Test
    fun finishesOnceBothTracksEnd() {
        val out = File(context.cacheDir, "out.mp4")
        val remuxer = transcoder(out).remuxer
        // a frame that comes before the muxer starts waits for it
        remuxer.queueSample(frame(TrackType.VIDEO, 0))
        remuxer.addTrack(MediaFormat.createVideoFormat("video/avc", 64, 64), TrackType.VIDEO)
        remuxer.addTrack(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), TrackType.AUDIO)
        remuxer.queueSample(frame(TrackType.AUDIO, 0))
        remuxer.queueSample(EncodedFrame.END_OF_STREAM_VIDEO)
        // The video track ending alone is not enough; the result arrives only once audio ends too.
        assertEquals(null, result)
        remuxer.queueSample(EncodedFrame.END_OF_STREAM_AUDIO)
        assertTrue(result!!.success)
        assertEquals(out, result!!.outputFile)
    }

    @Test
    fun cancelFailsTheTranscode() {
        val remuxer = transcoder(File(context.cacheDir, "out.mp4")).remuxer
        remuxer.addTrack(MediaFormat.createVideoFormat("video/avc", 64, 64), TrackType.VIDEO)
        // Cancelling with one track added and no samples resumes the continuation with a failure
        // carrying the message checked below.
        remuxer.cancel()
        assertFalse(result!!.success)
        assertEquals("remux cancelled", result!!.errorMessage)
    }
}
