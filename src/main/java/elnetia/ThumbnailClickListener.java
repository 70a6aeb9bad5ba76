package elnetia;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

/**
 * Thumbnail click listener that distinguishes between thumbnail click and delete button click.
 */
public interface ThumbnailClickListener {
    /**
     * Called when the thumbnail body (excluding delete button) is clicked.
     * @param item The clicked media item.
     */
    void onThumbnailClick(AlbumMediaModel item);

    /**
     * Called when the delete button on the selected thumbnail is clicked.
     * @param item The media item to delete.
     */
    void onDeleteClick(AlbumMediaModel item);
}
