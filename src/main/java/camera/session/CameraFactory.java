/*
 * Declares how capture sessions are created, on top of MediaLoader, and how a factory itself is
 * built. The nested provider builds a CameraFactory from a Context, a lifecycle owner and a set of
 * strings, and may fail with InitializationException. Sessions come either from basic parameters
 * with a callback or from a list of formats, a per-key resolution map and boolean options.
 */
package camera.session;

import android.content.Context;
import android.util.Size;

import androidx.camera.core.InitializationException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CameraFactory extends MediaLoader {

    interface CameraFactoryProvider {
        CameraFactory create(Context context, Object lifecycleOwner, Set<String> baseLifecycleSet) throws InitializationException;
    }

    CaptureSession createSession(int videoSubsystemId, String objectId, int timestamp, Size resolution, SessionCallback sessionCallback);

    FormattedCaptureSession createSessionWithFormats(int sessionType,
                                                     String sessionId,
                                                     List<androidx.camera.core.impl.a_2> videoFormats,
                                                     Map<androidx.camera.core.impl.b0_2<?>, List<Size>> outputResolutionMap,
                                                     h1.b_2 flashMode,
                                                     boolean isHdrModeEnabled,
                                                     boolean enableSnapshotStabilization,
                                                     boolean enablePortraitMode);
}
