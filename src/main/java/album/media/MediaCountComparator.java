/*
 * Sorts AlbumModel items largest first by media count, comparing the second argument's size before
 * the first's; albums of 40 and 12 sort 40 first.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class MediaCountComparator implements Comparator {
    public MediaCountComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((AlbumModel) second).getMediaModels().size(), ((AlbumModel) first).getMediaModels().size());
    }
}
