/*
 * Carries a numeric error code alongside a message as a checked exception, and the constructor
 * that takes nullable arguments normalizes missing values before delegating to the primary
 * constructor.
 */
package io.trtc.tuikit.atomicxcore.impl.common;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatException extends Exception {
   private final int errorCode;
   @NotNull
   private final String errorMessage;

   public ChatException(int code, @NotNull String message) {
      // The message is also handed to Exception, so getMessage() and getErrorMessage() return the
      // same text.
      super(message);
      Intrinsics.checkNotNullParameter(message, "errorMessage");
      this.errorCode = code;
      this.errorMessage = message;
   }

   public final int getErrorCode() {
      return this.errorCode;
   }

   @NotNull
   public final String getErrorMessage() {
      return this.errorMessage;
   }

   public ChatException(@Nullable Integer code, @Nullable String message) {
      // A missing code falls back to 6017, a missing message to an empty string
      this(code != null ? code.intValue() : 6017, message == null ? "" : message);
   }
}
