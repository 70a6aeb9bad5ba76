package io.trtc.tuikit.atomicxcore.api.group;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import ed0.d0_2;
import ed0.h1_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.a_2;

import rd0.c_2;

import uh0.l_2;
import uh0.m_2;

/**
 * Group type enum for the type of group.
 *
 * This enum represents the type of a group.
 */
@r1_2("SMAP\nGroupStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupType\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,238:1\n1194#2,2:239\n1222#2,4:241\n*S KotlinDebug\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupType\n*L\n120#1:239,2\n120#1:241,4\n*E\n")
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
   private static final rd0.a_2 $ENTRIES = c_2.c(values());
   @l_2
   public static final Companion Companion = new Companion(null);
   /**
    * Keyed by the exact type string, so lookups are case-sensitive. It is filled once and only
    * read afterwards.
    */
   @l_2
   private static final Map<String, GroupType> valueMap;
   @l_2
   private final String value;

   static {
      Iterable entries = getEntries();
      // Map capacity sized from the entry count, at least 16
      int capacity = a_2.u(h1_2.j(d0_2.d0(entries, 10)), 16);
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

   @l_2
   public static rd0.a_2<GroupType> getEntries() {
      return $ENTRIES;
   }
   
   @l_2
   public final String getValue() {
      return this.value;
   }
   
   /**
    * Delegates to the Companion parse function
    */
   @o_2 @l_2 public static final GroupType parse$atomicengine_release(@m_2 String value) { 
      return GroupType.Companion.parse$atomicengine_release(value); 
   }
   
   public static final class Companion {
      public Companion(w_2 marker) {
         this();
      }

      private Companion() {
         super();
      }

      /**
       * Parse value to enum, returns WORK if not found
       */
      @o_2 @l_2
      public final GroupType parse$atomicengine_release(@m_2 String value) {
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
