/*
 * Detects shakes from accelerometer events: each accepted sample's change in acceleration
 * magnitude feeds a decaying sum, which is pushed with its time into a ring buffer; when the sum
 * is large, the buffer is searched for three alternating strong swings close in time, and a hit
 * clears the buffer, starts a cooldown and calls the listener.
 */
package app.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.common.utility.Logger;

public class ShakeDetector implements SensorEventListener {

    public static final boolean DEBUG = false;

    public static final float SHAKE_THRESHOLD = 2.0F;

    public static final int MIN_EVENT_GAP_MS = 100;
    public static final int PAIR_GAP_MS = 500;
    public static final int PEAK_GAP_MS = 800;
    public static final int WINDOW_MS = 1000;
    public static final int MIN_SHAKE_COUNT = 3;
    public static final int COOLDOWN_MS = 1500;

    public interface ShakeListener {
        void onShake();
    }

    public static final int WINDOW_SIZE = 10;

    /**
     * Ring buffer of smoothed deltas and their times; head is the slot the next push overwrites,
     * so the newest sample sits just before it.
     */
    public static class ShakeWindow {
        public final float[] values;
        public final long[] timestamps;
        public int capacity;
        public int head;

        public ShakeWindow(int capacity) {
            this.capacity = capacity;
            this.values = new float[capacity];
            this.timestamps = new long[capacity];
            this.head = 0;
        }

        public void push(float value, long ts) {
            values[head] = value;
            timestamps[head] = ts;
            head = (head + 1) % capacity;
        }

        /**
         * Values are left alone: isShaking returns false at the first zero timestamp it meets.
         */
        public void clear() {
            head = 0;
            for (int i = 0; i < capacity; i++) {
                timestamps[i] = 0L;
            }
        }

        /**
         * Walks back from the newest sample counting direction changes among values of magnitude
         * at least 2. Example, now 1000: +2.5 at 1000, -3 at 900, +2.2 at 800 count 1, 2, 3 and
         * return true; an empty slot, a sample over 1000 ms old, or a gap over 800 ms from the
         * last change ends the walk with false.
         */
        public boolean isShaking(long now) {
            int idx = head;
            int seen = 0;
            int count = 0;
            int lastSign = 1;
            long dirTime = 0L;
            long peakTime = 0L;

            // Walk the ring buffer backwards from the newest sample
            while (seen < capacity) {
                idx = (idx - 1) < 0 ? (capacity - 1) : (idx - 1);
                long ts = timestamps[idx];

                if (ts <= 0L) {
                    return false;
                }

                if (now - ts > WINDOW_MS) {
                    return false;
                }

                if (dirTime > 0L && (dirTime - ts) > PEAK_GAP_MS) {
                    return false;
                }
                if (peakTime > 0L && (peakTime - ts) > PAIR_GAP_MS) {
                    return false;
                }

                float v = values[idx];
                if (Math.abs(v) >= SHAKE_THRESHOLD) {
                    int sign = v > 0f ? 1 : 0;
                    if (count == 0 || sign != lastSign) {
                        count++;
                        lastSign = sign;
                        dirTime = ts;
                    }
                    if (count >= MIN_SHAKE_COUNT) {
                        return true;
                    }
                    // Set for every strong value, changed direction or not, so the walk stops with
                    // false at any sample more than 500 ms older than the nearest newer strong
                    // value.
                    peakTime = ts;
                }
                seen++;
            }
            return false;
        }
    }

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public ShakeListener listener;
    public float lastMagnitude;
    public float previousMagnitude;
    public long lastShakeTime;
    public long lastSampleTime;
    public float smoothedDelta;
    public ShakeWindow shakeWindow;

    public ShakeDetector(Context context, ShakeListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        if (sensor == null || sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;

        long now = System.currentTimeMillis();
        if (now - lastShakeTime < COOLDOWN_MS) return;

        long deltaTime = now - lastSampleTime;
        // Dropping a close sample leaves lastSampleTime untouched, so the gap counts from the last
        // accepted sample.
        if (deltaTime <= MIN_EVENT_GAP_MS) {
            return;
        }
        lastSampleTime = now;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float prev = lastMagnitude;
        float sample = (float) Math.sqrt(x * x + y * y + z * z);
        previousMagnitude = prev;
        lastMagnitude = sample;

        float delta = sample - previousMagnitude;
        // Leaky sum decaying by 0.9 per sample: from 0, deltas 3 and -1 give 3, then 1.7. The
        // first sample is measured against a starting magnitude of 0, so its delta is its whole
        // magnitude.
        smoothedDelta = smoothedDelta * 0.9f + delta;

        Logger.d("Shaker", deltaTime + " " + smoothedDelta + " " + x + " " + y + " " + z);

        shakeWindow.push(smoothedDelta, now);

        if (Math.abs(smoothedDelta) > SHAKE_THRESHOLD) {
            if (shakeWindow.isShaking(now)) {
                shakeWindow.clear();
                lastShakeTime = now;
                if (listener != null) {
                    listener.onShake();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
