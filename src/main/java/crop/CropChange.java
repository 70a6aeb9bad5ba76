/*
 * Pairs the CropState from before a crop session with the one confirmed at its end; ConfirmAction
 * builds one only when the two differ and passes it to CropSessionListener.
 */
package crop;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * 一次裁切会话的变更：before 为会话前的裁切状态，after 为确认后的裁切状态。
 */
public final class CropChange {
    @NotNull
    public final CropState before;
    @NotNull
    public final CropState after;

    /**
     * Both states are required; a null argument makes checkNotNullParameter throw.
     */
    public CropChange(@NotNull CropState before, @NotNull CropState after) {
        Intrinsics.checkNotNullParameter(before, "before");
        Intrinsics.checkNotNullParameter(after, "after");
        this.before = before;
        this.after = after;
    }

    /**
     * Value equality: two changes match when both their before states and their after states are
     * equal by CropState.equals.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CropChange)) {
            return false;
        }
        CropChange cropChange = (CropChange)object;
        if (!Intrinsics.areEqual(this.before, cropChange.before)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.after, cropChange.after)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the two state hashes with the usual 31 multiplier, consistent with equals.
     */
    @Override
    public final int hashCode() {
        int result = this.before.hashCode();
        result = result * 31 + this.after.hashCode();
        return result;
    }

    @NotNull
    @Override
    public final String toString() {
        return "CropChange(before=" + this.before + ", after=" + this.after + ")";
    }
}
