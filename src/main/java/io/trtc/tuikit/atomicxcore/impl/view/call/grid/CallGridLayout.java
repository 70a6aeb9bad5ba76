/*
 * Lays out call participant views in a grid whose cell rectangles come from GridLayoutCalculator.
 * onMeasure computes the layout from the given size, the screen metrics, the child count and
 * showLargeViewIndex, and sizes each child exactly to its cell. onLayout places the children in
 * those cells, copies the content frame, the row and column counts, the compact flag and the
 * caption offset into fields, rounds the outer corners, and then notifies onGeometryChanged.
 * Children keep insertion order unless setOrderedViews gives an explicit order. Cells are read by
 * the same index as the ordered children, so the cell list must be at least as long as the child
 * list.
 */
package io.trtc.tuikit.atomicxcore.impl.view.call.grid;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import callgrid.GridCell;
import callgrid.GridLayoutCalculator;
import callgrid.GridLayoutResult;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nCallGridLayout.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CallGridLayout.kt\nio/trtc/tuikit/atomicxcore/impl/view/call/grid/CallGridLayout\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,205:1\n1549#2:206\n1620#2,3:207\n1747#2,3:210\n1864#2,3:213\n1864#2,3:216\n1864#2,3:219\n*S KotlinDebug\n*F\n+ 1 CallGridLayout.kt\nio/trtc/tuikit/atomicxcore/impl/view/call/grid/CallGridLayout\n*L\n60#1:206\n60#1:207,3\n66#1:210,3\n88#1:213,3\n111#1:216,3\n135#1:219,3\n*E\n"})
public class CallGridLayout extends ViewGroup {

    // Marks that no view is enlarged; it is also the initial showLargeViewIndex and the value
    // passed for the empty starting layout.
    public static final int NO_INDEX = -99;

    // Length of the bounds transition that onSizeChanged starts.
    public static final long ANIMATION_DURATION_MS = 250L;

    // Converted by dpToPx; at density 3.0 this gives 12 * 3 + 0.5 = 36.5, truncated to 36 px.
    public static final float CORNER_RADIUS_DP = 12.0f;

    // 圆角位标记
    public static final int CORNER_TOP_LEFT = 1;

    // These bits combine with OR; applyCornerOutlines and CornerOutlineProvider use the same
    // literal values 1, 2, 4 and 8.
    public static final int CORNER_TOP_RIGHT = 2;

    public static final int CORNER_BOTTOM_RIGHT = 4;

    public static final int CORNER_BOTTOM_LEFT = 8;

    @NotNull
    public static final Companion Companion = new Companion();

    // Latest calculator result; its cells list is indexed in onMeasure, onLayout,
    // applyCornerOutlines and hitTestChild.
    @NotNull
    public GridLayoutResult layoutResult;

    // Explicit child order, copied in setOrderedViews and used only while customOrder is true.
    @NotNull
    public List<? extends View> orderedViews;

    public boolean customOrder;

    // Index of the enlarged view, or NO_INDEX; a change triggers a new measure and layout.
    public int showLargeViewIndex;

    // Content area copied from layoutResult in onLayout; it stays empty before that, which makes
    // applyCornerOutlines do nothing.
    @NotNull
    public final Rect contentFrame;

    public int rows;

    public int columns;

    public boolean compact;

    public int captionTopPx;

    // Set by the first onLayout, so that onSizeChanged does not animate the initial sizing.
    public boolean laidOut;

    // Invoked at the end of every onLayout, after all geometry fields are updated.
    @Nullable
    public kotlin.jvm.functions.Function1<? super CallGridLayout, Unit> onGeometryChanged;

