/*
 * Android service that turns hardware volume-key presses into messages for another component.
 * onCreate builds a media session that reports a playing state and routes its playback to a remote
 * volume provider, so volume keys reach onAdjustVolume. Each press sends a Message whose arg1 is 0
 * for down or 1 for up to the Messenger taken from a start intent's BROADCAST_VOLUME_BUTTONS
 * extra. Binding returns null, and onDestroy releases the session.
 */
package com.prireren.camerawesome.buttons;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.media.VolumeProviderCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerService extends Service {
    @Nullable
    public MediaSessionCompat mediaSession;
    @Nullable
    public Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        this.mediaSession = new MediaSessionCompat(this, "PlayerService");
        // State 3 is PlaybackStateCompat.STATE_PLAYING, at position 0 and speed 0.
        PlaybackStateCompat state = new PlaybackStateCompat.Builder().setState(3, 0, 0.0f).build();
        this.mediaSession.setPlaybackState(state);
        // Relative control (type 1) with a maximum of 100 and a current value of 50; only the
        // press direction is used, and the current value is not updated here.
        VolumeProviderCompat volumeProvider = new VolumeProviderCompat(1, 100, 50) {
            @Override
            public void onAdjustVolume(int direction) {
                try {
                    // A direction of 0 sends nothing.
                    if (direction < 0) {
                        Messenger messenger = PlayerService.this.messenger;
                        if (messenger != null) {
                            // Only arg1 is set; the receiver tells up from down by that field
                            // alone.
                            Message message = Message.obtain();
                            message.arg1 = 0;
                            messenger.send(message);
                        }
                    } else if (direction > 0) {
                        Messenger messenger = PlayerService.this.messenger;
                        if (messenger != null) {
                            Message message = Message.obtain();
                            message.arg1 = 1;
                            messenger.send(message);
                        }
                    }
                } catch (RemoteException e) {
                    throw PlayerService.<RuntimeException>rethrow(e);
                }
            }
        };
        MediaSessionCompat mediaSessionCompat2 = this.mediaSession;
        if (mediaSessionCompat2 != null) {
            // With remote playback, volume key presses call the provider instead of changing a
            // local stream.
            mediaSessionCompat2.setPlaybackToRemote(volumeProvider);
        }
        MediaSessionCompat mediaSessionCompat3 = this.mediaSession;
        if (mediaSessionCompat3 != null) {
            // The session must be active to receive the volume keys.
            mediaSessionCompat3.setActive(true);
        }
    }

    // Rethrows the checked exception unchanged, since the overridden method cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        if (mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int i, int i2) {
        Messenger messenger = null;
        if (intent == null || intent.getExtras() == null) {
            // A sticky restart delivers a null intent; there is no messenger to read.
        } else if (Build.VERSION.SDK_INT >= 33) {
            // The BROADCAST_VOLUME_BUTTONS extra may be absent, in which case it stays null.
            Bundle extras = intent.getExtras();
            // API 33 and later use the typed overload; older versions take the untyped one and
            // cast.
            Object parcelable = extras.getParcelable("BROADCAST_VOLUME_BUTTONS", Messenger.class);
            messenger = (Messenger) parcelable;
        } else {
            Bundle extras2 = intent.getExtras();
            Parcelable parcelable = extras2.getParcelable("BROADCAST_VOLUME_BUTTONS");
            messenger = (Messenger) parcelable;
        }
        // Each start command that carries a messenger replaces it. The provider reads this field
        // on every key press, so the latest one receives events.
        if (messenger != null) {
            this.messenger = messenger;
        }
        // The restart mode is left to Service's default.
        return super.onStartCommand(intent, i, i2);
    }

    @Override
    @Nullable
    public IBinder onBind(@NonNull Intent intent) {
        // Null refuses binding, so the service works only through start commands.
        return null;
    }
}
