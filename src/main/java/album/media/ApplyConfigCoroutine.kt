package album.media

/**
 * 查询媒体列表并返回查询结果
 *
 * 协程取消：`queryMedia` 为挂起函数，取消发生时抛出的
 * [CancellationException] 不在此捕获。
 */
internal class ApplyConfigCoroutine(
    private val store: ElneTiaViewModel,
    private val isInitial: Boolean,
    private val isPermissionChanged: Boolean
) {
    suspend fun execute() = run {
        // Throws ClassCastException if the repository is not a MediaLoader.
        val repository = store.repositoryLazy.value as MediaLoader
        repository.queryMedia(isInitial, isPermissionChanged)
    }
}