    public CallGridLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Placeholder for zero size, zero children, density 1 and no enlarged view, so the fields
        // hold a valid result before the first measure.
        this.layoutResult = GridLayoutCalculator.Companion.calculate(0, 0, 0, 0, 1.0f, 0, -99);
        this.orderedViews = CollectionsKt.emptyList();
        this.showLargeViewIndex = -99;
        this.contentFrame = new Rect();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        List<View> orderedChildren = getOrderedChildren();
        // A measure spec with size 0 falls back to the screen height; screen size and density are
        // passed as well.
        this.layoutResult = GridLayoutCalculator.Companion.calculate(widthSize, heightSize > 0 ? heightSize : displayMetrics.heightPixels, displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.density, orderedChildren.size(), this.showLargeViewIndex);
        Iterator<View> it = orderedChildren.iterator();
        int index = 0;
        while (it.hasNext()) {
            View view = it.next();
            int nextIndex = index + 1;
            // Each child is forced to exactly its cell's size; more children than cells would fail
            // on this lookup.
            GridCell cell = this.layoutResult.getCells().get(index);
            view.measure(MeasureSpec.makeMeasureSpec(cell.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell.getHeight(), MeasureSpec.EXACTLY));
            index = nextIndex;
        }
        // In UNSPECIFIED mode (0) the height is the grid's content bottom, otherwise the spec
        // size, and never less than 1 px; for example, an unspecified spec with content bottom 0
        // measures 1.
        setMeasuredDimension(widthSize, kotlin.ranges.RangesKt.coerceAtLeast(MeasureSpec.getMode(heightMeasureSpec) == 0 ? this.layoutResult.getContentBottom() : heightSize, 1));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Iterator<View> it = getOrderedChildren().iterator();
        int index = 0;
        while (it.hasNext()) {
            View view = it.next();
            int nextIndex = index + 1;
            GridCell cell = this.layoutResult.getCells().get(index);
            view.layout(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
            index = nextIndex;
        }
        // These fields are snapshotted here, so the getters and the listener see the geometry of
        // the latest layout.
        this.contentFrame.set(this.layoutResult.getContentLeft(), this.layoutResult.getContentTop(), this.layoutResult.getContentRight(), this.layoutResult.getContentBottom());
        this.rows = this.layoutResult.getRows();
        this.columns = this.layoutResult.getColumns();
        this.compact = this.layoutResult.isCompact();
        this.captionTopPx = this.layoutResult.getCaptionTopPx();
        // Outlines are rebuilt only after contentFrame is updated, because corner selection
        // compares each cell against it.
        applyCornerOutlines(getOrderedChildren());
        this.laidOut = true;
        kotlin.jvm.functions.Function1<? super CallGridLayout, Unit> listener = this.onGeometryChanged;
        if (listener != null) {
            listener.invoke(this);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the size assigned before the first layout and any call that repeats the same size.
        if (!this.laidOut || (w == oldw && h == oldh)) {
            return;
        }
        // The delayed transition animates the children's bounds changes made by the next layout.
        TransitionManager.beginDelayedTransition(this, new ChangeBounds().setDuration(ANIMATION_DURATION_MS));
    }

    /**
     * 只对贴合内容区域外角的子视图设置圆角裁剪。
     */
    public final void applyCornerOutlines(List<? extends View> views) {
        // Before the first layout the frame is empty, and no outlines are set.
        if (this.contentFrame.isEmpty()) {
            return;
        }
        float radius = dpToPx(CORNER_RADIUS_DP);
        int index = 0;
        for (Object obj : views) {
            int nextIndex = index + 1;
            View view = (View) obj;
            GridCell cell = this.layoutResult.getCells().get(index);
            Rect rect = new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
            // A cell gets a corner bit only when both matching edges lie on the content frame.
            // Example: in a 2x2 grid the top-left cell gets 1 and the bottom-right cell gets 4,
            // while one cell filling the frame gets 15.
            int corners = isNear(rect.left, this.contentFrame.left) && isNear(rect.top, this.contentFrame.top) ? 1 : 0;
            if (isNear(rect.right, this.contentFrame.right) && isNear(rect.top, this.contentFrame.top)) {
                corners |= 2;
            }
            if (isNear(rect.left, this.contentFrame.left) && isNear(rect.bottom, this.contentFrame.bottom)) {
                corners |= 8;
            }
            if (isNear(rect.right, this.contentFrame.right) && isNear(rect.bottom, this.contentFrame.bottom)) {
                corners |= 4;
            }
            view.setOutlineProvider(new CornerOutlineProvider(corners, radius));
            // A cell touching no outer corner gets a plain rectangle and no clipping.
            view.setClipToOutline(corners != 0);
            index = nextIndex;
        }
    }

    // Returns true when the point lies inside the cell of a visible (0) child; the left and top
    // edges count as inside, the right and bottom edges do not.
    public final boolean hitTestChild(float x, float y) {
        List<View> orderedChildren = getOrderedChildren();
        Iterable indices = CollectionsKt.getIndices(this.layoutResult.getCells());
        if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                int index = ((IntIterator) it).nextInt();
                GridCell cell = this.layoutResult.getCells().get(index);
                if (orderedChildren.get(index).getVisibility() == 0 && x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom()) {
                    return true;
                }
            }
        }
        return false;
    }

    // With integer inputs, a difference below 1 means the values are equal.
    public final boolean isNear(int a, int b) {
        return Math.abs(a - b) < 1;
    }

    // Without a custom order, a new list of the current children in index order is built on each
    // call.
    public final List<View> getOrderedChildren() {
        if (this.customOrder) {
            return (List<View>) this.orderedViews;
        }
        Iterable range = kotlin.ranges.RangesKt.until(0, getChildCount());
        ArrayList<View> children = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        while (it.hasNext()) {
            children.add(getChildAt(((IntIterator) it).nextInt()));
        }
        return children;
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values.
        return (int) ((dp * getResources().getDisplayMetrics().density) + 0.5f);
    }

    public final void setOrderedViews(@NotNull List<? extends View> ordered) {
        this.customOrder = true;
        // The caller's list is copied, so later changes to it do not reorder the grid until this
        // is called again.
        this.orderedViews = new ArrayList<>(ordered);
        requestLayout();
    }

    public final void setShowLargeViewIndex(int value) {
        if (this.showLargeViewIndex != value) {
            this.showLargeViewIndex = value;
            requestLayout();
        }
    }

    public final int getRows() {
        return this.rows;
    }

    public final int getColumns() {
        return this.columns;
    }

    public final boolean isCompact() {
        return this.compact;
    }

    public final int getCaptionTopPx() {
        return this.captionTopPx;
    }

    public final int getShowLargeViewIndex() {
        return this.showLargeViewIndex;
    }

    @NotNull
    public final Rect getContentFrame() {
        return this.contentFrame;
    }

    @Nullable
    public final kotlin.jvm.functions.Function1<CallGridLayout, Unit> getOnGeometryChanged() {
        return (kotlin.jvm.functions.Function1<CallGridLayout, Unit>) this.onGeometryChanged;
    }

    public final void setOnGeometryChanged(@Nullable kotlin.jvm.functions.Function1<? super CallGridLayout, Unit> listener) {
        this.onGeometryChanged = listener;
    }

    // Builds a view outline that rounds only the corners whose bits are set in cornerMask.
    public static final class CornerOutlineProvider extends ViewOutlineProvider {
        public final int cornerMask;

        public final float radius;

        @NotNull
        public final Path path;

        @NotNull
        public final RectF rect;

        public CornerOutlineProvider(int cornerMask, float radius) {
            this.cornerMask = cornerMask;
            this.radius = radius;
            this.path = new Path();
            this.rect = new RectF();
        }

        @Override
        public void getOutline(@NotNull View view, @NotNull Outline outline) {
            // With no corners set the outline is the view's full rectangle.
            if (this.cornerMask == 0) {
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                return;
            }
            this.path.reset();
            this.rect.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
            // 半径顺序：左上、右上、右下、左下
            float[] radii = new float[8];
            // Each corner fills its x and y radius pair; for example, mask 5 (top-left and
            // bottom-right) gives [r, r, 0, 0, r, r, 0, 0].
            int mask = this.cornerMask;
            if ((mask & 1) != 0) {
                radii[1] = this.radius;
                radii[0] = this.radius;
            }
            if ((mask & 2) != 0) {
                radii[3] = this.radius;
                radii[2] = this.radius;
            }
            if ((mask & 4) != 0) {
                radii[5] = this.radius;
                radii[4] = this.radius;
            }
            if ((mask & 8) != 0) {
                radii[7] = this.radius;
                radii[6] = this.radius;
            }
            this.path.addRoundRect(this.rect, radii, Path.Direction.CW);
            // A rounded rectangle is convex, so it can serve as the outline path.
            outline.setConvexPath(this.path);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
