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
 * Group member role.
 *
 * This enum represents the role of a member in a group.
 */
@SourceDebugExtension("SMAP\nGroupMemberStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupMemberStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupMemberRole\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,96:1\n1194#2,2:97\n1222#2,4:99\n*S KotlinDebug\n*F\n+ 1 GroupMemberStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupMemberRole\n*L\n84#1:97,2\n84#1:99,4\n*E\n")
public enum GroupMemberRole {
   /**
    * 0: Undefined group member role (non-group members)
    */
   UNDEFINED(0),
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
    * Kept above the static block. Static fields initialize in source order, and the block needs
    * getEntries to return these entries.
    */
   private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   public static final Companion Companion = new Companion(null);
   /**
    * Lookup from the role value to its constant. It is built once in the static block and read
    * only by parse.
    */
   @NotNull
   private static final Map<Integer, GroupMemberRole> valueMap;
   private final int value;

   static {
      Iterable entries = getEntries();
      // Map capacity sized from the entry count, at least 16
      int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
      Map map = new LinkedHashMap<>(capacity);
      for (Object entry : entries) {
         // The values 0, 200, 300 and 400 are distinct, so keys never collide. A duplicate would
         // leave only the later constant reachable.
         map.put(((GroupMemberRole) entry).value, entry);
      }
      valueMap = map;
   }
   
   private GroupMemberRole(int value) {
      this.value = value;
   }

   @NotNull
   public static kotlin.enums.EnumEntries<GroupMemberRole> getEntries() {
      return $ENTRIES;
   }
   
   public final int getValue() {
      return this.value;
   }
   
   /**
    * Delegates to the Companion parse function
    */
   @JvmStatic @NotNull public static final GroupMemberRole parse$atomicengine_release(int value) { 
      return GroupMemberRole.Companion.parse$atomicengine_release(value); 
   }
   
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
         super();
      }

      /**
       * Parse value to enum, returns UNDEFINED if not found
       */
      @JvmStatic @NotNull
      public final GroupMemberRole parse$atomicengine_release(int value) {
         // An unknown value yields UNDEFINED, the same result as for non-members. For example,
         // parse(400) gives OWNER, while parse(500) gives UNDEFINED.
         GroupMemberRole role = (GroupMemberRole)GroupMemberRole.valueMap.get(value);
         if (role == null) {
            role = GroupMemberRole.UNDEFINED;
         }

         return role;
      }
   }
}
