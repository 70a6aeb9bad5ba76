/*
 * Shows the current album name with an arrow as a clickable header that opens and closes an
 * AlbumListPopupPanel listing the albums. Two flows on store.state drive the display: currentAlbum
 * sets the title and the panel's selected row, and allAlbums refills the panel's list. The panel
 * is attached to a container once, on the first window attach that finds one. Flow collection runs
 * on the owner's lifecycle scope from each window attach until the next detach. The arrow animates
 * to point up while the panel is visible.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import album.panel.AlbumListPopupPanel
import album.panel.OnVisibilityListener
import io.trtc.tuikit.albumpickercore.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AlbumListView(
    context: Context,
    private val store: ElneTiaStore,
    private val albumListRect: Rect? = null,
    private val popupContainer: FrameLayout? = null
) : LinearLayout(context) {

    val albumNameText: TextView = createAlbumNameText()
    internal val popupPanel: AlbumListPopupPanel
    /**
     * Declared before the init block, so it is already set when setupLayout adds it.
     */
    private val albumArrowIcon: ImageView = createAlbumArrowIcon()

    private var currentAlbumJob: Job? = null
    private var allAlbumsJob: Job? = null
    private var isPopupPanelSetup = false

    init {
        // Turns panel visibility into arrow rotation: 180 degrees when shown and 0 when hidden,
        // animated over 300 ms.
        popupPanel = AlbumListPopupPanel(context, store, albumListRect, object : OnVisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                val rotation = if (visible) 180f else 0f
                albumArrowIcon.animate().rotation(rotation).setDuration(ANIMATION_DURATION_MS).start()
            }
        })
        setupLayout()
    }

    private fun createAlbumNameText(): TextView = TextView(context).apply {
        setTextColor(ElneTiaCoreTheme.getInstance(context).textColor)
        textSize = ElneTiaCoreTheme.getInstance(context).bigFontSize
        typeface = Typeface.DEFAULT_BOLD
        maxLines = 1
        maxEms = ALBUM_NAME_MAX_EMS
        ellipsize = TextUtils.TruncateAt.END
    }

    private fun createAlbumArrowIcon(): ImageView = ImageView(context).apply {
        setImageResource(R.drawable.album_picker_ic_arrow_down)
        setColorFilter(ElneTiaCoreTheme.getInstance(context).textColor)
        val size = DimensionUtils.toPixels(context, "context", 1, ARROW_ICON_SIZE_DP.toFloat()).toInt()
        val margin = context.resources.getDimensionPixelSize(R.dimen.spacing_4)
        layoutParams = LayoutParams(size, size).apply { marginStart = margin }
    }
    
    private fun findPickerContainer(): FrameLayout? {
        // An explicit container takes priority. Otherwise it uses the content frame found from the
        // root of the view hierarchy, which can only succeed once this view is attached.
        return popupContainer ?: (rootView.findViewById<FrameLayout>(android.R.id.content))
    }

    private fun setupLayout() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        // Each tap opens or closes the panel depending on its shown flag.
        setOnClickListener { if (popupPanel.shown) popupPanel.hide() else popupPanel.show() }
        addView(albumNameText)
        addView(albumArrowIcon)
    }

    private fun startObserving() {
        // Collection needs a LifecycleOwner context. Without one, the title and list are not
        // updated from the store.
        val owner = context as? LifecycleOwner ?: return
        // Cancels the jobs from an earlier attach, so a re-attach never leaves two collectors on
        // the same flow.
        stopObserving()

        currentAlbumJob = owner.lifecycleScope.launch {
            // collectLatest drops work for an older album as soon as a newer one arrives.
            store.state.currentAlbum.collectLatest { album ->
                // Preset album names are shown localized
                albumNameText.text = when (album.name) {
                    "all Photos and Videos" -> ElneTiaCoreLanguage.getString(context, R.string.album_picker_all_media)
                    "all Videos" -> ElneTiaCoreLanguage.getString(context, R.string.album_picker_all_videos)
                    "all Photos" -> ElneTiaCoreLanguage.getString(context, R.string.album_picker_all_photos)
                    else -> album.name
                }
                // The adapter may be null, in which case only the title updates. The selected name
                // is the raw store name, not the localized title.
                popupPanel.albumAdapter?.apply {
                    selectedName = album.name
                    notifyDataSetChanged()
                }
            }
        }

        allAlbumsJob = owner.lifecycleScope.launch {
            store.state.allAlbums.collectLatest { albums ->
                popupPanel.albumAdapter?.apply {
                    this.albums = albums
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun stopObserving() {
        currentAlbumJob?.cancel()
        allAlbumsJob?.cancel()
        currentAlbumJob = null
        allAlbumsJob = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaches the panel only once. If no container is found, the method returns before
        // startObserving, and a later attach tries again.
        if (!isPopupPanelSetup) {
            val container = findPickerContainer()
            if (container == null) {
                Log.e("AlbumListView", "onAttachedToWindow: picker container not found")
                return
            }
            popupPanel.attach(container)
            popupPanel.setAnchorView(this)
            isPopupPanelSetup = true
        }
        startObserving()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The panel is reset but stays attached, and isPopupPanelSetup stays true. The next attach
        // therefore only restarts collection.
        popupPanel.reset()
        stopObserving()
    }

    /**
     * Returns true only when an open panel was hidden, so the caller can treat the event as
     * handled.
     */
    fun tryDismissPopupPanel(): Boolean {
        return if (popupPanel.shown) {
            popupPanel.hide()
            true
        } else {
            false
        }
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 300L
        private const val ARROW_ICON_SIZE_DP = 24
        private const val ALBUM_NAME_MAX_EMS = 10
    }
}
