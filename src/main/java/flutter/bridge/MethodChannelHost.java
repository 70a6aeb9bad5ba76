package flutter.bridge;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A method channel that can also call Dart and wait for its answer. */
public class MethodChannelHost {
    private static final long TIMEOUT_MS = 3000;
    private final MethodChannel channel;

    public MethodChannelHost(MethodChannel channel) {
        this.channel = channel;
    }

    public void setMethodCallHandler(MethodChannel.MethodCallHandler handler) {
        channel.setMethodCallHandler(handler);
    }

    /**
     * Calls Dart on the main thread and waits for the answer; null on an error, no handler or no
     * answer in time. Called off the main thread (the engine's callbacks), else it cannot wait.
     */
    public Object invokeMethodSync(String method, Object arguments) {
        CountDownLatch done = new CountDownLatch(1);
        Object[] answer = new Object[1];
        new Handler(Looper.getMainLooper()).post(() -> channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
                done.countDown();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                done.countDown();
            }

            @Override
            public void notImplemented() {
                done.countDown();
            }
        }));
        try {
            done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return answer[0];
    }
}
