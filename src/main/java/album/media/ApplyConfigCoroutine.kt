/*
 * Runs one media query for the given image and video flags: the top-level function builds a
 * one-shot ApplyConfigCoroutine and returns what the repository's queryMedia call yields.
 */
package album.media

/**
 * 查询媒体列表并返回查询结果
 *
 * 协程取消：`queryMedia` 为挂起函数，取消发生时抛出的
 * [CancellationException] 不在此捕获。
 */
internal suspend fun applyConfigCoroutine(store: ElneTiaViewModel, isUseImage: Boolean, isUseVideo: Boolean) =
    ApplyConfigCoroutine(store, isUseImage, isUseVideo).execute()

internal class ApplyConfigCoroutine(
    private val store: ElneTiaViewModel,
    private val isUseImage: Boolean,
    private val isUseVideo: Boolean
) {
    suspend fun execute() = run {
        // The cast throws ClassCastException if the value is not a MediaLoader; the flags are then
        // passed video first, image second.
        val repository = store.repositoryLazy.value as MediaLoader
        repository.queryMedia(isUseVideo, isUseImage)
    }
}
