/*
 * Provides size helpers and two readings of a camera's Camera2 characteristics: which way it faces
 * and what kind of lens it has. The lens reading scales each reported focal length by the ratio of
 * the 36 mm full-frame long side to the sensor's physical long side, which gives a 35
 * mm-equivalent value. It then sorts those values into tele, wide and ultrawide ranges. The min
 * and max side helpers feed that ratio, and the full-frame size is the fixed reference.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;
import android.util.SizeF;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.camera2.interop.ExperimentalCamera2Interop;

import org.jetbrains.annotations.NotNull;

import sensor.SensorPosition;
import sensor.SensorType;

@SourceDebugExtension({"SMAP\nCameraCharactericitsUtils.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CameraCharactericitsUtils.kt\ncom/apparence/camerawesome/utils/CameraCharactericitsUtilsKt\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,76:1\n13020#2,2:77\n13020#2,2:79\n13020#2,2:81\n*S KotlinDebug\n*F\n+ 1 CameraCharactericitsUtils.kt\ncom/apparence/camerawesome/utils/CameraCharactericitsUtilsKt\n*L\n43#1:77,2\n46#1:79,2\n47#1:81,2\n*E\n"})
public final class CameraCharacteristicsKt {
    // Reference full-frame sensor dimensions in millimetres, 36 by 24; only its long side, 36,
    // enters the lens ratio.
    @NotNull
    public static final Size FULL_FRAME_SIZE = new Size(36, 24);

    public static final float maxSide(@NotNull SizeF $this$maxSide) {
        Intrinsics.checkNotNullParameter($this$maxSide, "<this>");
        return Math.max($this$maxSide.getWidth(), $this$maxSide.getHeight());
    }

    public static final int maxSide(@NotNull Size $this$maxSide) {
        Intrinsics.checkNotNullParameter($this$maxSide, "<this>");
        return Math.max($this$maxSide.getWidth(), $this$maxSide.getHeight());
    }

    public static final float minSide(@NotNull SizeF $this$minSide) {
        Intrinsics.checkNotNullParameter($this$minSide, "<this>");
        return Math.min($this$minSide.getWidth(), $this$minSide.getHeight());
    }

    public static final int minSide(@NotNull Size $this$minSide) {
        Intrinsics.checkNotNullParameter($this$minSide, "<this>");
        return Math.min($this$minSide.getWidth(), $this$minSide.getHeight());
    }

    @NotNull
    @ExperimentalCamera2Interop
    public static final SensorPosition getFacing(@NotNull Camera2CameraInfo $this$facing) {
        Intrinsics.checkNotNullParameter($this$facing, "<this>");
        Object facing = $this$facing.getCameraCharacteristic(CameraCharacteristics.LENS_FACING);
        // Throws if the camera does not report this characteristic.
        Intrinsics.checkNotNull(facing);
        // LENS_FACING value 1 is the back-facing constant; every other value, external cameras
        // included, is reported as FRONT.
        return ((Number) facing).intValue() == 1 ? SensorPosition.BACK : SensorPosition.FRONT;
    }

    @NotNull
    @ExperimentalCamera2Interop
    public static final SensorType getLensType(@NotNull Camera2CameraInfo $this$lensType) {
        Intrinsics.checkNotNullParameter($this$lensType, "<this>");

        Object focalLengthsValue = $this$lensType.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        // Throws if the camera reports no focal length array.
        Intrinsics.checkNotNull(focalLengthsValue);
        float[] focalLengths = (float[]) focalLengthsValue;
        Object sensorSizeValue = $this$lensType.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        // Physical sensor size in millimetres; throws if absent.
        Intrinsics.checkNotNull(sensorSizeValue);
        SizeF sensorSize = (SizeF) sensorSizeValue;
        boolean hasTele = false;
        boolean hasUltraWide = false;
        boolean hasWide = false;
        // Get the ratio between reference sensor and current sensor
        float sensorFormatRatio = (float) maxSide(getFullFrameSize()) / maxSide(sensorSize);
        float[] arrayOfFloat = focalLengths;
        int i = arrayOfFloat.length;
        int j = 0;

        // Three separate passes over the same array each set one flag; an empty array leaves all
        // three false and yields UNKNOWN.
        while (j < i) {
            float focalLength = arrayOfFloat[j];
            // Apply ratio to get corresponding focal length for a full frame sensor
            float focalLengthReferenceSensor = focalLength * sensorFormatRatio;
            // Above 35 mm equivalent counts as telephoto; exactly 35 falls in the wide range
            // instead.
            if (focalLengthReferenceSensor > 35.0f) {
                hasTele = true;
            }

            j++;
        }
        arrayOfFloat = focalLengths;
        i = arrayOfFloat.length;
        j = 0;

        while (j < i) {
            float focalLength = arrayOfFloat[j];
            float focalLengthReferenceSensor = focalLength * sensorFormatRatio;
            // The wide range includes both ends, 24 and 35 mm equivalent.
            if (focalLengthReferenceSensor >= 24.0f && focalLengthReferenceSensor <= 35.0f) {
                hasWide = true;
            }

            j++;
        }
        arrayOfFloat = focalLengths;
        i = arrayOfFloat.length;
        j = 0;

        while (j < i) {
            float focalLength = arrayOfFloat[j];

            float hasUltraWide2 = focalLength * sensorFormatRatio;

            // Below 24 mm equivalent, such as the 23.9 mm lens above, marks ultrawide.
            if (hasUltraWide2 < 24.0f) {
                hasUltraWide = true;
            }

            j++;
        }
        SensorType lensType;
        // Flags are checked in priority order, so a camera listing both a 28 mm and a 70 mm
        // equivalent reports TELEPHOTO, and wide wins over ultrawide.
        if (hasTele)
            lensType = SensorType.TELEPHOTO;
        else if (hasWide)
            lensType = SensorType.WIDEANGLE;
        else if (hasUltraWide)
            lensType = SensorType.ULTRAWIDEANGLE;
        else
            lensType = SensorType.UNKNOWN;

        return lensType;
    }

    @NotNull
    public static final Size getFullFrameSize() {
        return FULL_FRAME_SIZE;
    }
}
