/*
 * Keeps one application Context in a static volatile field so it can be read without an Android
 * component at hand. The system-created provider fills the field in onCreate, and setContext fills
 * it only while it is still empty. getApplicationContext reads the field and, when it is empty,
 * falls back to reflection on ActivityThread, caching that result if it is a Context. The
 * provider's data methods do nothing.
 */
package io.trtc.tuikit.atomicxcore.impl.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContextProvider extends ContentProvider {
   /**
    * The field is volatile so that a Context stored by onCreate, setContext or the reflection path
    * is seen by other threads. It stays null until one of those paths succeeds.
    */
   @Nullable
   private static volatile Context mApplicationContext;
   @NotNull
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   public boolean onCreate() {
      Context context = this.getContext();
      // Stores the application Context rather than the provider's own Context, and stores null
      // when the provider has no Context yet.
      mApplicationContext = context != null ? context.getApplicationContext() : null;
      Log.i("[ContextProvider]", "onCreate.fired_by_system context_cached=" + (mApplicationContext != null));
      return false;
   }

   /**
    * Static entry point for Java callers, giving the same result as
    * Companion.getApplicationContext().
    */
   @JvmStatic
   @Nullable
   public static final Context getApplicationContext() {
      return Companion.getApplicationContext();
   }

   @JvmStatic
   public static final void setContext(@Nullable Context context) {
      Companion.setContext(context);
   }

   /**
    * insert, query, getType, delete and update are stubs. Each only checks that the Uri is
    * non-null and returns null or 0, so no data flows through this provider.
    */
   @Nullable
   public Uri insert(@NotNull Uri uri, @Nullable ContentValues values) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return null;
   }

   @Nullable
   public Cursor query(@NotNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return null;
   }

   @Nullable
   public String getType(@NotNull Uri uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return null;
   }

   public int delete(@NotNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return 0;
   }

   public int update(@NotNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return 0;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      @JvmStatic
      @Nullable
      public final Context getApplicationContext() {
         Context cached = ContextProvider.mApplicationContext;
         if (cached != null) {
            Log.i("[ContextProvider]", "getApplicationContext.hit_cache");
            return cached;
         } else {
            Log.w("[ContextProvider]", "getApplicationContext.cache_miss try_reflection");

            Context result;
            try {
               // Fall back to the Application held by the current ActivityThread
               Class clazz = Class.forName("android.app.ActivityThread");
               Method currentActivityThread = clazz.getMethod("currentActivityThread");
               currentActivityThread.setAccessible(true);
               Object at = currentActivityThread.invoke((Object)null);
               Object application = clazz.getMethod("getApplication").invoke(at);
               Context ctx = application instanceof Context ? (Context)application : null;
               if (ctx != null) {
                  // Only a non-null Context is cached. When the lookup yields null or throws, the
                  // field stays empty and the next call tries reflection again.
                  ContextProvider.mApplicationContext = ctx;
                  Log.i("[ContextProvider]", "getApplicationContext.reflection_success");
                  result = ctx;
               } else {
                  Log.e("[ContextProvider]", "getApplicationContext.reflection_returned_null");
                  result = ctx;
               }
            } catch (Throwable e) {
               // Any Throwable from the class lookup or from either invocation is logged and
               // turned into a null return instead of propagating.
               Log.e("[ContextProvider]", "getApplicationContext.reflection_failed err=" + e.getMessage());
               result = null;
            }

            return result;
         }
      }

      @JvmStatic
      public final void setContext(@Nullable Context context) {
         // Never overwrites an existing value: once onCreate or reflection has cached a Context,
         // later calls do nothing. A null argument is also ignored.
         if (context != null && ContextProvider.mApplicationContext == null) {
            ContextProvider.mApplicationContext = context.getApplicationContext();
            Log.i("[ContextProvider]", "setContext.cached_via_setContext");
         }
      }
   }
}
