/*
 * Static entry point for a logging and event-reporting client. The config fields start from
 * AegisConfigFactory defaults and may be replaced through setters. init bundles them with the user
 * config into an AegisConfig, which feeds a new UploadLogChain and UploadEventsChain. Every log,
 * event and uin call first checks that init has run, and otherwise throws an undeclared checked
 * Exception. The level methods differ only in the number they pass to the log chain.
 */
package com.tencent.aegis.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.aegis.core.events.AegisEvent;
import com.tencent.aegis.core.events.UploadEventsChain;
import com.tencent.aegis.core.proxy.UploadLogChain;
import com.tencent.aegis.core.proxy.UploadLogRequest;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmStatic;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Aegis {

    private static boolean isInit = false;

    public static final @NonNull String TAG = "aegis";

    public static final Aegis INSTANCE = new Aegis();

    /**
     * Replacing this field after init does not change the reference already handed to the existing
     * AegisConfig, so setters only reach chains built by a later init.
     */
    private static @NonNull UploadConfig uploadConfig = AegisConfigFactory.INSTANCE.defaultUploadConfig();

    private static @NonNull LogConfig logConfig = AegisConfigFactory.INSTANCE.defaultLogConfig();

    private static @NonNull CustomEventConfig customEventConfig = AegisConfigFactory.INSTANCE.defaultCustomEventConfig();

    /**
     * Passed to both chains at init; setLogcat also makes it the shared debug logcat.
     */
    private static @NonNull ILogcat logcat = ILogcatKt.getDefaultLogcat();

    private static AegisConfig aegisConfig;

    private static UploadLogChain uploadLogChain;

    private static UploadEventsChain uploadEventChain;

    private Aegis() {}

    @JvmStatic
    public static final void init(@NonNull AegisUserConfig userConfig) {
        isInit = true;
        // The first argument is the current time in milliseconds rendered as a decimal string.
        AegisConfig config = new AegisConfig(String.valueOf(System.currentTimeMillis()), userConfig, logConfig, customEventConfig, uploadConfig);
        aegisConfig = config;
        AegisConfig current = aegisConfig;
        uploadLogChain = new UploadLogChain(current, logcat);
        current = aegisConfig;
        uploadEventChain = new UploadEventsChain(current, logcat);
        ILogcatKt.getDebugLogcat().d(TAG,"init done");
    }

    @JvmStatic
    public static final void init(@NonNull String appId, @NonNull String deviceId) {
        // Fills the remaining user-config arguments with two empty strings, false and
        // NetType.other.
        init(new AegisUserConfig(appId,deviceId,"","",false,NetType.other));
    }

    public static final @NonNull CustomEventConfig getCustomEventConfig() {
        return customEventConfig;
    }

    public static final @NonNull LogConfig getLogConfig() {
        return logConfig;
    }

    public static final @NonNull ILogcat getLogcat() {
        return logcat;
    }

    public static final @NonNull UploadConfig getUploadConfig() {
        return uploadConfig;
    }

    @JvmName(name = "setLogcat")
    public static final void setLogcat(@NonNull ILogcat logcat) {
        Aegis.logcat = logcat;
        // Also swaps the shared debug sink, so messages such as init's "init done" go to the new
        // logcat.
        ILogcatKt.setDebugLogcat(logcat);
    }

    @JvmName(name = "setLogConfig")
    public static final void setLogConfig(@NonNull LogConfig logConfig) {
        Aegis.logConfig = logConfig;
    }

    public static final void setCustomEventConfig(@NonNull CustomEventConfig customEventConfig) {
        Aegis.customEventConfig = customEventConfig;
    }

    @JvmName(name = "setUploadConfig")
    public static final void setUploadConfig(@NonNull UploadConfig uploadConfig) {
        Aegis.uploadConfig = uploadConfig;
    }

    @JvmStatic
    public static final void setUin(@NonNull String uin) {
        // Must run first: before init, aegisConfig is still null.
        INSTANCE.assertInit();
        AegisConfig config = aegisConfig;
        config.getUserConfig().setUin(uin);
    }

    /**
     * Guards every reporting call; isInit only ever flips to true, inside init.
     */
    private final void assertInit(){
        if (!isInit){
            throw sneakyThrow(new Exception("please call init first"));
        }
    }

    @JvmStatic
    public static final void debug(@NonNull String tag, @NonNull String msg){
        INSTANCE.assertInit();
        uploadLogChain.uploadLog(new UploadLogRequest(tag,msg,1));
    }

    @JvmStatic
    public static final void info(@NonNull String tag, @NonNull String msg){
        INSTANCE.assertInit();
        uploadLogChain.uploadLog(new UploadLogRequest(tag,msg,2));
    }

    @JvmStatic
    public static final void error(@NonNull String tag, @NonNull String msg){
        INSTANCE.assertInit();
        uploadLogChain.uploadLog(new UploadLogRequest(tag,msg,4));
    }

    @JvmStatic
    public static final void fatal(@NonNull String tag, @NonNull String msg){
        INSTANCE.assertInit();
        uploadLogChain.uploadLog(new UploadLogRequest(tag,msg,8));
    }

    /**
     * Instance method, unlike the static log calls, so callers go through Aegis.INSTANCE.
     */
    public final void event(@NonNull String name, @Nullable String value, @Nullable String extra, @Nullable String label){
        Aegis.INSTANCE.assertInit();
        // A single event is wrapped in a one-element list so both event methods share
        // reportEvents.
        uploadEventChain.reportEvents(CollectionsKt.listOf(new AegisEvent(name,value,extra,label)));
    }

    public final void events(@NonNull List<AegisEvent> events){
        Aegis.INSTANCE.assertInit();
        uploadEventChain.reportEvents(events);
    }

    public final void reEntry(@NonNull String msg,int level){
        INSTANCE.assertInit();
        // Uses the library's own "aegis" tag rather than a caller tag.
        uploadLogChain.uploadLog(new UploadLogRequest(TAG,msg,level));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the
        // RuntimeException return type exists only so callers can write "throw sneakyThrow(...)"
        // and is never returned.
        throw (T) thrown;
    }
}
