// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.producer.CameraStabilization.
package com.tencent.liteav.videoproducer.producer;

public final class CameraStabilization {
    private CameraStabilization() {
    }

    public enum Mode {
        OFF, LOW, MEDIUM, HIGH, AUTO;

        /** OFF for a value that names no mode. */
        public static Mode fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : OFF;
        }
    }
}
