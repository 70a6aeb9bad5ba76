package album.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取媒体列表协程
 *
 * 在后台线程查询媒体列表，结果为空时返回空列表。
 */
internal class FetchListCoroutine(
    private val store: ElneTiaViewModel,
    private val isInitial: Boolean,
    private val isPermissionChanged: Boolean
) {
    suspend fun execute(): List<Any> {
        val repository = store.repositoryLazy.value as MediaLoader
        // The query runs off the caller's thread. The first page holds 120 items, and isInitial
        // forces a reload.
        val result = withContext(Dispatchers.Default) {
            attemptQueryWithPagination(
                repository = repository,
                initialLoadSize = 120,
                forceReload = isInitial,
                permissionChanged = isPermissionChanged
            )
        }
        // A null result becomes an empty list, so callers never receive null.
        return result ?: emptyList()
    }
}
