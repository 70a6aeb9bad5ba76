package io.trtc.tuikit.atomicxcore.api.group;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Group type enum for the type of group.
 *
 * This enum represents the type of a group.
 */
@SourceDebugExtension("SMAP\nGroupStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupType\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,238:1\n1194#2,2:239\n1222#2,4:241\n*S KotlinDebug\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupType\n*L\n120#1:239,2\n120#1:241,4\n*E\n")
public enum GroupType {
   /**
    * Working group ("Work")
    */
   WORK("Work"),
   /**
    * Public group ("Public")
    */
   PUBLIC_GROUP("Public"),
   /**
    * Meeting group ("Meeting")
    */
   MEETING("Meeting"),
   /**
    * Chat room group ("AVChatRoom")
    */
   AV_CHAT_ROOM("AVChatRoom"),
   /**
    * Community group ("Community")
    */
   COMMUNITY("Community");

   /**
    * Declared before the static block because static initializers run in source order, and the
    * block reads these entries via getEntries.
    */
   private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   public static final Companion Companion = new Companion(null);
   /**
    * Keyed by the exact type string, so lookups are case-sensitive. It is filled once and only
    * read afterwards.
    */
   @NotNull
   private static final Map<String, GroupType> valueMap;
   @NotNull
   private final String value;

   static {
      Iterable entries = getEntries();
      // Map capacity sized from the entry count, at least 16
      int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
      Map map = new LinkedHashMap<>(capacity);
      for (Object entry : entries) {
         // Each type string is unique, so every constant has its own key. A repeated string would
         // let the later constant replace the earlier one.
         map.put(((GroupType) entry).value, entry);
      }
      valueMap = map;
   }
   
   private GroupType(String value) {
      this.value = value;
   }

   @NotNull
   public static kotlin.enums.EnumEntries<GroupType> getEntries() {
      return $ENTRIES;
   }
   
   @NotNull
   public final String getValue() {
      return this.value;
   }
   
   /**
    * Delegates to the Companion parse function
    */
   @JvmStatic @NotNull public static final GroupType parse$atomicengine_release(@Nullable String value) { 
      return GroupType.Companion.parse$atomicengine_release(value); 
   }
   
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
         super();
      }

      /**
       * Parse value to enum, returns WORK if not found
       */
      @JvmStatic @NotNull
      public final GroupType parse$atomicengine_release(@Nullable String value) {
         // A null, unknown or differently cased string falls back to WORK. For example, "Public"
         // gives PUBLIC_GROUP, while "public" or null gives WORK.
         GroupType type = (GroupType)GroupType.valueMap.get(value);
         if (type == null) {
            type = GroupType.WORK;
         }

         return type;
      }
   }
}
