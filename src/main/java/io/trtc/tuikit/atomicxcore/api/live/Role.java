/*
 * Maps the three room roles to ints 0 to 2 and back; a lookup map built once at class load lets
 * parse turn an int into a role with one hash lookup instead of a scan, and getValue goes the
 * other way. The static parse forwards to the Companion's parse.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import static kotlin.collections.MapsKt.mapCapacity;
import static kotlin.enums.EnumEntriesKt.enumEntries;
import static kotlin.ranges.RangesKt.coerceAtLeast;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.enums.EnumEntries;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nLiveAudienceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LiveAudienceStore.kt\nio/trtc/tuikit/atomicxcore/api/live/Role\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,288:1\n8541#2,2:289\n8801#2,4:291\n*S KotlinDebug\n*F\n+ 1 LiveAudienceStore.kt\nio/trtc/tuikit/atomicxcore/api/live/Role\n*L\n36#1:289,2\n36#1:291,4\n*E\n")
public enum Role {
    OWNER(0),
    ADMIN(1),
    GENERAL_USER(2);

    private static final EnumEntries<Role> $ENTRIES = enumEntries(values());
    @NotNull
    public static final Role.Companion Companion = new Role.Companion(null);
    @NotNull
    private static final Map<java.lang.Integer, Role> valueMap;
    private final int value;

    static {
        Role[] roles = values();
        // Capacity is raised to at least 16, so the three roles fit without the map ever resizing.
        Map<java.lang.Integer, Role> map = new LinkedHashMap<>(coerceAtLeast(mapCapacity(roles.length), 16));
        for (Role role : roles) {
            // If two roles shared a value, the later put would replace the earlier one.
            map.put(role.value, role);
        }
        valueMap = map;
    }

    private Role(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<Role> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
    
    @JvmStatic
    @NotNull
    public static final Role parse(int value) {
        return io.trtc.tuikit.atomicxcore.api.live.Role.Companion.parse(value);
    }
    
    public static final class Companion {
        
        private Companion() {
    }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @JvmStatic
        @NotNull
        public final Role parse(int value) {
            // The int is boxed to match the Integer keys; an unknown value such as 9 returns null
            // here.
            Role role = Role.valueMap.get(value);
            if (role == null) {
                // That null becomes GENERAL_USER, so parse(9) returns GENERAL_USER and never null.
                role = Role.GENERAL_USER;
            }
            return role;
        }
    }
}
