/*
 * Declares the abstract contract for contact operations and exposes one process-wide instance,
 * which is created eagerly as a ContactStoreImpl when the companion is first used. Callers read
 * contact data through state and start work through the methods. Each method takes a completion
 * handler that defaults to null, except getContactInfo.
 */
package io.trtc.tuikit.atomicxcore.api.contact

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import wb0.ContactStoreImpl

/**
 * 联系人模块的核心入口，负责管理好友列表、
 * 好友申请、黑名单以及加好友能力。
 *
 * ### ContactStore 是什么
 * ContactStore 是联系人后台的统一管理类，所有通讯录相关的业务都从这里发起：
 * - `state` 管理好友列表、好友申请、黑名单等联系人状态
 * - `acceptFriendApplication(...)` / `addFriend(...)` 处理好友申请
 * - `setFriendRemark(...)` / `deleteFriend(...)` 管理好友关系
 * - `addToBlacklist(...)` / `removeFromBlacklist(...)` 管理联系人黑名单
 */
abstract class ContactStore {

    companion object {
        @JvmStatic
        val shared: ContactStore = ContactStoreImpl()
    }

    abstract val state: ContactState

    abstract fun loadFriends(completion: CompletionHandler? = null)

    /**
     * Unlike the other operations, this completion handler has no default and must always be
     * passed.
     */
    abstract fun getContactInfo(userIdList: List<String>, completion: GetContactInfoCompletionHandler)

    abstract fun loadFriendApplications(completion: CompletionHandler? = null)

    abstract fun clearFriendApplicationUnreadCount(completion: CompletionHandler? = null)

    abstract fun acceptFriendApplication(info: FriendApplicationInfo, completion: CompletionHandler? = null)

    abstract fun refuseFriendApplication(info: FriendApplicationInfo, completion: CompletionHandler? = null)

    /**
     * remarks and addWording default to null, so addFriend(userId) on its own is a valid call.
     */
    abstract fun addFriend(userId: String, remarks: String? = null, addWording: String? = null, completion: CompletionHandler? = null)

    abstract fun setFriendRemark(userId: String, remark: String, completion: CompletionHandler? = null)

    abstract fun deleteFriend(userId: String, completion: CompletionHandler? = null)

    abstract fun loadBlackList(completion: CompletionHandler? = null)

    abstract fun addToBlacklist(userId: String, completion: CompletionHandler? = null)

    abstract fun removeFromBlacklist(userId: String, completion: CompletionHandler? = null)
}
