/*
 * Lists kinds of list change, each with a fixed integer code from 0 to 4, and maps incoming codes
 * back to constants through Companion.fromValue, which the static fromValue forwards to.
 */
package io.trtc.tuikit.atomicxcore.impl.common;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ListModifyType {
   NONE(0),
   FULL(1),
   ADD(2),
   REMOVE(3),
   REPLACE(4);

   private static final EnumEntries<ListModifyType> $ENTRIES;
   @NotNull
   public static final Companion Companion;
   /**
    * This is the integer code that fromValue matches on. It is not the ordinal, although the two
    * coincide for these five constants.
    */
   private final int value;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
      Companion = new Companion((DefaultConstructorMarker)null);
   }

   private ListModifyType(int value) {
      this.value = value;
   }

   @NotNull
   public static EnumEntries<ListModifyType> getEntries() {
      return $ENTRIES;
   }

   public final int getValue() {
      return this.value;
   }

   @NotNull
   public static ListModifyType fromValue(@Nullable Integer value) {
      return Companion.fromValue(value);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      @NotNull
      public final ListModifyType fromValue(@Nullable Integer value) {
         // Scans the entries in declaration order and takes the first whose code equals value. A
         // null value skips every entry, so match ends up null. For example, 3 yields REMOVE,
         // while 7 or null yields FULL.
         Iterator<ListModifyType> iterator = ListModifyType.getEntries().iterator();

         Object match;
         while(true) {
            if (iterator.hasNext()) {
               Object element = iterator.next();
               ListModifyType it = (ListModifyType)element;
               int entryValue = it.getValue();
               if (value == null || entryValue != value) {
                  continue;
               }

               match = element;
               break;
            }

            match = null;
            break;
         }

         // Unknown or missing values are treated as a full refresh
         ListModifyType type = (ListModifyType)match;
         return type == null ? ListModifyType.FULL : type;
      }
   }
}
