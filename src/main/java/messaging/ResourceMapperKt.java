/*
 * Converts a mix Resource into a PlatformVapResource, copying its id and tag unchanged and mapping
 * its type to a ResourceType.
 */
package messaging;

import org.jetbrains.annotations.NotNull;

import app.misi.vap_player_android.PlatformVapResource;

import com.tencent.qgame.animplayer.mix.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceMapperKt {

    @NotNull
    public static final PlatformVapResource toResourceModel(@NotNull Resource resource) {
        Intrinsics.checkNotNullParameter(resource, "<this>");
        String id = resource.getId();
        ResourceType type = switch (resource.getType()) {
            case IMG -> ResourceType.IMAGE;
            // Every type other than IMG, whatever it is, maps to TEXT.
            default -> ResourceType.TEXT;
        };
        String tag = resource.getTag();
        return new PlatformVapResource(id, type, tag);
    }
}
