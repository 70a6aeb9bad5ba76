package io.trtc.tuikit.atomicxcore.api.search

import searchimpl.SearchStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * Search store for IM user search, friend lookup, group lookup, and message lookup.
 *
 * ## Quick start
 * ```kotlin
 * val store = SearchStore.create()
 *
 * store.search(key = listOf("keyword"))
 * ```
 */
abstract class SearchStore {

    /** Read-only reactive search state. */
    abstract val state: SearchState

    /**
     * Start a fuzzy search.
     *
     * @param key keyword list.
     * @param option search filters.
     * @param completion invoked with the request result.
     */
    abstract fun search(
        key: List<String>,
        option: SearchOption = SearchOption(),
        completion: CompletionHandler? = null
    )

    /**
     * Loads the next page for the specified search category.
     *
     * @param type category to paginate.
     * @param completion invoked with the request result.
     */
    abstract fun searchMore(
        type: SearchType,
        completion: CompletionHandler? = null
    )

    companion object {
        /** Creates a new search store instance. */
        @JvmStatic
        fun create(): SearchStore {
            // Every call builds a new SearchStoreImpl and nothing here caches it, so components
            // that need one search session should share the returned store.
            return SearchStoreImpl()
        }
    }
}
