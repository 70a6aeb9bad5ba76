/*
 * Base for capability-based video strategies. Each subclass names one CapabilityType, and the base
 * maps it to a fixed slot index from 0 to 4 and caches that index in lazyCapability. Four shared
 * subclass instances are exposed as statics. isSupported lets a subclass reject a camera and
 * session pair, and by default it accepts all of them. Reading getCapabilityIndex drives the chain
 * lazyCapability, resolveIndex, getRequiredCapability, toIndex.
 */
package camera.compat;

import camera.FlashMode;

import capability.CapabilityType;
import capability.DynamicRangeCapability;
import capability.FpsRangeCapability;
import capability.ImageFormatCapability;
import capability.VideoStabilizationCapability;

import core.DynamicRange;
import core.SessionConfig;

import fields.StaticField;

import internal.CameraInfoInternal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.NoWhenBranchMatchedException;

import lazy.LazyValue;
import lazy.LazyValues;

import meta.RetentionKind;
import meta.RetentionSpec;
import meta.TargetKind;
import meta.TargetSpec;

import nullness.NonNull;

import restrict.Restricted;

public abstract class VideoQualityCompat {
    /**
     * Slot indexes returned by toIndex, running without gaps from 0 to 4, one for each listed
     * CapabilityType case.
     */
    public static final int DYNAMIC_RANGE_INDEX = 0;
    public static final int FPS_RANGE_INDEX = 1;
    public static final int VIDEO_STABILIZATION_INDEX = 2;
    public static final int IMAGE_FORMAT_INDEX = 3;
    public static final int RECORDING_QUALITY_INDEX = 4;

    @NonNull
    public static final Companion COMPANION = new Companion();

    @NonNull
    @StaticField
    public static final VideoQualityCompat PRIMARY_STRATEGY = new DynamicRangeCapability(DynamicRange.DEFAULT);
    @NonNull
    @StaticField
    public static final VideoQualityCompat FALLBACK_STRATEGY = new FpsRangeCapability(60, 60);
    @NonNull
    @StaticField
    public static final VideoQualityCompat PREVIEW_STRATEGY = new VideoStabilizationCapability(FlashMode.PREVIEW);
    @NonNull
    @StaticField
    public static final VideoQualityCompat SINGLE_STRATEGY = new ImageFormatCapability(1);

    @NonNull
    public final LazyValue lazyCapability;

    @Restricted(Restricted.Scope.LIBRARY_GROUP)
    public VideoQualityCompat() {
        super();
        // The constructor only stores a lambda. The lambda calls resolveIndex on this object,
        // which reaches the abstract getRequiredCapability, so the cached index follows the
        // subclass's answer.
        this.lazyCapability = LazyValues.of(() -> resolveIndex(this));
    }

    public static final int resolveIndex(VideoQualityCompat compat) {
        return compat.toIndex(compat.getRequiredCapability());
    }

    public final int getCapabilityIndex() {
        // The lambda yields a boxed int, hence the Number cast; for a subclass requiring FPS_RANGE
        // this returns 1.
        return ((Number) this.lazyCapability.getValue()).intValue();
    }

    @NonNull
    @Restricted(Restricted.Scope.LIBRARY_GROUP)
    public abstract CapabilityType getRequiredCapability();


    @Restricted(Restricted.Scope.LIBRARY_GROUP)
    public boolean isSupported(@NonNull CameraInfoInternal cameraInfoInternal, @NonNull SessionConfig sessionConfig) {
        // The method is not final, so a subclass can override it to reject a combination; this
        // default returns true for every pair.
        return true;
    }

    public final int toIndex(CapabilityType toIndex) {
        // A null argument throws NullPointerException at the switch, and a CapabilityType constant
        // not listed below throws NoWhenBranchMatchedException.
        switch (toIndex) {
            case DYNAMIC_RANGE:
                return DYNAMIC_RANGE_INDEX;
            case FPS_RANGE:
                return FPS_RANGE_INDEX;
            case VIDEO_STABILIZATION:
                return VIDEO_STABILIZATION_INDEX;
            case IMAGE_FORMAT:
                return IMAGE_FORMAT_INDEX;
            case RECORDING_QUALITY:
                return RECORDING_QUALITY_INDEX;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Type-use marker with no members, kept only in source.
     */
    @RetentionSpec(RetentionKind.SOURCE)
    @TargetSpec(allowedTargets = {TargetKind.TYPE})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.TYPE_USE)
    @Restricted(Restricted.Scope.LIBRARY_GROUP)
    public  @interface TypeUseMarker {
    }

    public static final class Companion {
        public Companion() {
            super();
        }
    }

}
