package io.trtc.tuikit.albumpickercore.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DimensionUtilsTest {

    @Test
    public void dpScalesByTheScreenDensity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(16f, DimensionUtils.toPixels(context, "context", TypedValue.COMPLEX_UNIT_DIP, 8f), 0.001f);
    }

    @Test
    public void nullContextNamesTheParameter() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> DimensionUtils.toPixels(null, "context", TypedValue.COMPLEX_UNIT_DIP, 8f));
        assertEquals("context", e.getMessage());
    }
}
