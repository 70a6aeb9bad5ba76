/*
 * Declares a private log tag constant named after the decoder.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import org.jetbrains.annotations.NotNull;

public final class SystemOpusDecoderKt {

  @NotNull
  private static final String TAG = "SystemOpusDecoder";
}
