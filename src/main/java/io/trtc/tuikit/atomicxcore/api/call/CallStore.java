/*
 * Public entry point for calling, exposed as a singleton whose shared instance comes from the
 * implementation class. Callers register listeners for call events, start or join calls, answer or
 * end them, query and delete call history, and read the observable state. Every completion handler
 * parameter is nullable. Experimental calls take JSON strings, and experimental event
 * subscriptions return a token that unsubscribe later takes.
 */
package io.trtc.tuikit.atomicxcore.api.call;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.ExperimentalAPICallback;
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken;
import io.trtc.tuikit.atomicxcore.impl.call.CallStoreImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CallStore {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Resolved once, at class initialisation, from CallStoreImpl; getShared and
     * Companion.getShared both return this same instance.
     */
    @NotNull
    public static final CallStore shared = CallStoreImpl.Companion.getShared();

    @NotNull
    public static final CallStore getShared() {
        return Companion.getShared();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Holds no logic and only carries the annotation for the shared property.
         */
        @JvmStatic
        public static void getShared$annotations() {
        }

        @NotNull
        public final CallStore getShared() {
            return CallStore.shared;
        }
    }

    /**
     * Listeners receive the CallListener events; pair each add with removeListener once the events
     * are no longer wanted.
     */
    public abstract void addListener(@NotNull CallListener listener);

    public abstract void removeListener(@NotNull CallListener listener);


    public abstract void calls(@NotNull List<String> userIDList, @NotNull CallMediaType mediaType, @Nullable CallParams params, @Nullable CompletionHandler completion);

    public abstract void join(@NotNull String callID, @Nullable CompletionHandler completion);

    /**
     * Accept, reject and hangup take no call identifier, unlike join.
     */
    public abstract void accept(@Nullable CompletionHandler completion);

    public abstract void reject(@Nullable CompletionHandler completion);

    public abstract void hangup(@Nullable CompletionHandler completion);

    public abstract void invite(@NotNull List<String> userIDList, @Nullable CallParams params, @Nullable CompletionHandler completion);

    /**
     * The cursor and count page through history; CompletionHandler.onSuccess takes no arguments,
     * so the records themselves are not delivered through it.
     */
    public abstract void queryRecentCalls(@NotNull String cursor, int count, @Nullable CompletionHandler completion);

    public abstract void deleteRecentCalls(@NotNull List<String> callIDList, @Nullable CompletionHandler completion);

    @NotNull
    public abstract CallState getObserverState();

    /**
     * This overload takes no callback; the other one accepts a nullable callback that receives a
     * code, a description and JSON.
     */
    public abstract void callExperimentalAPI(@NotNull String jsonStr);

    public abstract void callExperimentalAPI(@NotNull String jsonStr, @Nullable ExperimentalAPICallback callback);

    /**
     * The callback receives two strings for each event; keep the returned token, since
     * unsubscribeExperimentalEvent needs it to stop delivery.
     */
    @NotNull
    public abstract SubscriptionToken subscribeExperimentalEvent(@NotNull String eventName, @NotNull Function2<? super String, ? super String, Unit> callback);

    public abstract void unsubscribeExperimentalEvent(@NotNull SubscriptionToken token);
}
