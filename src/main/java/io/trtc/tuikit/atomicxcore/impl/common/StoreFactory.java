/*
 * Hands out store objects by type and room ID. Five store kinds (audio effect, base beauty,
 * device, room and live list) are answered with each implementation's shared instance regardless
 * of room. Every other supported kind is built once per room ID, kept in storeCache under the room
 * and the type name, and returned on later calls. getStore and getStoreWithDefaults run the same
 * lookup, and the latter first replaces roomID with an empty string when the lowest bit of its
 * mask is set. removeRoom drops a room's cached stores, and the factory itself is a lazily created
 * singleton exposed as shared.
 */
package io.trtc.tuikit.atomicxcore.impl.common;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.PublishedApi;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ai.AITranscriberStoreImpl;

import barrage.BarrageStoreImpl;

import gift.GiftStoreImpl;

import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore;
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore;
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore;
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore;
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore;
import io.trtc.tuikit.atomicxcore.api.device.MusicStore;
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore;
import io.trtc.tuikit.atomicxcore.api.live.BattleStore;
import io.trtc.tuikit.atomicxcore.api.live.CoGuestStore;
import io.trtc.tuikit.atomicxcore.api.live.CoHostStore;
import io.trtc.tuikit.atomicxcore.api.live.LikeStore;
import io.trtc.tuikit.atomicxcore.api.live.LiveAudienceStore;
import io.trtc.tuikit.atomicxcore.api.live.LiveListStore;
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatStore;
import io.trtc.tuikit.atomicxcore.api.live.LiveSummaryStore;
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantStore;
import io.trtc.tuikit.atomicxcore.api.room.RoomStore;
import io.trtc.tuikit.atomicxcore.impl.device.AudioEffectStoreImpl;
import io.trtc.tuikit.atomicxcore.impl.device.BaseBeautyStoreImpl;
import io.trtc.tuikit.atomicxcore.impl.device.DeviceStoreImpl;
import io.trtc.tuikit.atomicxcore.impl.live.LiveListStoreImpl;
import io.trtc.tuikit.atomicxcore.impl.room.RoomStoreImpl;

import java.util.HashMap;
import java.util.Map;

import live.BattleStoreImpl;
import live.CoGuestStoreImpl;
import live.CoHostStoreImpl;
import live.LikeStoreImpl;
import live.LiveAudienceStoreImpl;
import live.LiveSeatStoreImpl;
import live.LiveSummaryStoreImpl;

import music.MusicStoreImpl;

import org.jetbrains.annotations.NotNull;

import participant.RoomParticipantStoreImpl;

public final class StoreFactory {
   /**
    * Maps a room ID to a map from type name to store instance. Every read and write of it in this
    * class happens while synchronized on this same outer map, which serves as the lock object.
    */
   @NotNull
   public final HashMap<String, HashMap<String, Object>> storeCache = new HashMap<>();
   /**
    * Initialization order matters here. This delegate must exist before shared is initialized
    * below, because Companion.getShared() reads it. Kotlin's lazy runs SharedInitializer on first
    * access and returns the same factory afterwards.
    */
   @NotNull
   public static final Lazy<StoreFactory> instance$delegate = LazyKt.lazy(SharedInitializer.INSTANCE);
   @NotNull
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Filled during class initialization by forcing the lazy delegate, so this field and
    * Companion.getShared() refer to one object.
    */
   @NotNull
   public static final StoreFactory shared = Companion.getShared();

   public StoreFactory() {
   }

   public StoreFactory(DefaultConstructorMarker $constructor_marker) {
      this();
   }

   /**
    * Exposes the lazy delegate itself, not the factory. getShared reads through it.
    */
   public static final Lazy getInstance$delegate() {
      return instance$delegate;
   }

   @PublishedApi
   public static void noop$annotations() {
   }

