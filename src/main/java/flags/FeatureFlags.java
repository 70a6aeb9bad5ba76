/*
 * Singleton exposing three compile-time constants through instance getters: isEnabled always
 * returns true, isDisabled always returns false, and getEmptyValue returns the emptyValue
 * constant.
 */
package flags;

import androidx.annotation.NonNull;

public final class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();
    public static final String emptyValue = "";
    public static final boolean enabledFlag = true;
    public static final boolean disabledFlag = false;

    @NonNull
    public final String getEmptyValue() {
        return emptyValue;
    }

    public final boolean isEnabled() {
        return enabledFlag;
    }

    public final boolean isDisabled() {
        return disabledFlag;
    }
}
