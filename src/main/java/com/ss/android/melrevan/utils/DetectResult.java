/*
 * An immutable value that pairs a detection flag with the component found on top. Two results are
 * equal when their flags match and their components are equal or both null.
 */
package com.ss.android.melrevan.utils;

import android.content.ComponentName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DetectResult {
    public final boolean isDetected;
    @Nullable
    public final ComponentName topComponent;

    public DetectResult(boolean isDetected, @Nullable ComponentName topComponent) {
        this.isDetected = isDetected;
        this.topComponent = topComponent;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof DetectResult) {
                DetectResult detectResult = (DetectResult) obj;
                if (this.isDetected == detectResult.isDetected && Intrinsics.areEqual(this.topComponent, detectResult.topComponent)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the flag (as 0 or 1) plus the component hash, or 0 when there is no
        // component. For example, a detected result with no component hashes to 31, which keeps
        // hashCode consistent with equals.
        int i = (this.isDetected ? 1 : 0) * 31;
        ComponentName componentName = this.topComponent;
        return i + (componentName != null ? componentName.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // The text starts with "Result" rather than the class name, so log searches must use that
        // prefix.
        return "Result(isDetected=" + this.isDetected + ", topComponent=" + this.topComponent + ")";
    }
}
