/*
 * Enum of four conversation grouping notification markers. Each marker is bound to a fixed string
 * key wrapped in underscores, which getValue returns, and getEntries gives the constants as a
 * cached list.
 */
package io.trtc.tuikit.atomicxcore.api.conversation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ConversationGroup {
    /**
     * 单聊会话通知标记
     */
    C2C("_c2c_"),
    /**
     * 群聊会话通知标记
     */
    GROUP("_group_"),
    /**
     * 未读计数分组通知标记
     */
    HAS_UNREAD_COUNT("_hasUnreadCount_"),
    /**
     * 群@分组通知标记
     */
    HAS_GROUP_AT_INFO("_hasGroupAtInfo_");

    private static final EnumEntries<ConversationGroup> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Never null, and distinct across constants; for example, C2C carries "_c2c_" and GROUP
     * carries "_group_".
     */
    @NotNull
    private final String value;

    ConversationGroup(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ConversationGroup> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
