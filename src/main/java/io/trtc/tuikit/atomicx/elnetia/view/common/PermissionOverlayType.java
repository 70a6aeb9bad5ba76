/*
 * Pairs each permission overlay kind (media, storage, camera) with a title and a description
 * string resource id, which PermissionOverlayView reads through the getters to build its text.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common;

import org.jetbrains.annotations.NotNull;

import io.trtc.tuikit.atomicx.elnetia.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionOverlayType {

    MEDIA(R.string.album_picker_permission_media_title, R.string.album_picker_permission_media_description),

    STORAGE(R.string.album_picker_permission_storage_title, R.string.album_picker_permission_storage_description),

    /**
     * CAMERA has no counterpart in PermissionType, which only covers media and storage.
     */
    CAMERA(R.string.album_picker_permission_camera_title, R.string.album_picker_permission_camera_description);

    /**
     * Built once from values(), so getEntries returns the same list on every call instead of
     * copying a fresh array.
     */
    private static final EnumEntries<PermissionOverlayType> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int titleRes;

    private final int descriptionRes;

    /**
     * Both arguments are string resource ids, resolved later through ElneTiaCoreLanguage.
     */
    PermissionOverlayType(int titleRes, int descriptionRes) {

        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    @NotNull
    public static EnumEntries<PermissionOverlayType> getEntries() {
        return ENTRIES;
    }

    public final int getDescriptionRes() {

        return descriptionRes;
    }

    public final int getTitleRes() {

        return titleRes;
    }
}
