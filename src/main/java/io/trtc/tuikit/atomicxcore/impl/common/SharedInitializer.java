/*
 * A zero-argument function object that builds a new StoreFactory. StoreFactory passes the single
 * INSTANCE to a Kotlin lazy delegate, which calls invoke on first access to create the shared
 * factory.
 */
package io.trtc.tuikit.atomicxcore.impl.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SharedInitializer extends Lambda<StoreFactory> implements Function0<StoreFactory> {
   public static final SharedInitializer INSTANCE = new SharedInitializer();

   public SharedInitializer() {
      super(0);
   }

   @Override
   @NotNull
   public final StoreFactory invoke() {
      return new StoreFactory((DefaultConstructorMarker)null);
   }
}
