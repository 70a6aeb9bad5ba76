package io.trtc.tuikit.atomicxcore.api.live;

import org.jetbrains.annotations.NotNull;

/**
 * A seat of a live room: who sits on it, and the region it takes on the room's canvas
 * (LiveCanvas), in canvas units.
 */
public final class SeatInfo {
    @NotNull
    private final SeatUserInfo userInfo;
    @NotNull
    private final Region region;

    public SeatInfo(@NotNull SeatUserInfo userInfo, @NotNull Region region) {
        this.userInfo = userInfo;
        this.region = region;
    }

    @NotNull
    public SeatUserInfo getUserInfo() {
        return userInfo;
    }

    @NotNull
    public Region getRegion() {
        return region;
    }

    public static final class Region {
        private final int x;
        private final int y;
        private final int w;
        private final int h;

        public Region(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
