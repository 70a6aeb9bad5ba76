/*
 * Holds the billing client's package name and version string as public constants.
 */
package app.billing;

import androidx.annotation.NonNull;

public final class BillingInfo {
    @NonNull
    public static final String PACKAGE_NAME = "com.android.billingclient";

    @NonNull
    public static final String VERSION_NAME = "8.0.0";
}
