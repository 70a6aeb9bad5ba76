/*
 * Builds the logging pipeline once per process and routes events into it. init creates the sink,
 * then the provider from it, then the logger from both, all under a class lock. Only the first
 * call, made while application is still null, does any work. sendEvent wraps a name and the
 * serialized JSON into an event. Until a logger exists, it parks the event in a shared bounded
 * queue instead of sending it.
 */
package com.ss.android.melrevan.miniapplog;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import l10.EventLogger;
import n10.DnsProvider;
import n10.EventSink;

import org.json.JSONObject;

import q10.EventCache;
import q10.LiveEventListener;
import q10.UrlWebView;

public final class AppLogHelper {

  public static volatile Application application;
  public static volatile EventSink config;
  @SuppressLint("StaticFieldLeak")
  public static volatile DnsProvider sender;
  public static volatile EventLogger logger;

  public static void init(Context context, AppLogConfig handler) {
    synchronized (AppLogHelper.class) {
      // Later calls are ignored, even when they pass a different config.
      if (application == null) {
        application = (Application) context.getApplicationContext();
        config = new EventSink(application, handler);
        sender = new DnsProvider(application, config);
        logger = new EventLogger(application, config, sender);
      }
    }
  }

  public static void sendEvent(final String eventName, final JSONObject data) {
    if (TextUtils.isEmpty(eventName)) {
      return;
    }
    final UrlWebView event = new LiveEventListener(eventName,
        data == null ? null : data.toString());
    // Reads the volatile field once, so the null check and the send use the same logger.
    EventLogger realLogger = AppLogHelper.logger;
    if (realLogger != null) {
      realLogger.send(event);
    } else {
      // Not initialized yet: keep at most about 300 pending events, dropping the oldest
      synchronized (EventCache.pendingEvents) {
        // The size check runs before the add, so the queue can reach 301 entries: at 300 nothing
        // is removed and the add makes 301; at 301 one entry is removed and one added.
        if (EventCache.pendingEvents.size() > 300) {
          EventCache.pendingEvents.poll();
        }
        EventCache.pendingEvents.add(event);
      }
    }
  }
}
