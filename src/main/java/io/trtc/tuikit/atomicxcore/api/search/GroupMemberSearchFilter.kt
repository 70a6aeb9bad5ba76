/*
 * Mutable filter holding a list of group IDs, empty by default.
 */
package io.trtc.tuikit.atomicxcore.api.search

data class GroupMemberSearchFilter(
    var groupIDList: List<String> = emptyList(),
)
