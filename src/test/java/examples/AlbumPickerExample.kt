/*
 * Seeds a fake MediaStore from a text file, then drives ElneTiaStore as a picker screen would: it
 * loads albums, toggles selections by name, processes the selection and prints each step. Each
 * non-select line becomes one media row with generated bytes. A video row also gets a
 * ShadowMediaExtractor track, registered for the same URI, whose format carries its duration.
 * Loading and processing are asynchronous, so each is followed by idleUntil, on the store's album
 * state or on the listener's flag.
 */
package examples

import album.media.FakeMediaStore
import album.media.idleUntil
import android.media.MediaFormat
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/**
 * Album picker example, run by the README command: seeds a MediaStore from the file named by
 * -Dalbum.example, loads the albums, selects the listed items, processes them and prints the result.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumPickerExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // Lines are trimmed, and blank lines and # comments are dropped before media lines and
        // select lines are told apart.
        val lines = File(System.getProperty("album.example", "examples/album-picker.txt")).readLines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        FakeMediaStore.install()
        lines.filter { !it.startsWith("select ") }.forEachIndexed { i, line ->
            val f = line.split(Regex("\\s+"))
            val (w, h) = f[3].toInt() to f[4].toInt()
            val video = f[0] == "video"
            // Video rows get w*h filler bytes rather than a real stream, so a 4 x 3 video gives 12
            // bytes. Images are encoded by image() in the format their file extension names.
            val data = if (video) ByteArray(w * h) { (it * 31).toByte() } else image(w, h, f[2].substringAfterLast('.'))
            // The MIME type comes from the extension, with jpg mapped to jpeg: a.jpg gives
            // image/jpeg and b.png gives image/png.
            val mime = if (video) "video/mp4" else "image/" + f[2].substringAfterLast('.').replace("jpg", "jpeg")
            // The sixth field is optional and defaults to 0. The value 100L + i differs for each
            // media line, because i counts media lines only.
            val uri = FakeMediaStore.add(context, video, f[2], f[1], mime, w, h, f.getOrNull(5)?.toInt() ?: 0, 100L + i, data)
            if (video) {
                val format = MediaFormat.createVideoFormat("video/avc", w, h)
                // KEY_DURATION is in microseconds, so the sixth field is read as milliseconds:
                // 3000 becomes 3000000. A video line without that field throws here.
                format.setLong(MediaFormat.KEY_DURATION, f[5].toLong() * 1000)
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri), format, ByteArray(64))
            }
        }

        val store = ElneTiaStore(context)
        store.loadAllAlbums()
        idleUntil { store.state.allAlbums.value.isNotEmpty() }
        println("Albums:")
        store.state.allAlbums.value.forEach { album -> println("  ${album.name} (${album.mediaModels.size}): ${album.mediaModels.joinToString { it.mediaName }}") }

        val all = store.state.allAlbums.value[0].mediaModels
        lines.filter { it.startsWith("select ") }.map { it.removePrefix("select ").trim() }.forEach { name ->
            val media = all.first { it.mediaName == name }
            val result = store.toggleMediaSelection(media)
            println("Select $name: $result")
        }
        println("Selection: ${store.state.selectedMedias.value.joinToString { "${it.media.mediaName} [${it.media.type}, ${it.media.size} bytes]" }}")

        var done = false
        val listener = object : ElneTiaMediaProcessListener {
            override fun onProcessCompleted() { done = true }
        }
        // Processing runs on Dispatchers.Default while idleUntil waits on this thread until
        // onProcessCompleted sets done.
        CoroutineScope(Dispatchers.Default).launch { store.processSelectedMedias(listener) }
        idleUntil { done }
        println("Processed:")
        store.state.selectedMedias.value.map { it.media }.forEach { m: AlbumMediaModel ->
            val file = m.mediaPath?.let { File(it) }
            // A null mediaPath prints null for both the file name and the size.
            println("  ${m.mediaName} -> ${file?.name} (${file?.length()} bytes, ${if (m.isOrigin) "copied" else "re-encoded"})")
        }
    }

    private fun image(width: Int, height: Int, extension: String): ByteArray {
        val img = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        // Red grows with x and green with y. For width 4, x = 3 gives 3*255/4 = 191 in the red
        // byte.
        for (y in 0 until height) for (x in 0 until width) img.setRGB(x, y, (x * 255 / width shl 16) or (y * 255 / height shl 8))
        return ByteArrayOutputStream().also { ImageIO.write(img, if (extension == "png") "png" else "jpg", it) }.toByteArray()
    }
}
