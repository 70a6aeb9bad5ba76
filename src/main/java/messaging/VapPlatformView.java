/*
 * Flutter platform view around a new AnimView: the constructor creates the view and attaches it to
 * the given VapInstance, getView hands that view to Flutter, and dispose detaches the same view
 * from the same instance, so each attach is paired with one detach.
 */
package messaging;

import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.NotNull;

import com.tencent.qgame.animplayer.AnimView;

import io.flutter.plugin.platform.PlatformView;

import kotlin.jvm.internal.Intrinsics;

public final class VapPlatformView implements PlatformView {
    
    @NotNull
    public final VapInstance instance;
    
    @NotNull
    public final AnimView animView;
    
    public VapPlatformView(@NotNull Context context, @NotNull VapInstance instance) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(instance, "instance");
        
        this.instance = instance;
        // Built with no attribute set and a zero default style.
        this.animView = new AnimView(context, null, 0);
        
        // Register the view with the vap instance.
        instance.attachView(this.animView);
    }
    
    @Override
    @NotNull
    public View getView() {
        return this.animView;
    }
    
    @Override
    public void dispose() {
        this.instance.detachView(this.animView);
    }
}
