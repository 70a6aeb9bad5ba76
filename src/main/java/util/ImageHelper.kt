package util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a call view's pictures (an http(s) URL or a local file path, or a given drawable) with Glide. */
object ImageHelper {
    @JvmStatic
    fun loadUrl(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }

    @JvmStatic
    fun loadResource(view: ImageView, drawable: Drawable?) {
        Glide.with(view).load(drawable).into(view)
    }
}
