/*
 * Runs an ImageConverter on one background HandlerThread shared by all instances and hands each
 * result to a callback. Each constructor quits any existing worker and starts a new one, so only
 * the most recently built instance has a live thread. Requests posted after stop, or before the
 * thread's looper exists, are dropped without calling back.
 */
package image.convert;

import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadedImageConverter {
    public static HandlerThread workerThread = new HandlerThread("ImgConverterThreaded");
    public ImageConverter converter;

    public interface ResultCallback {
        void onResult(byte[] data);
    }

    public ThreadedImageConverter(ImageConverter imageConverter) {
        HandlerThread handlerThread = workerThread;
        if (handlerThread != null) {
            handlerThread.quit();
            // A thread that has quit cannot be started again, so a new one replaces it.
            workerThread = new HandlerThread("ImgConverterThreaded");
        }
        this.converter = imageConverter;
        workerThread.start();
    }

    public static ImageConverter getConverter(ThreadedImageConverter threadedImageConverter) {
        return threadedImageConverter.converter;
    }

    public void stop() {
        // quitSafely lets messages already due run before the looper ends.
        workerThread.quitSafely();
    }

    public void convertAsync(final ImageReader imageReader, final ResultCallback resultCallback) {
        Looper looper = workerThread.getLooper();
        // getLooper returns null once the thread is no longer alive, and the callback then never
        // fires.
        if (looper == null) {
            return;
        }
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the worker thread, not the caller's.
                resultCallback.onResult(ThreadedImageConverter.getConverter(ThreadedImageConverter.this).convert(imageReader));
            }
        });
    }
}
