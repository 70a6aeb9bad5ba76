/*
 * Drives AutoTorch two ways: through a Robolectric light sensor, and through direct onLightLevel
 * calls. Each on/off request its setter receives is recorded in a list, and the assertions compare
 * that list. The setter is a Kotlin function that takes the requested state and a completion
 * callback, so the Java lambdas return Unit.INSTANCE.
 */
package dev.renravex.mobile_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class AutoTorchTest {

    @Test
    public void lightReadingsSwitchTheTorchAtTheThresholds() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensorManager);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // startListening is asserted true only after a light sensor has been registered with the
        // shadow manager.
        shadow.addSensor(light);
        List<Boolean> torch = new ArrayList<>();
        AutoTorch autoTorch = new AutoTorch(sensorManager, (on, done) -> {
            torch.add(on);
            // Reporting completion at once means no request is still pending when the next reading
            // arrives.
            done.invoke();
            return Unit.INSTANCE;
        });

        assertTrue(autoTorch.startListening());
        // Per the expected list, 100 and 449 request nothing while the torch is on, and 46
        // requests nothing while it is off.
        for (float lux : new float[] {45f, 40f, 100f, 449f, 450f, 46f, 500f, 10f}) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {lux}).build());
        }

        // 45 and 40 on (the second is resent once the setter has reported), 450 and 500 off, 10 on.
        assertEquals(List.of(true, true, false, false, true), torch);
    }

    @Test
    public void aReadingIsNotResentWhileTheSetterIsPending() {
        List<Boolean> torch = new ArrayList<>();
        // No SensorManager is needed because readings go straight to onLightLevel. This setter
        // never calls done, so its first request stays pending.
        AutoTorch autoTorch = new AutoTorch(null, (on, done) -> {
            torch.add(on);
            return Unit.INSTANCE;
        });

        autoTorch.onLightLevel(10f);
        autoTorch.onLightLevel(20f);
        autoTorch.reset();

        assertEquals(List.of(true, true), torch);
    }
}
