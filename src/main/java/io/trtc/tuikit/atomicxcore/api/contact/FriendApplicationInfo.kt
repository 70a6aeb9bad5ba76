/*
 * Mutable Parcelable record of one friend application; @Parcelize generates parceling for every
 * constructor property, including rawApplication, which is visible only inside this module.
 */
package io.trtc.tuikit.atomicxcore.api.contact

import android.os.Parcelable
import com.tencent.imsdk.v2.V2TIMFriendApplication
import kotlinx.parcelize.Parcelize

@Parcelize
data class FriendApplicationInfo (
    var userID: String,
    var avatarURL: String? = null,
    var title: String? = null,
    var source: String? = null,
    var type: FriendApplicationType,
    var addWording: String? = null,
    internal var rawApplication: V2TIMFriendApplication? = null
) : Parcelable
