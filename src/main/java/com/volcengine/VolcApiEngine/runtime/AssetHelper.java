/*
 * Turns a JS image source into a bitmap loaded in the background. tryResolveReactImageResourceUri
 * reads the "uri" string from an org.json or fastjson object, and tryResolveReactImageResource
 * wraps it in a BitmapTask. start() decodes on a new thread, and both it and setCallback lock the
 * task, so the Callback gets the result whichever finishes first.
 */
package com.volcengine.VolcApiEngine.runtime;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.volcengine.VolcApiEngine.logger.VolcLogger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * <div lang="zh">
 *     资源解析器。用于从 JS 解析资源输入。
 * </div>
 * <div lang="en">
 * </div>
 */
public class AssetHelper {
  public static class BitmapTask {
    private final String uri;
    private Bitmap bitmap;
    private Callback callback;

    public BitmapTask(String uri) {
      this.uri = uri;
    }

    /**
     * If decoding already finished, the callback runs at once on the caller's thread; otherwise it
     * is kept for the loader thread to call.
     */
    public synchronized void setCallback(Callback callback) {
      if (bitmap != null) {
        callback.onResult(null, bitmap);
      } else {
        this.callback = callback;
      }
    }

    public void start() {
      new Thread(() -> {
        try {
          Bitmap b;
          // Any prefix "http", including "https", uses HttpURLConnection.
          if (uri.startsWith("http")) {
            URL url = new URL(uri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream inputStream = connection.getInputStream()) {
              // BitmapFactory returns null for undecodable data, so the callback can receive a
              // null bitmap with no exception.
              b = BitmapFactory.decodeStream(inputStream);
            } finally {
              connection.disconnect();
            }
          } else if (uri.startsWith("file")) {
            String filepath = uri.substring("file://".length());
            try (FileInputStream inputStream = new FileInputStream(filepath)) {
              b = BitmapFactory.decodeStream(inputStream);
            }
          } else {
            try (FileInputStream inputStream = new FileInputStream(uri)) {
              b = BitmapFactory.decodeStream(inputStream);
            }
          }
          Callback cb;
          // Storing the bitmap and reading the callback under one lock pairs with setCallback.
          synchronized (BitmapTask.this) {
            bitmap = b;
            cb = callback;
          }
          if (cb != null) {
            cb.onResult(null, b);
          }
        } catch (Exception e) {
          if (callback != null) {
            callback.onResult(e, null);
          }
        }
      }).start();
    }
  }

  public interface Callback {
    void onResult(Exception ex, Bitmap bitmap);
  }

  public static BitmapTask tryResolveReactImageResource(Object obj) {
    String uri = tryResolveReactImageResourceUri(obj);
    if (uri != null) {
      return new BitmapTask(uri);
    }
    return null;
  }

  public static String tryResolveReactImageResourceUri(Object obj) {
    String uri = null;
    try {
      JSONObject jsonObject = (JSONObject) obj;
      uri = jsonObject.getString("uri");
    } catch (Exception e) {
      VolcLogger.getInstance().debug("tryResolveReactImageResource fail: %s", e.getMessage());

      // Reached when obj is not an org.json JSONObject or lacks "uri"; the method returns null if
      // this also fails.
      try {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) obj;
        uri = jsonObject.getString("uri");
      } catch (Exception ee) {
        VolcLogger.getInstance().debug("tryResolveReactImageResource fail: %s", ee.getMessage());
      }
    }
    return uri;
  }
}
