package app.billing;

import k.p0_2;

/**
 * Both values are compile-time constants, so callers get copies inlined at build time.
 */
public final class BillingInfo {
    @p0_2
    public static final String PACKAGE_NAME = "com.android.billingclient";

    @p0_2
    public static final String VERSION_NAME = "8.0.0";
}
