/*
 * Shows a dark full-screen preview of the selected album media, built from a header, a bottom bar
 * and a shared preview helper, and lays an image editor over it while editing. show() sets the
 * header from the current selection and starts its observation before the helper shows the panel.
 * hide() stops that observation and reports dismissal to the listener. To edit, the view takes the
 * current preview media's edited bitmap if it has one, or loads the full image off the main
 * thread. It then fades in an editor whose result is saved back to the store.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewechat

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.ImageEditListener
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaPreviewViewCommon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeChatElneTiaPreviewView(context: Context, private val store: ElneTiaStore) : FrameLayout(context) {

    interface Listener {
        fun onClickSend(text: String? = null)
        fun onDismiss() {}
    }

    var listener: Listener? = null

    private val headerView = WeChatPreviewHeaderView(context, store) {
        hide()
    }

    private val bottomBar = WeChatBottomBarView(context, store, isOriginalButtonVisible = true).apply {
        setListener(object : WeChatBottomBarView.Listener {
            override fun onEditClick() {
                showImageEditView()
            }

            override fun onClickSend() {
                // Send is passed on only when at least one selected media is not pending removal;
                // otherwise the tap is ignored.
                val hasAnySelection = store.state.selectedMedias.value.any { !it.isPendingRemoval }
                if (hasAnySelection) this@WeChatElneTiaPreviewView.listener?.onClickSend()
            }
        })
    }

    private val common = ElneTiaPreviewViewCommon(
        view = this,
        store = store,
        headerView = headerView,
        bottomBarView = bottomBar
    )

    /**
     * Non-null exactly while an editor is attached, which is what isEditViewVisible reports.
     */
    private var imageEditView: ImageEditView? = null

    init {
        setBackgroundColor(ElneTiaCoreTheme.getInstance(context).darkBackground)
    }

    fun show(showFullscreen: Boolean = false) {
        headerView.setPreviewFromSelection(showFullscreen)
        headerView.startObserving()
        common.show()
    }

    fun hide() {
        headerView.stopObserving()
        common.hide()
        listener?.onDismiss()
    }

    fun isEditViewVisible(): Boolean {
        return imageEditView != null
    }

    fun dispatchEditViewBack(): Boolean {
        // Gives false when no editor is attached, so the caller can handle back itself.
        return imageEditView?.onBackPressed() == true
    }

    fun dismissEditView() {
        dismissEditViewWithAnimation()
    }

    private fun dismissEditViewWithAnimation() {
        val editView = imageEditView ?: return
        common.onExitEditMode()

        editView.animate()
            .alpha(0f)
            .setDuration(200L)
            .withEndAction { removeView(editView) }
            .start()
        // Cleared at once, not in the end action, so a new editor can open during the 200 ms fade
        // while the old view is still removed when the fade finishes.
        imageEditView = null
    }

    private fun showImageEditView() {
        val media = store.state.currentPreviewMedia.value ?: return
        media.editedBitmap?.let {
            presentEditView(it, media); return
        }
        (context as? LifecycleOwner)?.lifecycleScope?.launch {
            loadFullBitmap(media)?.let { presentEditView(it, media) }
        }
    }

    private fun presentEditView(bitmap: Bitmap, media: AlbumMediaModel) {
        // An editor that is still attached is removed at once, so at most one editor is stacked.
        imageEditView?.let {
            it.animate().cancel()
            removeView(it)
            imageEditView = null
        }
        val listener = object : ImageEditListener {
            override fun onEditCancelled() {
                dismissEditView()
            }

            override fun onEditCompleted(editedBitmap: Bitmap) {
                // Saves the result against the media captured when the editor opened, not against
                // whatever is being previewed later.
                store.updateEditedBitmap(media, editedBitmap)
                dismissEditView()
            }
        }

        val editView = ImageEditView(context, bitmap, listener).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            alpha = 0f
        }
        addView(editView)
        editView.animate().alpha(1f).setDuration(200L).start()
        imageEditView = editView
        common.onEnterEditMode()
    }

    private suspend fun loadFullBitmap(media: AlbumMediaModel): Bitmap? = withContext(Dispatchers.IO) {
        try {
            // The blocking get() runs on the IO dispatcher; any failure gives null, and the editor
            // then does not open.
            Glide.with(context).asBitmap().load(media.uri).diskCacheStrategy(DiskCacheStrategy.RESOURCE).submit().get()
        } catch (_: Exception) {
            null
        }
    }

}
