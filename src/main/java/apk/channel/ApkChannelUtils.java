/*
 * Holds one static method that does nothing and returns immediately.
 */
package apk.channel;

public final class ApkChannelUtils {
    public static void noOp() {
    }
}
