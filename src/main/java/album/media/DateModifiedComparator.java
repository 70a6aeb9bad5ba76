/*
 * Sorts AlbumMediaModel items newest first: compareValues receives the second item's
 * getDateModified before the first's, so a later date comes earlier.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DateModifiedComparator implements Comparator {
    public DateModifiedComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((AlbumMediaModel) second).getDateModified(), ((AlbumMediaModel) first).getDateModified());
    }
}
