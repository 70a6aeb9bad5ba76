/*
 * Binds one grid cell to an AlbumMediaModel. The cell shows the edited bitmap or a loaded
 * thumbnail, a duration badge for videos, and a selection circle with the item's 1-based order.
 * Every bind reads the adapter's shared state (selectedItems, singleSelectMode, mediaLoader) and
 * routes taps to adapter.listener, so selection changes appear only after the cell is bound again.
 * Any thumbnail job started for the cell's previous item is cancelled before the new image is set.
 */
package album.grid

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import format.formatDuration
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.DimensionUtils
import kotlinx.coroutines.Job
import androidx.core.content.ContextCompat

/**
 * The child views are looked up by tag once, at construction. Each tag must exist in itemView,
 * because these properties are non-null and a missing view fails here.
 */
internal class MediaViewHolder(
    private val adapter: MediaGridAdapter,
    itemView: FrameLayout
) : RecyclerView.ViewHolder(itemView) {

    // 缓存子视图引用，避免重复 findViewWithTag 查找（RecyclerView ViewHolder 设计关键点）
    private val imageView: ImageView = itemView.findViewWithTag("image")
    private val overlayView: View = itemView.findViewWithTag("overlay")
    private val selectIndicator: FrameLayout = itemView.findViewWithTag("select_indicator")
    private val indexText: TextView = itemView.findViewWithTag("select_index")
    private val selectTouchArea: View = itemView.findViewWithTag("select_touch_area")
    private val durationText: TextView = itemView.findViewWithTag("duration")
    private val durationScrim: View = itemView.findViewWithTag("duration_scrim")
    private val editedMark: ImageView = itemView.findViewWithTag("edited_mark")

    /**
     * Holds the job from the last thumbnail load so the next bind can cancel it.
     */
    private var loadJob: Job? = null

    /**
     * Views are recycled, so each bind sets every visibility and both click listeners explicitly
     * rather than relying on earlier state.
     */
    fun bind(item: AlbumMediaModel) {
        loadThumbnail(item)

        // 根据媒体类型设置视频时长显示
        if (item.type == ElneTiaMediaType.VIDEO) {
            durationText.visibility = View.VISIBLE
            durationText.text = item.duration.formatDuration()
            durationScrim.visibility = View.VISIBLE
        } else {
            durationText.visibility = View.GONE
            durationScrim.visibility = View.GONE
        }

        updateSelectionState(item)

        // 配置点击监听
        when (adapter.singleSelectMode) {
            true -> {
                itemView.setOnClickListener { onIndicatorClick(adapter, item, it) }
                selectTouchArea.setOnClickListener { onTouchAreaClick(adapter, item, it) }
            }
            else -> {
                itemView.setOnClickListener { onItemClick(adapter, item, it) }
                selectTouchArea.setOnClickListener { onSelectAreaClick(adapter, item, it) }
            }
        }
    }

    /**
     * Item点击处理（选择模式）- 切换选中状态
     */
    private fun onIndicatorClick(
        adapter: MediaGridAdapter,
        item: AlbumMediaModel,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        adapter.listener.onSelectClick(item)
    }

    /**
     * 触摸区域点击处理 - 切换选中状态
     */
    private fun onTouchAreaClick(
        adapter: MediaGridAdapter,
        item: AlbumMediaModel,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        adapter.listener.onSelectClick(item)
    }

    /**
     * Item点击处理 - 触发大图浏览
     */
    private fun onItemClick(
        adapter: MediaGridAdapter,
        item: AlbumMediaModel,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        adapter.listener.onImageClick(item)
    }

    /**
     * 选择区域点击处理 - 切换选中状态
     */
    private fun onSelectAreaClick(
        adapter: MediaGridAdapter,
        item: AlbumMediaModel,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        adapter.listener.onSelectClick(item)
    }

    private fun loadThumbnail(item: AlbumMediaModel) {
        loadJob?.cancel()
        loadJob = null

        // 检查是否已编辑
        val editedBmp = adapter.selectedItems
            .find { it.media.id == item.id }
            ?.media?.editedBitmap
            ?: item.editedBitmap

        if (editedBmp != null) {
            imageView.setImageBitmap(editedBmp)
            editedMark.visibility = View.VISIBLE
        } else {
            editedMark.visibility = View.GONE
            // 使用公共方法加载缩略图
            loadJob = adapter.mediaLoader?.displayThumbnail(
                imageView = imageView,
                key = item.id,
                uri = item.uri,
                type = item.type,
                placeholderResId = R.drawable.album_picker_ic_image_placeholder
            )
        }
    }

    private fun updateSelectionState(item: AlbumMediaModel) {
        // The position in selectedItems is the selection order: the third selected item has idx 2
        // and shows "3". An unselected item gets -1.
        val idx = adapter.selectedItems.indexOfFirst { it.media.id == item.id }
        val selected = idx >= 0
        val ctx = itemView.context
        val indicatorSize = DimensionUtils.dpToPx(ctx, 24f).toInt()

        if (selected) {
            // 选中态：显示圆 + 序号 + 遮罩层
            overlayView.setBackgroundColor(
                ContextCompat.getColor(ctx, R.color.album_picker_overlay_selected)
            )
            indexText.text = (idx + 1).toString()
            // A new circle is built on every bind and filled with the theme's current primary
            // color, so a changed primary color shows on the next bind.
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ElneTiaCoreTheme.getInstance(ctx).currentPrimaryColor)
                setSize(indicatorSize, indicatorSize)
            }
            selectIndicator.background = drawable
            selectIndicator.visibility = View.VISIBLE
        } else {
            // 未选中态
            overlayView.setBackgroundColor(Color.TRANSPARENT)
            indexText.text = ""
            // In single-select mode unselected cells show no circle. In multi-select mode they
            // show an empty circle with a 1.5 dp white ring.
            if (adapter.singleSelectMode) {
                selectIndicator.visibility = View.GONE
            } else {
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(
                        ContextCompat.getColor(ctx, R.color.album_picker_indicator_unselected_fill)
                    )
                    setStroke(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 1.5f, ctx.resources.displayMetrics
                        ).toInt(),
                        Color.WHITE
                    )
                    setSize(indicatorSize, indicatorSize)
                }
                selectIndicator.background = drawable
                selectIndicator.visibility = View.VISIBLE
            }
        }
    }
}
