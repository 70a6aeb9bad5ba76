/*
 * Checks how the loading view fetches its logo, against a local MockWebServer serving a PNG made
 * in the test. Each test gives RequestRunnable a fresh OkHttpClient and creates the SDK with an
 * activity. It then starts a load and polls, sleeping 20 ms and idling the main looper, until the
 * logo ImageView holds a BitmapDrawable. The first test checks that a second load of the same url
 * is served without a request; the second checks that a failed gif load falls back to the still
 * image.
 */
package com.ss.android.melrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.ss.android.melrevan.api.MelreVan;
import com.ss.android.melrevan.views.AnimatedDrawableCallback;
import com.ss.android.melrevan.views.ImageLoadAction;
import com.ss.android.melrevan.views.LoadingViewController;

import imageloader.DrawableLoadTask;
import imageloader.ImageLoader;

import kotlin.jvm.internal.Ref;

import network.RequestRunnable;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MelreVanImageLoaderTest {

    /**
     * The first load makes the only request. The second load of the same url sets the drawable
     * inside invoke itself, and the server still counts one request.
     */
    @Test
    public void theLoadingLogoIsFetchedOnceThenServedFromMemory() throws Exception {
        MockWebServer server = new MockWebServer();
        Bitmap logo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.start();
        RequestRunnable.client = new OkHttpClient();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MelreVan(activity);
        String url = server.url("/logo.png").toString();

        LoadingViewController first = new LoadingViewController(activity);
        new ImageLoadAction(first, url).invoke();
        // The polling caps the wait at about five seconds (250 times 20 ms).
        for (int i = 0; i < 250 && first.logoImage.getDrawable() instanceof BitmapDrawable == false; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, ((BitmapDrawable) first.logoImage.getDrawable()).getBitmap().getWidth());

        // the second logo comes from memory, at once and without a request
        LoadingViewController second = new LoadingViewController(activity);
        new ImageLoadAction(second, url).invoke();
        assertNotNull(((BitmapDrawable) second.logoImage.getDrawable()).getBitmap());
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }

    /**
     * The server answers the first request, the gif, with 404 and the second, the png, with a 5 by
     * 3 image, so a width of 5 shows the fallback ran.
     */
    @Test
    public void aFailedAnimatedLogoFallsBackToTheStillOne() throws Exception {
        MockWebServer server = new MockWebServer();
        Bitmap logo = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.start();
        RequestRunnable.client = new OkHttpClient();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MelreVan(activity);

        // as LoginCallback.applyStyle joins them: the gif first, the still logo when it fails
        LoadingViewController controller = new LoadingViewController(activity);
        // The gif task runs on the loader's worker handler, and the ImageLoadAction inside the
        // callback loads the png.
        ImageLoader.workerHandler.post(new DrawableLoadTask(new Ref.ObjectRef(), server.url("/logo.gif").toString(),
                new AnimatedDrawableCallback(controller, new ImageLoadAction(controller, server.url("/logo.png").toString()))));
        for (int i = 0; i < 250 && controller.logoImage.getDrawable() instanceof BitmapDrawable == false; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, ((BitmapDrawable) controller.logoImage.getDrawable()).getBitmap().getWidth());
        server.shutdown();
    }
}
