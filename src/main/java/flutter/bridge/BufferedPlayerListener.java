/*
 * Wraps an engine listener so that callbacks delivered before the real listener is attached are
 * kept, not lost. Each override packs its arguments into a lambda and hands it to dispatch, which
 * either runs the lambda at once or queues it.
 */
package flutter.bridge;

import com.bytedance.ve.vodflutter.vod_player_flutter.VideoEngineListener;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.utils.Error;

import java.util.ArrayList;
import java.util.List;

/**
 * Records every engine callback as a deferred call while no delegate is set. Once a delegate is
 * set, callbacks are forwarded to it directly. Queued calls reach a delegate when setDelegate runs.
 */
public class BufferedPlayerListener implements VideoEngineListener {
    /**
     * Null until setDelegate runs. While it is null, dispatch queues calls instead of forwarding
     * them.
     */
    public VideoEngineListener delegate;
    /**
     * Holds calls in arrival order. It fills only while delegate is null, and setDelegate empties
     * it.
     */
    public final List<Runnable> pendingCalls = new ArrayList<>();

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
        // The arguments are captured when the callback arrives. The lambda reads delegate only
        // when it runs, so a queued call reaches whichever delegate setDelegate installed.
        dispatch(() -> delegate.onBufferingUpdate(engine, percent));
    }

    @Override
    public void onPrepared(TTVideoEngine engine) {
        dispatch(() -> delegate.onPrepared(engine));
    }

    @Override
    public void onPrepare(TTVideoEngine engine) {
        dispatch(() -> delegate.onPrepare(engine));
    }

    @Override
    public void onVideoEngineInfos(VideoEngineInfos infos) {
        dispatch(() -> delegate.onVideoEngineInfos(infos));
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        dispatch(() -> delegate.onVideoSizeChanged(engine, width, height));
    }

    @Override
    public void onSARChanged(int num, int den) {
        dispatch(() -> delegate.onSARChanged(num, den));
    }

    @Override
    public void onVideoStreamBitrateChanged(Resolution resolution, int bitrate) {
        dispatch(() -> delegate.onVideoStreamBitrateChanged(resolution, bitrate));
    }

    @Override
    public void onSubInfoCallback(int code, String info) {
        dispatch(() -> delegate.onSubInfoCallback(code, info));
    }

    @Override
    public void onSubPathInfo(String subPathInfo, Error error) {
        dispatch(() -> delegate.onSubPathInfo(subPathInfo, error));
    }

    @Override
    public void onSubLoadFinished(int success) {
        dispatch(() -> delegate.onSubLoadFinished(success));
    }

    @Override
    public void onSubLoadFinished2(int success, String info) {
        dispatch(() -> delegate.onSubLoadFinished2(success, info));
    }

    @Override
    public void onSubSwitchCompleted(int success, int subId) {
        dispatch(() -> delegate.onSubSwitchCompleted(success, subId));
    }

    private void dispatch(Runnable call) {
        if (delegate != null) {
            call.run();
        } else {
            pendingCalls.add(call);
        }
    }

    /**
     * The field is assigned before the replay so the queued lambdas find it. For example, if
     * onPrepare and then onPrepared arrive early, they are replayed in that order. The list is
     * then cleared so no call runs twice.
     */
    public void setDelegate(VideoEngineListener delegate) {
        this.delegate = delegate;
        for (Runnable runnable : pendingCalls) {
            runnable.run();
        }
        pendingCalls.clear();
    }
}
