/*
 * Checks that starting a payment opens WebViewActivity with the app id, the navigation colors and
 * a callback id in the intent, and that the page loads the given URL. The callback registered
 * under that id must be found while the page lives and be gone once the page is destroyed.
 */
package com.tencent.msepay.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.msepay.sdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MSEPayAPITest {

    @Test
    public void startOpensTheCashierPageWhichFindsTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // An anonymous callback with no overrides; only its identity is checked.
        MSEPayCallback callback = new MSEPayCallback() { };
        MSEPayAPIFactory.createMSEPayAPI(app, "wx-app-1").start(
                new MSEPayStartParam("http://localhost/cashier?order=7", new MSEPayNavigationBar(Color.BLUE, Color.WHITE)), callback);

        // Robolectric records the started activity instead of launching it, so the test builds the
        // page itself from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("wx-app-1", intent.getStringExtra("appId"));
        assertEquals(Color.BLUE, intent.getIntExtra("navigationBackground", 0));

        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity page = controller.get();
        // The WebView is taken as the second child of the first view under the content frame,
        // following the layout the page builds.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("http://localhost/cashier?order=7", shadowOf(web).getLastLoadedUrl());
        assertSame(callback, MSEPayAPIImpl.getCallback(intent.getStringExtra("callbackId")));

        // closing the page releases the callback
        page.finish();
        // The callback lookup below is checked only after the page has gone through pause, stop
        // and destroy.
        controller.pause().stop().destroy();
        assertNull(MSEPayAPIImpl.getCallback(intent.getStringExtra("callbackId")));
    }
}
