/*
 * Loads media in two phases: on the first call, marked by store.dirty, a fast fetch on IO is
 * turned into albums right away; every call then waits 500 ms, runs applyConfigCoroutine on IO and
 * rebuilds the albums from its result.
 */
package album.media

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun loadMediaCoroutine(store: ElneTiaViewModel, isUseImage: Boolean, isUseVideo: Boolean) {
    try {
        // 第一阶段：仅在首次加载时执行，快速加载并立即显示
        if (!store.dirty) {
            store.dirty = true

            val fastList = withContext(Dispatchers.IO) {
                fetchListCoroutine(store, isUseImage, isUseVideo)
            }
            withContext(Dispatchers.Default) {
                buildAlbumsCoroutine(store, fastList, isUseImage, isUseVideo)
            }
        }

        // 第二阶段：延迟500ms后重新加载并更新
        delay(500L)

        val processedList = withContext(Dispatchers.IO) {
            applyConfigCoroutine(store, isUseImage, isUseVideo)
        }
        withContext(Dispatchers.Default) {
            buildAlbumsCoroutine(store, processedList, isUseImage, isUseVideo)
        }

    } catch (e: Throwable) {
        // Any failure in either phase is only logged, and no albums are published for that phase.
        Log.e("ElneTiaStoreImpl", "Load media failed: ${e.message}")
    }
}
