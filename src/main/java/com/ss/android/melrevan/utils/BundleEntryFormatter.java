/*
 * A one-argument Kotlin function object that looks up each key in the bundle it holds at call
 * time. HeartBeatReporter passes it to joinToString to render every entry of a bundle.
 */
package com.ss.android.melrevan.utils;

import android.os.Bundle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Formats a bundle key as "key=value". */
public final class BundleEntryFormatter extends Lambda implements Function1 {
  public final Bundle bundle;

  public BundleEntryFormatter(Bundle bundle) {
    super(1);
    this.bundle = bundle;
  }

  @Override
  public Object invoke(Object key) {
    // The key must be a String, or the cast throws.
    String name = (String) key;
    return name + "=" + this.bundle.get(name);
  }
}
