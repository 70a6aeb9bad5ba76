/*
 * Builds an ElneTiaView inside a Robolectric Activity with native graphics and seeds the fake
 * MediaStore with generated JPEGs. It then replays the file's tap and confirm lines against the
 * view and prints what the listener receives. The file is read once as keyword/rest pairs: image,
 * style, max, columns and caption lines set up the run. The command loop at the end acts only on
 * tap and confirm, in file order. A screenshot of the grid is written once the initial load has
 * settled, before any tap.
 */
package examples

import album.media.FakeMediaStore
import album.media.idleUntil
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import androidx.activity.ComponentActivity
import io.trtc.tuikit.atomicx.elnetia.AlbumMedia
import io.trtc.tuikit.atomicx.elnetia.ElneTiaConfig
import io.trtc.tuikit.atomicx.elnetia.ElneTiaListener
import io.trtc.tuikit.atomicx.elnetia.ElneTiaStyle
import io.trtc.tuikit.atomicx.elnetia.ElneTiaTheme
import io.trtc.tuikit.atomicx.elnetia.ElneTiaView
import io.trtc.tuikit.atomicx.elnetia.find
import io.trtc.tuikit.atomicx.elnetia.findByText
import io.trtc.tuikit.atomicx.elnetia.grid
import io.trtc.tuikit.atomicx.elnetia.idle
import io.trtc.tuikit.atomicx.elnetia.show
import io.trtc.tuikit.atomicx.elnetia.tapSelect
import io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp.WhatsAppElneTiaPreviewView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import javax.imageio.ImageIO

/**
 * ElneTiaView example, run by the README command: an Activity embeds the picker with the config
 * of the file named by -Delnetia.example, the user taps grid cells and confirms, and every
 * listener call is printed; target/elnetia-<style>.png is a screenshot of the grid.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ElneTiaViewExample {
    @Test
    fun run() {
        // Each line splits into at most two parts, the keyword and the untouched rest, so a
        // caption may contain spaces.
        val lines = File(System.getProperty("elnetia.example", "examples/elnetia-view.txt")).readLines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.map { it.split(Regex("\\s+"), 2) }
        // Returns the rest of the first line with that keyword, or null when there is none. A
        // keyword line with no rest makes get(1) throw.
        fun value(key: String) = lines.firstOrNull { it[0] == key }?.get(1)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The native runtime's JniConstants fill their class cache through a JNIEnv that every call
        // first stores in one global, so a second thread arriving meanwhile aborts the VM ("Class not
        // found"): fill it on the main thread, before the picker decodes thumbnails on several threads.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        FakeMediaStore.install()
        lines.filter { it[0] == "image" }.forEachIndexed { i, line ->
            val (name, w, h) = line[1].split(" ")
            // Every image goes into the Camera album as image/jpeg, and the line's index seeds
            // both its colour and the 100L + i value.
            FakeMediaStore.add(activity, false, name, "Camera", "image/jpeg", w.toInt(), h.toInt(), 0, 100L + i, image(w.toInt(), h.toInt(), i))
        }
        // For the style, the system property wins over the style line, which wins over
        // LIKE_WECHAT; an unknown name makes valueOf throw. Missing max or columns lines pass
        // null.
        val config = ElneTiaConfig(
            style = ElneTiaStyle.valueOf(System.getProperty("elnetia.style") ?: value("style") ?: "LIKE_WECHAT"),
            maxSelectionCount = value("max")?.toInt(),
            itemsPerRow = value("columns")?.toInt(),
        )
        println("Config: $config")
        var done = false
        val view = ElneTiaView(activity)
        activity.show(view)
        view.initialize(config, ElneTiaTheme(), object : ElneTiaListener {
            override fun onPickConfirm(result: List<AlbumMedia>, caption: String?) {
                println("onPickConfirm(caption=$caption)")
                // mediaPath is dereferenced with !!, so a confirmed item without a path throws
                // inside the callback.
                result.forEach { println("  ${it.mediaType} ${File(it.mediaPath!!).name} (${File(it.mediaPath!!).length()} bytes, original=${it.isOrigin})") }
                done = true
            }
            override fun onCancel() = println("onCancel()")
            override fun onMediaProcessing(media: AlbumMedia, progress: Float, success: Boolean) =
                println("onMediaProcessing(${media.mediaType} ${media.id}, $progress, $success)")
            override fun onMediaProcessed() = println("onMediaProcessed()")
        })
        idle()
        screenshot(view, config.style)
        for (line in lines) when (line[0]) {
            "tap" -> {
                view.tapSelect(line[1])
                // The latest toast, if any, is appended to the tap line. It is then cleared so
                // that a later tap does not report it again.
                println("tap ${line[1]}" + (ShadowToast.getTextOfLatestToast()?.let { " -> \"$it\"" } ?: ""))
                ShadowToast.reset()
            }
            "confirm" -> {
                view.findByText("Send").performClick()
                idle()
                // A caption is typed and the preview's own Send tapped only when a
                // WhatsAppElneTiaPreviewView appears after the first Send. Otherwise the first
                // Send is the whole confirmation.
                view.find(WhatsAppElneTiaPreviewView::class.java)?.let { preview ->
                    value("caption")?.let { preview.find(EditText::class.java)!!.setText(it) }
                    preview.findByText("Send").performClick()
                }
                // Blocks until onPickConfirm has set done.
                idleUntil { done }
            }
        }
    }

    private fun screenshot(view: ElneTiaView, style: ElneTiaStyle) {
        view.grid()
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The file name uses the lower-cased style name, so LIKE_WECHAT gives
        // target/elnetia-like_wechat.png.
        val file = File("target/elnetia-${style.name.lowercase()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun image(width: Int, height: Int, seed: Int): ByteArray {
        val img = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        // Seeds 0, 1 and 2 put 0, 90 and 180 in the blue byte, so neighbouring images differ in
        // colour as well as by the red/green gradient.
        for (y in 0 until height) for (x in 0 until width) img.setRGB(x, y, ((x * 255 / width) shl 16) or ((y * 255 / height) shl 8) or (seed * 90))
        return ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()
    }
}
