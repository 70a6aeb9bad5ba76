/*
 * Loads the first page of media for the picker. fetchListCoroutine builds a one-shot
 * FetchListCoroutine, whose execute takes the store's repository as a MediaLoader and runs
 * attemptQueryWithPagination on Dispatchers.Default. attemptQueryWithPagination only forwards to
 * mediaLoadCoroutine, reordering its arguments to that function's parameter order.
 */
package album.media

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取媒体列表协程
 *
 * 在后台线程查询媒体列表，结果为空时返回空列表。
 */
internal suspend fun fetchListCoroutine(store: ElneTiaViewModel, isUseImage: Boolean, isUseVideo: Boolean) =
    FetchListCoroutine(store, isUseImage, isUseVideo).execute()

/** 首屏查询：只取最新的 initialLoadSize 条。 */
internal suspend fun attemptQueryWithPagination(repository: MediaLoader, initialLoadSize: Int, isUseImage: Boolean, isUseVideo: Boolean) =
    mediaLoadCoroutine(isUseImage, repository, initialLoadSize, isUseVideo)

internal class FetchListCoroutine(
    private val store: ElneTiaViewModel,
    private val isUseImage: Boolean,
    private val isUseVideo: Boolean
) {
    suspend fun execute(): List<AlbumMediaModel> {
        // The cast throws ClassCastException before any query starts if the value is not a
        // MediaLoader.
        val repository = store.repositoryLazy.value as MediaLoader
        // The query runs off the caller's thread. The first page holds 120 items.
        val result = withContext(Dispatchers.Default) {
            attemptQueryWithPagination(
                repository = repository,
                initialLoadSize = 120,
                isUseImage = isUseImage,
                isUseVideo = isUseVideo
            )
        }
        // Callers never see null: a null from the loader becomes an empty list.
        return result ?: emptyList()
    }
}
