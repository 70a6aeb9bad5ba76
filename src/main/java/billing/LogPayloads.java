package billing;

import com.android.billingclient.api.d_2;

import yu.e7_2;
import yu.g0_2;
import yu.n6_2;
import yu.p6_2;
import yu.p_2;
import yu.r6_2;
import yu.u6_2;
import yu.v6_2;
import yu.x6_2;
import yu.z6_2;

/**
 * These are helper methods which combine client data into logging payloads.
 */
public final class LogPayloads {
  private static final String LOG_TAG = "BillingLogger";
  public static final int UNSET = 0;

  static {
    // Reading the field makes sure EventLogger is initialised.
    int schemaVersion = EventLogger.SCHEMA_VERSION;
  }

  /**
   * This creates Billing Logging payload with the specified data.
   *
   * @param sku optional data added to the result part of the payload
   * @param errorCode code set on the payload
   * @param result billing result copied into the payload
   * @param debugInfo optional debug information
   * @param action broadcast action, left out when unspecified
   * @return the payload, or null if it could not be created
   */
  @k.r0_2
  public static p6_2 createBillingLogPayload(
      @k.r0_2 x6_2 sku,
      int errorCode,
      d_2 result,
      @k.r0_2
          String debugInfo,
      e7_2
              action) {
    try {
      v6_2 builder = z6_2.E();
      builder.o(result.c());
      builder.l(result.a());
      // When result.b() equals UNSET (0), the field is left unset rather than written as zero.
      if (result.b() != UNSET) {
        builder.m(result.b());
      }

      if (sku != null) {
        builder.n(sku);
      }

      if (debugInfo != null) {
        builder.k(debugInfo);
      }

      n6_2 payloadBuilder = p6_2.H();
      payloadBuilder.l(builder);
      payloadBuilder.p(errorCode);
      // An unspecified action is left off the payload rather than recorded.
      if (!action.equals(e7_2.BROADCAST_ACTION_UNSPECIFIED)) {
        payloadBuilder.k(action);
      }
      return (p6_2) payloadBuilder.g();
    } catch (Throwable t) {
      g0_2.o(LOG_TAG, "Unable to create logging payload", t);
      return null;
    }
  }

  /**
   * This creates Billing Event Logging payload with the specified data.
   *
   * @param eventType the numerical value of the event
   * @param source broadcast action, left out when unspecified
   * @return the payload, or null if it could not be created
   */
  @k.r0_2
  public static u6_2 createEventLogPayload(
      final int eventType, final e7_2 source) {
    try {
      r6_2 builder = u6_2.F();
      builder.o(eventType);
      if (!source.equals(e7_2.BROADCAST_ACTION_UNSPECIFIED)) {
        builder.k(source);
      }
      return (u6_2) builder.g();
    } catch (Exception e) {
      g0_2.o(LOG_TAG, "Unable to create logging payload", e);
    }

    return null;
  }

  /**
   * This pairs the processed exception message with the exception type and truncates the result
   * to 40 characters.
   *
   * @param debugException exception that is intended to be truncated before being logged
   * @return String data, or null
   */
  @k.r0_2
  public static String truncatedExceptionInfo(@k.r0_2 Exception debugException) {
    final int exceptionLimit = 40;

    // A null exception yields null without logging anything.
    if (debugException == null) {
      return null;
    }

    try {
      String exceptionDebugMessage =
          debugException.getClass().getSimpleName() + ":" + p_2.b(debugException.getMessage());
      // Reading the field makes sure g0_2 is initialised.
      int ignored = g0_2.a;
      // Longer text keeps only its first 40 characters. For example, a 55-character string keeps
      // characters 0 through 39.
      if (exceptionDebugMessage.length() > exceptionLimit) {
        exceptionDebugMessage = exceptionDebugMessage.substring(0, exceptionLimit);
      }
      return exceptionDebugMessage;
    } catch (Throwable t) {
      g0_2.o(LOG_TAG, "Unable to get truncated exception info", t);
      return null;
    }
  }
}
