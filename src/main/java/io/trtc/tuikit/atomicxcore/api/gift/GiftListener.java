package io.trtc.tuikit.atomicxcore.api.gift;

import bd0.n_2;

import de0.l0_2;

import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo;

import uh0.l_2;
import uh0.m_2;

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
    @n_2(message = "Use onReceiveGiftWithReceiver instead.")
    public void onReceiveGift(@l_2 String liveID, @l_2 Gift gift, int count, @l_2 LiveUserInfo sender) {
        l0_2.p(liveID, "liveID");
        l0_2.p(gift, "gift");
        l0_2.p(sender, "sender");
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
    public void onReceiveGiftWithReceiver(@l_2 String liveID, @l_2 Gift gift, int count,
                                         @l_2 LiveUserInfo sender, @m_2 LiveUserInfo receiver) {
        // The receiver is not passed on with the other arguments because it may be null.
        l0_2.p(liveID, "liveID");
        l0_2.p(gift, "gift");
        l0_2.p(sender, "sender");
    }
}
