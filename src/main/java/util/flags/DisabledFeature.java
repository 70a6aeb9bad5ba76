/*
 * Holds one static check, isDisabled, which returns false on every call.
 */
package util.flags;

public final class DisabledFeature {
    public static boolean isDisabled() {
        return false;
    }
}
