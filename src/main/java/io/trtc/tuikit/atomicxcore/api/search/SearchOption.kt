package io.trtc.tuikit.atomicxcore.api.search

/**
 * Search parameters
 *
 * Controls search behavior: which categories to search, pagination size, and filtering conditions per category.
 */
data class SearchOption(
  /// Multi-keyword matching strategy (OR/AND)
  var keywordListMatchMode: KeywordListMatchMode = KeywordListMatchMode.OR,

  /// Which categories to search (can combine multiple)
  var searchScope: List<SearchType> = listOf(SearchType.FRIEND, SearchType.MESSAGE, SearchType.GROUP, SearchType.GROUP_MEMBER),

  /// Search results pagination page size
  var pageSize: Int = 20,

  /// User filter condition
  var userFilter: UserSearchFilter? = null,

  /// Group member filter condition
  var groupMemberFilter: GroupMemberSearchFilter? = null,

  /// Message filter condition
  var messageFilter: MessageSearchFilter? = null
)
