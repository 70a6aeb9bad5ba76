/*
 * Shows a horizontal strip of selected media thumbnails that starts hidden, and keeps the
 * highlighted thumbnail in view. setItems passes the list and the highlighted id to the adapter,
 * which holds them as shared state, and refreshes it. It then posts scrollToMedia, so the search
 * and the visibility check run against the refreshed list. setBottomMargin moves the strip only
 * when it sits in a FrameLayout.
 */
package elnetia;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailStripView extends RecyclerView {
    /**
     * Owns mediaItems and selectedMediaId; scrollToMedia searches that same list, so setItems must
     * update it before any scroll.
     */
    public final ElneTiaAdapter adapter;
    public final ThumbnailClickListener listener;
    public final boolean selectable;

    public ThumbnailStripView(Context context, boolean selectable, ThumbnailClickListener listener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.selectable = selectable;
        this.listener = listener;
        ElneTiaAdapter elneTiaAdapter = new ElneTiaAdapter(this);
        this.adapter = elneTiaAdapter;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.spacing_16);
        int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.spacing_8);
        // Orientation 0 is horizontal, and false keeps the item order unreversed.
        setLayoutManager(new LinearLayoutManager(context, 0, false));
        setAdapter(elneTiaAdapter);
        setPadding(dimensionPixelSize2, dimensionPixelSize, dimensionPixelSize2, dimensionPixelSize);
        // With both kinds of clipping off, items draw into the 8 and 16 spacing padding while
        // scrolling instead of being cut at the padding edge.
        setClipToPadding(false);
        setClipChildren(false);
        // 8 is GONE: the strip takes no space until setItems receives a non-empty list.
        setVisibility(8);
    }

    public final void setItems(List<SelectedMediaItem> items, String highlightId) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(highlightId, "highlightId");
        // An empty list only hides the strip; the adapter keeps its previous data and highlight.
        if (items.isEmpty()) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        ElneTiaAdapter elneTiaAdapter = this.adapter;
        elneTiaAdapter.getClass();
        Intrinsics.checkNotNullParameter(items, "data");
        Intrinsics.checkNotNullParameter(highlightId, "highlightId");
        elneTiaAdapter.mediaItems = items;
        elneTiaAdapter.selectedMediaId = highlightId;
        elneTiaAdapter.notifyDataSetChanged();
        // Posted to run after the pending layout, so the visibility check sees positions of the
        // new data rather than the old rows.
        post(() -> scrollToMedia(highlightId));
    }

    public final void scrollToMedia(String mediaId) {
        ElneTiaAdapter elneTiaAdapter = this.adapter;
        elneTiaAdapter.getClass();
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        // Linear search for the first item whose media id matches; position ends as its index, or
        // -1 if none matches. For ids a, b, c and mediaId c, position is 2.
        Iterator<SelectedMediaItem> it = elneTiaAdapter.mediaItems.iterator();
        int position = 0;
        while (true) {
            if (!it.hasNext()) {
                position = -1;
                break;
            } else if (Intrinsics.areEqual(it.next().getMedia().getId(), mediaId)) {
                break;
            } else {
                position++;
            }
        }
        if (position >= 0) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
            if (linearLayoutManager == null) {
                return;
            }
            int iFindFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int iFindLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // Scrolls only when the target is not fully visible. With items 0 to 3 fully shown,
            // position 5 scrolls and position 2 does not; when no item is fully visible both
            // bounds are -1, so any found position scrolls.
            if (position < iFindFirstCompletelyVisibleItemPosition || position > iFindLastCompletelyVisibleItemPosition) {
                smoothScrollToPosition(position);
            }
        }
    }

    public final void setBottomMargin(int i) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        FrameLayout.LayoutParams frameParams = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
        // Margins are set only for FrameLayout params; with any other params the view is left
        // unchanged.
        if (frameParams == null) {
            return;
        }
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Intrinsics.checkNotNullParameter(context, "context");
        frameParams.bottomMargin = (int) io.trtc.tuikit.albumpickercore.api.DimensionUtils.toPixels(context, "context", 1, i);
        // Reassigning the params is what makes the view lay out again with the new margin.
        setLayoutParams(frameParams);
    }
}
