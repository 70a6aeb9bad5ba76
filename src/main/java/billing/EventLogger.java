/*
 * Declares logging operations for purchase, event, error, settings and client records. Setup runs
 * once, when the interface's fields are first initialised: the schema version becomes 0, and three
 * broadcast action strings, each followed by an e7_2 constant, are passed to c0_2.c.
 */
package billing;

import yu.c0_2;
import yu.c7_2;
import yu.e7_2;
import yu.i8_2;
import yu.m8_2;
import yu.p6_2;
import yu.u6_2;

public interface EventLogger {
  final int SCHEMA_VERSION = defaultSchemaVersion();
  /**
   * This field is not a compile-time constant, so it is set during interface initialisation.
   * Reading SCHEMA_VERSION, as the static block in LogPayloads does, triggers that initialisation
   * and so runs registerActions.
   */
  final boolean actionsRegistered = registerActions();

  static int defaultSchemaVersion() {
    return 0;
  }

  static boolean registerActions() {
    c0_2.c(
        "com.android.vending.billing.PURCHASES_UPDATED",
        e7_2.PURCHASES_UPDATED_ACTION,
        "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED",
        e7_2.LOCAL_PURCHASES_UPDATED_ACTION,
        "com.android.vending.billing.ALTERNATIVE_BILLING",
        e7_2.ALTERNATIVE_BILLING_ACTION);
    return true;
  }

  void logEventWithDelay(u6_2 eventInfo, long currentSystemTimestamp, boolean hasDebugInfo);

  void logPurchaseEvent(p6_2 purchaseEvent);

  void logErrorEvent(@k.r0_2 m8_2 errorEvent);

  void logPurchaseStatus(@k.r0_2 p6_2 purchaseEvent, int billingResult);

  void logSettingsEvent(i8_2 settingsEvent);

  void logClientEvent(c7_2 eventInfo);

  void logEventStatus(@k.r0_2 u6_2 eventInfo, int responseCode);

  void logPurchaseTiming(
      p6_2 purchaseEvent, int responseCode, long currentSystemTimestamp, boolean hasDebugInfo);

  void logPurchaseDelay(p6_2 purchaseEvent, long currentSystemTimestamp, boolean hasDebugInfo);

  void logEventDetails(@k.r0_2 u6_2 eventInfo);

  void logPurchaseResult(p6_2 purchaseEvent, int responseCode, long currentSystemTimestamp);
}
