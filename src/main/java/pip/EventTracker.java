package pip;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Rational;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Picture-in-picture of the player views: puts the attached activity into picture-in-picture
 * mode at the video's aspect ratio, and tells its listener.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private View view;
    private PipListener listener;
    private int videoWidth = 16;
    private int videoHeight = 9;
    private boolean autoPip;

    /** What picture-in-picture reports to the player bridge. */
    public interface PipListener {
        void onPipStart();

        void onPipStop();

        void onPipClick();

        void onPipRestoreClick(Context context);

        void onPipCloseClick(Context context);

        void onPipError(int errorCode, Map<String, Object> extras);
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void attachActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The view shown in picture-in-picture; the player and kind name what it shows. */
    public void registerView(Object player, Context context, String kind, View view) {
        this.view = view;
    }

    public void setPipListener(PipListener listener) {
        this.listener = listener;
    }

    public PipListener getPipListener() {
        return listener;
    }

    public void enableAutoPipOnBackground() {
        autoPip = true;
        refreshLayout();
    }

    public void disableAutoPipOnBackground() {
        autoPip = false;
        refreshLayout();
    }

    /** False, after telling the listener, when there is no activity or no view, or the system refuses. */
    public boolean startPictureInPicture() {
        Activity host = activity.get();
        if (host == null || view == null) {
            if (listener != null) {
                listener.onPipError(-1, null);
            }
            return false;
        }
        boolean started = host.enterPictureInPictureMode(params());
        if (listener != null) {
            if (started) {
                listener.onPipStart();
            } else {
                listener.onPipError(-2, null);
            }
        }
        return started;
    }

    /** Brings the activity back to full screen; false when it is not in picture-in-picture. */
    public boolean stopPictureInPicture() {
        Activity host = activity.get();
        if (host == null || !host.isInPictureInPictureMode()) {
            return false;
        }
        host.startActivity(new Intent(host, host.getClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        if (listener != null) {
            listener.onPipStop();
        }
        return true;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void refreshLayout() {
        Activity host = activity.get();
        if (host != null) {
            host.setPictureInPictureParams(params());
        }
    }

    private PictureInPictureParams params() {
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder().setAspectRatio(new Rational(videoWidth, videoHeight));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setAutoEnterEnabled(autoPip);
        }
        return builder.build();
    }
}
