/*
 * Fixed build flags: debugging off, a package name, and the release build type.
 */
package net.melveren;

public final class MelveRenConstants {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.bytedance.ttsdk.melveren";

    public static final String BUILD_TYPE = "release";

}
