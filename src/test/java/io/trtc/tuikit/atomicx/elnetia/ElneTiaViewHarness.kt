package io.trtc.tuikit.atomicx.elnetia

import album.grid.MediaGridAdapter
import album.media.FakeMediaStore
import album.media.idleUntil
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** Test helper: what a user does on an ElneTiaView, and what its listener is told. */
class RecordingListener : ElneTiaListener {
    val calls = mutableListOf<String>()
    var picked: List<AlbumMedia>? = null
    var caption: String? = null

    override fun onPickConfirm(result: List<AlbumMedia>, caption: String?) {
        calls += "onPickConfirm(${result.size}, $caption)"
        picked = result
        this.caption = caption
    }

    override fun onCancel() { calls += "onCancel" }

    override fun onMediaProcessing(media: AlbumMedia, progress: Float, success: Boolean) {
        calls += "onMediaProcessing(${media.id}, $progress, $success)"
    }

    override fun onMediaProcessed() { calls += "onMediaProcessed" }
}

/** Seeds one small JPEG a name into the fake MediaStore, newest last. */
fun seedImages(activity: Activity, vararg names: String) {
    FakeMediaStore.install()
    names.forEachIndexed { i, name ->
        val bytes = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it)
        }.toByteArray()
        FakeMediaStore.add(activity, false, name, "Camera", "image/jpeg", 40, 30, 0, i + 1L, bytes)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Shows the picker as the Activity's content; the Activity owns the view tree's lifecycle, as newer ComponentActivity versions set up themselves. */
fun ComponentActivity.show(view: ElneTiaView) {
    setContentView(view)
    window.decorView.setViewTreeLifecycleOwner(this)
}

fun <T : View> View.find(type: Class<T>): T? {
    if (type.isInstance(this) && isShown) return type.cast(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
    return null
}

/** The visible view whose text or description is [text]. */
fun View.findByText(text: String): View {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    return found.first { it.isShown }
}

/** The grid once it shows the album, laid out so its cells exist. */
fun ElneTiaView.grid(): RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 800)
    val list = find(RecyclerView::class.java)!!
    idleUntil { list.adapter!!.itemCount > 0 }
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 800)
    return list
}

/** Taps the selection mark of the named item's cell. */
fun ElneTiaView.tapSelect(name: String) {
    val list = grid()
    val position = (list.adapter as MediaGridAdapter).mediaModels.indexOfFirst { it.mediaName == name }
    list.findViewHolderForAdapterPosition(position)!!.itemView.findViewWithTag<View>("select_touch_area").performClick()
    idle()
}
