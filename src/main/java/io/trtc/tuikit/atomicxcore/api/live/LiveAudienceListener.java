package io.trtc.tuikit.atomicxcore.api.live;

import org.jetbrains.annotations.NotNull;

/**
 * Audience member change event listener
 */
@SuppressWarnings({"unused", "EmptyMethod"})
public abstract class LiveAudienceListener {
    /**
     * Owner joined
     *
     * @param owner Owner information
     */
    public void onOwnerJoined(@NotNull LiveUserInfo owner) {

    }

    /**
     * Owner left
     *
     * @param owner Owner information
     */
    public void onOwnerLeft(@NotNull LiveUserInfo owner) {

    }

    /**
     * Received audience member joined message
     *
     * @param audience Audience member information
     */
    public void onAudienceJoined(@NotNull LiveUserInfo audience) {

    }

    /**
     * Audience member leave message
     *
     * @param audience Audience member information
     */
    public void onAudienceLeft(@NotNull LiveUserInfo audience) {

    }

    /**
     * Audience message disabled/enabled message
     *
     * @param audienceUser Audience member information
     * @param isDisable    false (enabled), true (disabled)
     */
    public void onAudienceMessageDisabled(@NotNull LiveUserInfo audienceUser, boolean isDisable) {
    }

    /**
     * Administrator joined
     *
     * @param admin Administrator information
     */
    public void onAdminJoined(@NotNull LiveUserInfo admin) {

    }

    /**
     * Administrator left
     *
     * @param admin Administrator information
     */
    public void onAdminLeft(@NotNull LiveUserInfo admin) {

    }
}
