package flutter.bridge;

import com.bytedance.ve.vodflutter.vod_player_flutter.VideoEngineListener;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.utils.Error;

import java.util.ArrayList;
import java.util.List;

/**
 * Records every engine callback as a deferred call. Callbacks are only queued, even after a
 * delegate is set. They reach a delegate only when setDelegate runs.
 */
public class BufferedPlayerListener implements VideoEngineListener {
    public VideoEngineListener delegate;
    public final List<Runnable> pendingCalls = new ArrayList<>();

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
        // The lambda reads the delegate field when it runs, not when it is queued.
        pendingCalls.add(() -> delegate.onBufferingUpdate(engine, percent));
    }

    @Override
    public void onPrepared(TTVideoEngine engine) {
        pendingCalls.add(() -> delegate.onPrepared(engine));
    }

    @Override
    public void onPrepare(TTVideoEngine engine) {
        pendingCalls.add(() -> delegate.onPrepare(engine));
    }

    @Override
    public void onVideoEngineInfos(VideoEngineInfos infos) {
        pendingCalls.add(() -> delegate.onVideoEngineInfos(infos));
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        pendingCalls.add(() -> delegate.onVideoSizeChanged(engine, width, height));
    }

    @Override
    public void onSARChanged(int num, int den) {
        pendingCalls.add(() -> delegate.onSARChanged(num, den));
    }

    @Override
    public void onVideoStreamBitrateChanged(Resolution resolution, int bitrate) {
        pendingCalls.add(() -> delegate.onVideoStreamBitrateChanged(resolution, bitrate));
    }

    @Override
    public void onSubInfoCallback(int code, String info) {
        pendingCalls.add(() -> delegate.onSubInfoCallback(code, info));
    }

    @Override
    public void onSubPathInfo(String subPathInfo, Error error) {
        pendingCalls.add(() -> delegate.onSubPathInfo(subPathInfo, error));
    }

    @Override
    public void onSubLoadFinished(int success) {
        pendingCalls.add(() -> delegate.onSubLoadFinished(success));
    }

    @Override
    public void onSubLoadFinished2(int success, String info) {
        pendingCalls.add(() -> delegate.onSubLoadFinished2(success, info));
    }

    @Override
    public void onSubSwitchCompleted(int success, int subId) {
        pendingCalls.add(() -> delegate.onSubSwitchCompleted(success, subId));
    }

    /**
     * Replays the queued calls in arrival order against the new delegate, then empties the queue.
     */
    public void setDelegate(VideoEngineListener delegate) {
        this.delegate = delegate;
        for (Runnable runnable : pendingCalls) {
            runnable.run();
        }
        pendingCalls.clear();
    }
}
