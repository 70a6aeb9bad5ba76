package album.grid

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel

/** Clicks from the media grid's cells. */
interface ILivePublicAPI {
    fun onCameraClick()
    fun onImageClick(mediaModel: AlbumMediaModel)
    fun onSelectClick(mediaModel: AlbumMediaModel)
}

/** Date (seconds) of the item at an adapter position, for the fast scroller's bubble. */
interface DateProvider {
    fun getDateForPosition(position: Int): Long
}
