/*
 * Switches a torch on and off from ambient light readings, with a gap between the two thresholds.
 * Readings at or below 45 lux request on, readings at or above 450 lux request off, and readings
 * in between change nothing. Sensor events flow from onSensorChanged to onLightLevel to
 * applyTorchState. applyTorchState calls torchSetter only when the request differs from
 * lastTorchState, and it passes a callback that clears lastTorchState if it still equals the state
 * that was sent. startListening and stopListening check listening first, so repeated calls have no
 * extra effect.
 */
package dev.renravex.mobile_scanner;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.VisibleForTesting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoTorch implements SensorEventListener {
    public static final float DARK_LUX_THRESHOLD = 45f;
    public static final float BRIGHT_LUX_THRESHOLD = 450f;

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    public final SensorManager sensorManager;
    @NotNull
    public final Function2<Boolean, Function0<Unit>, Unit> torchSetter;

    public boolean listening;
    @Nullable
    public Boolean requestedTorch;
    @Nullable
    public Boolean lastTorchState;

    /**
     * The unchecked cast narrows the wildcard function type to the field's exact type. A null
     * setter throws at the not-null check.
     */
    public AutoTorch(@Nullable SensorManager sensorManager, @NotNull Function2<? super Boolean, ? super Function0<Unit>, Unit> torchSetter) {
        Intrinsics.checkNotNullParameter(torchSetter, "setTorch");
        this.sensorManager = sensorManager;
        this.torchSetter = (Function2<Boolean, Function0<Unit>, Unit>) (Function2) torchSetter;
    }

    // Clears the remembered torch state once the setter reports the state it was given.
    public static final Unit clearLastTorchStateIfMatches(AutoTorch torch, boolean state) {
        if (Intrinsics.areEqual(torch.lastTorchState, state)) {
            torch.lastTorchState = null;
        }
        return Unit.INSTANCE;
    }

    public boolean isListening() {
        return listening;
    }

    @VisibleForTesting
    public void onLightLevel(float lux) {
        // For example, 30 lux requests on, 500 lux requests off, and 200 lux returns without
        // calling the setter.
        if (lux <= DARK_LUX_THRESHOLD) {
            requestedTorch = true;
        } else if (lux >= BRIGHT_LUX_THRESHOLD) {
            requestedTorch = false;
        } else {
            return;
        }

        applyTorchState();
    }

    /**
     * Clearing lastTorchState makes applyTorchState resend the current request even if it matches
     * what was last sent. Nothing is sent if no reading has set a request yet.
     */
    public void reset() {
        startListening();
        lastTorchState = null;
        applyTorchState();
    }

    public void applyTorchState() {
        Boolean desired = requestedTorch;
        // requestedTorch stays null until the first reading outside the 45–450 lux band.
        if (desired == null) {
            return;
        }

        final boolean desiredState = desired; // boolean for the callback check
        if (!Intrinsics.areEqual(desired, lastTorchState)) {
            // Recording the state before invoking the setter means a repeated reading arriving
            // meanwhile sees a match and sends nothing again.
            lastTorchState = desired;
            torchSetter.invoke(desired, () -> clearLastTorchStateIfMatches(this, desiredState));
        }
    }

    /**
     * Returns true when already listening. Returns false when there is no sensor manager or no
     * light sensor. Otherwise it returns, and stores, the result of registering this listener.
     */
    public boolean startListening() {
        if (listening) {
            return true;
        }

        if (sensorManager == null) {
            return false;
        }

        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor == null) {
            return false;
        }

        listening = sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        return listening;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        listening = false;
    }

    @Override
    public void onSensorChanged(@NotNull SensorEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // For a light sensor, the first value is the illuminance in lux.
        float lux = event.values[0];
        onLightLevel(lux);
    }

    @Override
    public void onAccuracyChanged(@Nullable Sensor sensor, int accuracy) {
        // no-op
    }

    public static final int MEDIUM_ACCURACY = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;

    public static final class Companion {
        private Companion() {}
    }
}
