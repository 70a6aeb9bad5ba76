/*
 * Wraps a lazily created player behind a renderer, to which start, drawFrame and getLatency are
 * forwarded unchanged. The player is built by PlayerFactory from the holder's context on first
 * access, with no locking. The constructor wires two actions: the lazy initializer and a release
 * action handed to the DataStoreFiles renderer. When that action runs, the current callback is
 * invoked first and the player is released second. Releasing goes through the lazy getter, so a
 * player never used before is created just to be released.
 */
package app.player;

import playback.Player;
import playback.PlayerFactory;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import render.Frame;
import render.Surface;

import holder.BaseHolder;
import holder.HolderUtils;
import holder.Renderer;

public final class PlayerHolder extends BaseHolder implements Renderer {
   @NotNull
   public final DataStoreFiles renderer;
   @NotNull
   public final Lazy lazyPlayer$delegate;
   @NotNull
   public Function0<Unit> callback;

   @Override
   public void start() {
      this.renderer.start();
   }

   @Override
   public void drawFrame(@NotNull Frame frame, @NotNull Surface surface, long timestamp) {
      this.renderer.drawFrame(frame, surface, timestamp);
   }

   @Override
   public long getLatency() {
      return this.renderer.getLatency();
   }

   private final Player getLazyPlayer() {
      return (Player)this.lazyPlayer$delegate.getValue();
   }

   @NotNull
   public final Function0<Unit> getCallback() {
      return this.callback;
   }

   /**
    * Static bridge that lets the inner release action reach the private lazy getter.
    */
   public static final Player lazyPlayerOf(PlayerHolder holder) {
      return holder.getLazyPlayer();
   }

   @NotNull
   public final DataStoreFiles getRenderer() {
      return this.renderer;
   }

   public final void setCallback(@NotNull Function0<Unit> callback) {
      this.callback = callback;
   }


   public PlayerHolder(@NotNull Function0<Unit> callback) {
      this.callback = callback;
      // Creates the player on first use, without synchronization.
      final class PlayerInitializer extends Lambda<Player> implements Function0<Player> {
         public PlayerInitializer() {
            super(0);
         }

         @Override
         public final Player invoke() {
            return PlayerFactory.create(HolderUtils.contextOf(PlayerHolder.this));
         }
      }
      // NONE mode does no synchronization, so the first access should come from a single thread.
      this.lazyPlayer$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PlayerInitializer());
      // Runs the callback, then releases the player.
      final class ReleaseAction extends Lambda implements Function0 {
         public ReleaseAction() {
            super(0);
         }

         public final void release() {
            // Invoked before release, so the callback still sees a live player.
            PlayerHolder.this.getCallback().invoke();
            PlayerHolder.lazyPlayerOf(PlayerHolder.this).release();
         }

         @Override
         public Object invoke() {
            this.release();
            return Unit.INSTANCE;
         }
      }
      this.renderer = this.attachRenderer(new DataStoreFiles(new ReleaseAction()));


   }
}
