package io.trtc.tuikit.atomicxcore.api.gift;

import kotlin.Deprecated;

import kotlin.jvm.internal.Intrinsics;

import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract with empty-bodied handlers, so a subclass overrides only the gift events it needs.
 */
public abstract class GiftListener {

    /**
     * Receive gift event (deprecated)
     *
     * @param liveID live room ID
     * @param gift gift info
     * @param count gift count
     * @param sender Sender (gift sender)
     */
    @Deprecated(message = "Use onReceiveGiftWithReceiver instead.")
    public void onReceiveGift(@NotNull String liveID, @NotNull Gift gift, int count, @NotNull LiveUserInfo sender) {
        Intrinsics.checkNotNullParameter(liveID, "liveID");
        Intrinsics.checkNotNullParameter(gift, "gift");
        Intrinsics.checkNotNullParameter(sender, "sender");
    }

    /**
     * Receive gift event with receiver info
     *
     * @param liveID live room ID
     * @param gift gift info
     * @param count gift count
     * @param sender Sender (gift sender)
     * @param receiver gift receiver, may be null
     */
    public void onReceiveGiftWithReceiver(@NotNull String liveID, @NotNull Gift gift, int count,
                                         @NotNull LiveUserInfo sender, @Nullable LiveUserInfo receiver) {
        // The receiver is not passed on with the other arguments because it may be null.
        Intrinsics.checkNotNullParameter(liveID, "liveID");
        Intrinsics.checkNotNullParameter(gift, "gift");
        Intrinsics.checkNotNullParameter(sender, "sender");
    }
}
