/*
 * Holds the views of one album row, created by AlbumAdapter, and fills them for an album on each
 * bind. Binding sets a display name, the media count and the cover. It shows the check icon only
 * when the album's name equals the adapter's selectedName, and it sets a click listener that
 * passes this album to the adapter's listener. Holders are recycled, so every bind overwrites each
 * of these views.
 */
package album.panel;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumViewHolder extends RecyclerView.ViewHolder {

    public final ImageView coverImage;
    public final TextView albumNameText;
    public final TextView albumCountText;
    public final ImageView checkIcon;

    public final AlbumAdapter adapter;

    public AlbumViewHolder(AlbumAdapter adapter, LinearLayout itemView, ImageView coverImage, TextView albumNameText, TextView albumCountText, ImageView checkIcon) {
        super(itemView);
        this.adapter = adapter;

        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(coverImage, "coverImage");
        Intrinsics.checkNotNullParameter(albumNameText, "albumNameText");
        Intrinsics.checkNotNullParameter(albumCountText, "albumCountText");
        Intrinsics.checkNotNullParameter(checkIcon, "checkIcon");
        this.coverImage = coverImage;
        this.albumNameText = albumNameText;
        this.albumCountText = albumCountText;
        this.checkIcon = checkIcon;
    }

    public final void bind(AlbumModel album) {
        Intrinsics.checkNotNullParameter(album, "album");

        // Three exact, case-sensitive internal names are replaced by localized strings from
        // ElneTiaCoreLanguage, and any other name is shown unchanged. For example, an album named
        // "all Videos" shows the album_picker_all_videos text, while "All Videos" is shown as is.
        String getString = switch (album.getName()) {
            case "all Photos and Videos" -> ElneTiaCoreLanguage.Companion.getString(this.itemView.getContext(), R.string.album_picker_all_media);
            case "all Photos" -> ElneTiaCoreLanguage.Companion.getString(this.itemView.getContext(), R.string.album_picker_all_photos);
            case "all Videos" -> ElneTiaCoreLanguage.Companion.getString(this.itemView.getContext(), R.string.album_picker_all_videos);
            default -> album.getName();
        };

        this.albumNameText.setText(getString);
        // The count is the size of the album's media list, so an album with 12 items displays
        // "12".
        this.albumCountText.setText(String.valueOf(album.getMediaModels().size()));

        // glide load coverImage
        AlbumMediaModel coverModel = album.getCoverModel();
        // A missing cover model and a cover without a URI both lead to the empty-image branch.
        Uri uri = coverModel != null ? coverModel.getUri() : null;
        if (uri != null) {
            // Glide loads the cover center-cropped and shows the placeholder drawable until the
            // image arrives.
            Glide.with(this.coverImage.getContext())
                    .load(uri)
                    .centerCrop()
                    .placeholder(R.drawable.album_picker_ic_image_placeholder)
                    .into(this.coverImage);
        } else {
            // Clearing is needed on recycled holders: without it a row with no cover would keep
            // showing the previous album's image. The rounded background set by the adapter stays
            // visible.
            this.coverImage.setImageDrawable(null);
        }

        // check mark
        this.checkIcon.setVisibility(Intrinsics.areEqual(album.getName(), this.adapter.selectedName) ? View.VISIBLE : View.GONE);

        // click
        this.itemView.setOnClickListener(v -> this.adapter.listener.onAlbumSelected(album));
    }
}
