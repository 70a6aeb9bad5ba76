/*
 * Looks up two device quirks once, at construction, through DeviceQuirks and keeps them in final
 * fields. The two checks report whether each lookup returned null, so their answers stay fixed for
 * the object's life.
 */
package camera.quirks;

import androidx.camera.extensions.internal.compat.quirk.AvoidCaptureProcessProgressAvailabilityCheckQuirk;
import androidx.camera.extensions.internal.compat.quirk.AvoidPostviewAvailabilityCheckQuirk;

import nullness.Nullable;

import quirks.DeviceQuirks;

public final class CameraQuirks {
    @Nullable
    public final AvoidPostviewAvailabilityCheckQuirk postviewAvailabilityQuirk;
    @Nullable
    public final AvoidCaptureProcessProgressAvailabilityCheckQuirk captureProgressAvailabilityQuirk;

    public final boolean isPostviewQuirkMissing() {
        return this.postviewAvailabilityQuirk == null;
    }

    public final boolean isCaptureProgressQuirkMissing() {
        return this.captureProgressAvailabilityQuirk == null;
    }

    public CameraQuirks() {
        super();
        // The two lookups are independent of each other, so their order does not matter.
        this.postviewAvailabilityQuirk = DeviceQuirks.get(AvoidPostviewAvailabilityCheckQuirk.class);
        this.captureProgressAvailabilityQuirk = DeviceQuirks.get(AvoidCaptureProcessProgressAvailabilityCheckQuirk.class);
    }
}