   /**
    * Applies the default for an omitted argument: when bit value 1 of defaultsMask is set, roomID
    * becomes "" and the store is looked up in the single bucket keyed by the empty string. For
    * example, mask 1 with roomID "r1" still looks up under "". The unused parameter is never read.
    */
   public static Object getStoreWithDefaults(StoreFactory factory, String roomID, int defaultsMask, Object unused) throws Exception {
      if ((defaultsMask & 1) != 0) {
         roomID = "";
      }

      // Checked after the default is applied, so a null roomID passes when the mask has bit 1 set.
      Intrinsics.checkNotNullParameter(roomID, "roomID");
      // Device, room and live list stores are shared singletons
      Intrinsics.reifiedOperationMarker(4, "T");
      // Each shared kind is matched by comparing type names and returns its implementation's
      // getShared() without touching storeCache or roomID.
      if (Intrinsics.areEqual(Object.class.getName(), AudioEffectStore.class.getName())) {
         AudioEffectStoreImpl audioEffectStore = AudioEffectStoreImpl.Companion.getShared();
         Intrinsics.reifiedOperationMarker(1, "T");
         return audioEffectStore;
      }

      Intrinsics.reifiedOperationMarker(4, "T");
      if (Intrinsics.areEqual(Object.class.getName(), BaseBeautyStore.class.getName())) {
         BaseBeautyStoreImpl baseBeautyStore = BaseBeautyStoreImpl.Companion.getShared();
         Intrinsics.reifiedOperationMarker(1, "T");
         return baseBeautyStore;
      }

      Intrinsics.reifiedOperationMarker(4, "T");
      if (Intrinsics.areEqual(Object.class.getName(), DeviceStore.class.getName())) {
         DeviceStoreImpl deviceStore = DeviceStoreImpl.Companion.getShared();
         Intrinsics.reifiedOperationMarker(1, "T");
         return deviceStore;
      }

      Intrinsics.reifiedOperationMarker(4, "T");
      if (Intrinsics.areEqual(Object.class.getName(), RoomStore.class.getName())) {
         RoomStoreImpl roomStore = RoomStoreImpl.Companion.getShared();
         Intrinsics.reifiedOperationMarker(1, "T");
         return roomStore;
      }

      Intrinsics.reifiedOperationMarker(4, "T");
      if (Intrinsics.areEqual(Object.class.getName(), LiveListStore.class.getName())) {
         LiveListStoreImpl liveListStore = LiveListStoreImpl.Companion.getShared();
         Intrinsics.reifiedOperationMarker(1, "T");
         return liveListStore;
      }

      // Other stores are created per room and cached by type name
      HashMap<String, HashMap<String, Object>> lock = factory.getStoreCache();
      // Fetching the room's map, checking for an existing store and creating a new one all happen
      // under one lock. Concurrent callers for the same room and type therefore receive the same
      // instance.
      synchronized (lock) {
         Map<String, HashMap<String, Object>> cache = factory.getStoreCache();
         HashMap<String, Object> storeList = cache.get(roomID);
         // The first request for a room creates its inner map. The map is stored before the type
         // is checked, so an unsupported type still leaves an empty map for that room.
         if (storeList == null) {
            storeList = new HashMap<>();
            cache.put(roomID, storeList);
         }

         Intrinsics.reifiedOperationMarker(4, "T");
         String clz = Object.class.getName();
         Object store = storeList.get(clz);
         Intrinsics.reifiedOperationMarker(2, "T");
         // A cache hit returns without constructing anything, so each room holds at most one store
         // per type name.
         if (store != null) {
            return store;
         }

         Object created;
         // Each supported name constructs its implementation with roomID. The chain ends with
         // RoomParticipantStore, and any other name throws an Exception with the name in its
         // message, with no store cached.
         if (Intrinsics.areEqual(clz, BarrageStore.class.getName())) {
            created = new BarrageStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, BattleStore.class.getName())) {
            created = new BattleStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, CoGuestStore.class.getName())) {
            created = new CoGuestStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, CoHostStore.class.getName())) {
            created = new CoHostStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, GiftStore.class.getName())) {
            created = new GiftStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, LikeStore.class.getName())) {
            created = new LikeStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, LiveAudienceStore.class.getName())) {
            created = new LiveAudienceStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, LiveSeatStore.class.getName())) {
            created = new LiveSeatStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, LiveSummaryStore.class.getName())) {
            created = new LiveSummaryStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, AITranscriberStore.class.getName())) {
            created = new AITranscriberStoreImpl(roomID);
         } else if (Intrinsics.areEqual(clz, MusicStore.class.getName())) {
            created = new MusicStoreImpl(roomID);
         } else {
            if (!Intrinsics.areEqual(clz, RoomParticipantStore.class.getName())) {
               throw new Exception("Type " + clz + " is not supported");
            }

            created = new RoomParticipantStoreImpl(roomID);
         }

         // The store is cached only after construction succeeds, so a constructor that throws
         // leaves no entry and a later call tries again.
         storeList.put(clz, created);
         Intrinsics.reifiedOperationMarker(1, "T");
         return created;
      }
   }

   /**
    * Runs the same lookup as getStoreWithDefaults without the default-argument step. roomID must
    * be non-null and is used as given, including the empty string, while shared kinds ignore it
    * entirely.
    */
   public final <T> T getStore(@NotNull String roomID) throws Exception {
      Intrinsics.checkNotNullParameter(roomID, "roomID");
      Intrinsics.reifiedOperationMarker(4, "T");
      String typeName = Object.class.getName();
      // Shared kinds are checked first. For example, a DeviceStore request for roomID "r1" and one
      // for "r2" both get DeviceStoreImpl.Companion.getShared().
      if (Intrinsics.areEqual(typeName, AudioEffectStore.class.getName())) {
         AudioEffectStoreImpl audioEffectStore = AudioEffectStoreImpl.Companion.getShared();
         Intrinsics.reifiedOperationMarker(1, "T");
         return (T) audioEffectStore;
      } else {
         Intrinsics.reifiedOperationMarker(4, "T");
         if (Intrinsics.areEqual(typeName, BaseBeautyStore.class.getName())) {
            BaseBeautyStoreImpl baseBeautyStore = BaseBeautyStoreImpl.Companion.getShared();
            Intrinsics.reifiedOperationMarker(1, "T");
            return (T) baseBeautyStore;
         } else {
            Intrinsics.reifiedOperationMarker(4, "T");
            if (Intrinsics.areEqual(typeName, DeviceStore.class.getName())) {
               DeviceStoreImpl deviceStore = DeviceStoreImpl.Companion.getShared();
               Intrinsics.reifiedOperationMarker(1, "T");
               return (T) deviceStore;
            } else {
               Intrinsics.reifiedOperationMarker(4, "T");
               if (Intrinsics.areEqual(typeName, RoomStore.class.getName())) {
                  RoomStoreImpl roomStore = RoomStoreImpl.Companion.getShared();
                  Intrinsics.reifiedOperationMarker(1, "T");
                  return (T) roomStore;
               } else {
                  Intrinsics.reifiedOperationMarker(4, "T");
                  if (Intrinsics.areEqual(typeName, LiveListStore.class.getName())) {
                     LiveListStoreImpl liveListStore = LiveListStoreImpl.Companion.getShared();
                     Intrinsics.reifiedOperationMarker(1, "T");
                     return (T) liveListStore;
                  } else {
                     // Other stores are created per room and cached by type name
                     HashMap<String, HashMap<String, Object>> lock = this.getStoreCache();
                     // Uses the same lock as getStoreWithDefaults and removeRoom, so the inner-map
                     // lookup, the miss check and the creation form one step with respect to other
                     // callers.
                     synchronized (lock) {
                        Map<String, HashMap<String, Object>> cache = this.getStoreCache();
                        HashMap<String, Object> storeList = cache.get(roomID);
                        if (storeList == null) {
                           storeList = new HashMap<>();
                           cache.put(roomID, storeList);
                        }

                        Intrinsics.reifiedOperationMarker(4, "T");
                        String clz = Object.class.getName();
                        // For example, when clz is BarrageStore's name, the first call for "r1"
                        // builds a BarrageStoreImpl("r1") and stores it. A second call for "r1"
                        // returns that same object, while "r2" gets its own.
                        Object v = storeList.get(clz);
                        Intrinsics.reifiedOperationMarker(2, "T");
                        if (v != null) {
                           return (T) v;
                        }

                        Object created;
                        if (Intrinsics.areEqual(clz, BarrageStore.class.getName())) {
                           created = new BarrageStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, BattleStore.class.getName())) {
                           created = new BattleStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, CoGuestStore.class.getName())) {
                           created = new CoGuestStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, CoHostStore.class.getName())) {
                           created = new CoHostStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, GiftStore.class.getName())) {
                           created = new GiftStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, LikeStore.class.getName())) {
                           created = new LikeStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, LiveAudienceStore.class.getName())) {
                           created = new LiveAudienceStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, LiveSeatStore.class.getName())) {
                           created = new LiveSeatStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, LiveSummaryStore.class.getName())) {
                           created = new LiveSummaryStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, AITranscriberStore.class.getName())) {
                           created = new AITranscriberStoreImpl(roomID);
                        } else if (Intrinsics.areEqual(clz, MusicStore.class.getName())) {
                           created = new MusicStoreImpl(roomID);
                        } else {
                           if (!Intrinsics.areEqual(clz, RoomParticipantStore.class.getName())) {
                              // Unsupported names throw before anything is put into storeList, so
                              // callers must handle Exception.
                              throw new Exception("Type " + clz + " is not supported");
                           }

                           created = new RoomParticipantStoreImpl(roomID);
                        }

                        storeList.put(clz, created);
                        Intrinsics.reifiedOperationMarker(1, "T");
                        return (T) created;
                     }
                  }
               }
            }
         }
      }
   }

   @NotNull
   public final HashMap<String, HashMap<String, Object>> getStoreCache() {
      return this.storeCache;
   }

   /**
    * Removing a room discards that room's whole map. This factory then no longer returns those
    * stores, and a later request for the same room builds new ones.
    */
   public final void removeRoom(@NotNull String roomID) {
      Intrinsics.checkNotNullParameter(roomID, "roomID");
      // An empty roomID is ignored, so stores created under "", including those from the
      // default-argument path, are never dropped by this method.
      if (roomID.length() != 0) {
         HashMap<String, HashMap<String, Object>> lock = this.storeCache;
         synchronized (lock) {
            // Locks on the same map as the getters, so a removal cannot interleave with a lookup
            // and creation that is still in progress for that room.
            this.storeCache.remove(roomID);
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      @NotNull
      public final StoreFactory getShared() {
         // Forces the lazy delegate: the first call on any thread builds the factory through
         // SharedInitializer, and later calls return that factory.
         return (StoreFactory)StoreFactory.getInstance$delegate().getValue();
      }
   }
}
