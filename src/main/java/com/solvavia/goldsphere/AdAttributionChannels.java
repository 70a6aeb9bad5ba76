/*
 * Exposes a Flutter method channel that lets Dart code read and update a small JSON record about
 * install attribution, kept in the app's no-backup files directory. The constructor opens the file
 * and registers handleCall on a background task queue. Calls arriving through the channel are
 * serialized by the static LOCK, so one call's loadState and saveState never interleave with
 * another call's. loadState creates the file on first use, stamping firstOpenAt only for a
 * never-updated install. saveState writes through AtomicFile's start/finish/fail sequence, and
 * dispose detaches the handler.
 */
package com.solvavia.goldsphere;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AtomicFile;

import kotlin.TuplesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public final class AdAttributionChannels {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Captured once, when the class is initialized; "load" always reports it as openedAt, and a
     * fresh file copies it into firstOpenAt.
     */
    public static final long startTimeMillis = System.currentTimeMillis();

    @NotNull
    public static final Object LOCK = new Object();

    @NotNull
    public final Context context;

    @NotNull
    public final AtomicFile receiptFile;

    @NotNull
    public final MethodChannel channel;

    public AdAttributionChannels(@NotNull Context context, @NotNull BinaryMessenger messenger) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        this.context = context;
        // The no-backup directory is excluded from automatic backup, so the record stays on the
        // device where it was created.
        this.receiptFile = new AtomicFile(new File(context.getNoBackupFilesDir(), "ad_install.json"));
        // The background task queue runs handleCall off the platform main thread, which is why the
        // handler takes LOCK and may do file I/O directly.
        this.channel = new MethodChannel(messenger, "com.goldsphere/ad_install", StandardMethodCodec.INSTANCE, messenger.makeBackgroundTaskQueue());
        this.channel.setMethodCallHandler((call, result) -> AdAttributionChannels.handleCall(AdAttributionChannels.this, call, result));
    }

    /**
     * "load" replies with a map of openedAt, firstOpenAt (null when absent), accepted (false when
     * absent, via optBoolean) and identifierDigest (null when absent). "saveReceipt" sets accepted
     * to true, stores the call argument as identifierDigest and replies null. Any other method is
     * reported as not implemented. Any exception, including a non-String argument failing the
     * cast, becomes the "ad_install_unavailable" error.
     */
    public static final void handleCall(AdAttributionChannels adAttributionChannels, MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        try {
            synchronized (LOCK) {
                String method = call.method;
                if (Intrinsics.areEqual(method, "load")) {
                    JSONObject json = adAttributionChannels.loadState();
                    result.success(MapsKt.mapOf(TuplesKt.to("openedAt", Long.valueOf(startTimeMillis)), TuplesKt.to("firstOpenAt", json.has("firstOpenAt") ? Long.valueOf(json.getLong("firstOpenAt")) : null), TuplesKt.to("accepted", Boolean.valueOf(json.optBoolean("accepted"))), TuplesKt.to("identifierDigest", json.has("identifierDigest") ? json.getString("identifierDigest") : null)));
                } else if (Intrinsics.areEqual(method, "saveReceipt")) {
                    JSONObject json2 = adAttributionChannels.loadState();
                    json2.put("accepted", true);
                    Object obj = call.arguments;
                    // With a null argument, JSONObject.put removes the identifierDigest key
                    // instead of storing null.
                    json2.put("identifierDigest", (String) obj);
                    adAttributionChannels.saveState(json2);
                    result.success(null);
                } else {
                    result.notImplemented();
                }
                Unit unit = Unit.INSTANCE;
            }
        } catch (Exception e) {
            result.error("ad_install_unavailable", null, null);
        }
    }

    public final void dispose() {
        this.channel.setMethodCallHandler(null);
    }

    public final JSONObject loadState() throws PackageManager.NameNotFoundException, IOException, JSONException {
        try {
            byte[] bytes = this.receiptFile.readFully();
            Intrinsics.checkNotNullExpressionValue(bytes, "readFully(...)");
            return new JSONObject(new String(bytes, kotlin.text.Charsets.UTF_8));
        } catch (FileNotFoundException e) {
            // A missing file is treated as the first run for this record. firstInstallTime equals
            // lastUpdateTime only when the package was never updated. For example, an app
            // installed at T and updated at a later U, before the file existed, gets no
            // firstOpenAt.
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            JSONObject json = new JSONObject();
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                json.put("firstOpenAt", startTimeMillis);
            }
            // Saving right away fixes the decision, because later loads read the file and never
            // repeat the install-time check.
            saveState(json);
            return json;
        }
    }

    /**
     * finishWrite commits the new contents. On any failure, failWrite discards the partial write
     * and the exception is rethrown, so the previous file stays as it was.
     */
    public final void saveState(JSONObject json) throws IOException {
        FileOutputStream stream = this.receiptFile.startWrite();
        try {
            String text = json.toString();
            Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            byte[] bytes = text.getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            stream.write(bytes);
            this.receiptFile.finishWrite(stream);
        } catch (Exception e) {
            this.receiptFile.failWrite(stream);
            throw e;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
