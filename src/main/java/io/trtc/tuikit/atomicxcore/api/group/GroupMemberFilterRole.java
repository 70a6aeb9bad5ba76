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

/**
 * Group member filter role.
 *
 * This enum represents the role to filter when fetching group members.
 */
@SourceDebugExtension("SMAP\nGroupMemberStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupMemberStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupMemberFilterRole\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,96:1\n1194#2,2:97\n1222#2,4:99\n*S KotlinDebug\n*F\n+ 1 GroupMemberStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupMemberFilterRole\n*L\n68#1:97,2\n68#1:99,4\n*E\n")
public enum GroupMemberFilterRole {
   /**
    * 0: All members in the group
    */
   ALL(0),
   /**
    * 200: Ordinary members in the group
    */
   MEMBER(200),
   /**
    * 300: Administrator of the group
    */
   ADMIN(300),
   /**
    * 400: Owner of the group
    */
   OWNER(400);

   /**
    * Must appear before the static block. Static initializers execute in source order, and the
    * block reads these entries via getEntries.
    */
   private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   public static final Companion Companion = new Companion(null);
   /**
    * Lookup from the role value to its constant. It is filled once at class initialization and
    * only read afterwards.
    */
   @NotNull
   private static final Map<Integer, GroupMemberFilterRole> valueMap;
   private final int value;

   static {
      Iterable entries = getEntries();
      // Map capacity sized from the entry count, at least 16
      int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
      Map map = new LinkedHashMap<>(capacity);
      for (Object entry : entries) {
         // The values are spaced by hundreds (0, 200, 300, 400). Each is unique, so each put
         // creates its own key.
         map.put(((GroupMemberFilterRole) entry).value, entry);
      }
      valueMap = map;
   }
   
   private GroupMemberFilterRole(int value) {
      this.value = value;
   }

   @NotNull
   public static kotlin.enums.EnumEntries<GroupMemberFilterRole> getEntries() {
      return $ENTRIES;
   }
   
   public final int getValue() {
      return this.value;
   }
   
   /**
    * Delegates to the Companion parse function
    */
   @JvmStatic @NotNull public static final GroupMemberFilterRole parse$atomicengine_release(int value) { 
      return GroupMemberFilterRole.Companion.parse$atomicengine_release(value); 
   }
   
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
         super();
      }

      /**
       * Parse value to enum, returns ALL if not found
       */
      @JvmStatic @NotNull
      public final GroupMemberFilterRole parse$atomicengine_release(int value) {
         // An unknown value widens the filter to ALL rather than failing. For example, parse(300)
         // gives ADMIN, while parse(100) or parse(250) gives ALL.
         GroupMemberFilterRole role = (GroupMemberFilterRole)GroupMemberFilterRole.valueMap.get(value);
         if (role == null) {
            role = GroupMemberFilterRole.ALL;
         }

         return role;
      }
   }
}
