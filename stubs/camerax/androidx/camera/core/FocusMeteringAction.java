// Stand-in for CameraX (androidx.camera, not served here): no camera device; a focus/exposure metering request.
package androidx.camera.core;

public class FocusMeteringAction {
    final MeteringPoint point;
    final int meteringMode;

    private FocusMeteringAction(MeteringPoint point, int meteringMode) {
        this.point = point;
        this.meteringMode = meteringMode;
    }

    public static class Builder {
        private final MeteringPoint point;
        private final int meteringMode;

        /**
         * The mode is stored unchecked here; CameraX's builder rejects a mode outside its metering
         * flags.
         */
        public Builder(MeteringPoint point, int meteringMode) {
            this.point = point;
            this.meteringMode = meteringMode;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point, meteringMode);
        }
    }
}
