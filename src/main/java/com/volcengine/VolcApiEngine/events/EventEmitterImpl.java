/*
 * Sends events for one instance through a MessageSender and drops any event whose name is not in
 * the list given at construction. The blocking variant registers a Result callback under a fresh
 * call id in resultHashMap, sends the event with that id, and waits. When onResult receives the
 * reply, or cleanup runs, the callback is removed and run, which releases the waiting thread. The
 * map is the only shared state and is always accessed under its own lock.
 */
package com.volcengine.VolcApiEngine.events;

import com.volcengine.VolcApiEngine.BeanFactory;
import com.volcengine.VolcApiEngine.logger.VolcLogger;
import com.volcengine.VolcApiEngine.runtime.MessageSender;
import com.volcengine.VolcApiEngine.runtime.Spec;
import com.volcengine.VolcApiEngine.runtime.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class EventEmitterImpl implements BeanFactory.EventEmitter {

    private static final VolcLogger logger = VolcLogger.getInstance();

    public final String TAG = "EventEmitterImpl";
    private final MessageSender client;
    private final String instanceId;
    private final List<String> listenEvents;

    /**
     * Pending blocking calls keyed by call id; an entry lives from just before its event is sent
     * until onResult or cleanup removes it.
     */
    private final HashMap<String,Result> resultHashMap = new HashMap<>();

    public EventEmitterImpl(MessageSender msgClient,String instanceId,String[] events){
        client = msgClient;
        this.instanceId = instanceId;
        listenEvents = Arrays.asList(events);
    }

    @Override
    public void onResult(String callbackId, Spec.Return ret) {
        Result result;
        synchronized (resultHashMap) {
            // Removing under the lock and running the callback outside it means each id is
            // answered at most once and no callback runs while the map is locked.
            result = resultHashMap.remove(callbackId);
        }
        
        if (result != null) {
            // success hands ret.msg back as the result, failed passes it only as details, and any
            // other status removes the entry without invoking it.
            switch (ret.status) {
                case "failed":
                    result.error("", "", ret.msg);
                    break;
                case "success":
                    result.success(ret.msg);
                    break;
                case "not_implemented":
                    result.notImplemented();
                    break;
            }
        } 
    }

    @Override
    public void sendEvent(String method, Object... args) {
        if (listenEvents.contains(method)) {
            logger.debug("Sending event: %s with args: %s", method, Arrays.toString(args));
            client.sendEvent(instanceId, method, args);
        } else {
            logger.debug("Event %s is not in listen events list", method);
        }
    }

    @Override
    public Object sendEventSyncWithResult(String method, Object... args) {
        if (!listenEvents.contains(method)) {
            logger.debug("Event %s is not in listen events list", method);
            return null;
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A single-element array lets the anonymous callback hand its value back; only success
        // writes it, so error and notImplemented leave the caller with null.
        final Object[] result = new Object[1];
        String callId = Util.uuid();

        Result callback = new Result() {
            @Override
            public void success(Object res) {
                logger.info("Event %s completed successfully with result: %s", method, res);
                result[0] = res;
                countDownLatch.countDown();
            }

            @Override
            public void error(String code, String txt, Object details) {
                logger.error("Event %s failed. Code: %s, Message: %s, Details: %s", 
                    method, code, txt, details);
                countDownLatch.countDown();
            }

            @Override
            public void notImplemented() {
                logger.warn("Event %s not implemented", method);
                countDownLatch.countDown();
            }
        };

        // The callback is stored before the send so that a reply arriving immediately still finds
        // it.
        synchronized (resultHashMap) {
            resultHashMap.put(callId, callback);
        }
        client.sendEvent(instanceId, method, args, callId);
        
        try {
            // Waits with no timeout until one of the callback's methods counts the latch down.
            countDownLatch.await();
        } catch (InterruptedException e) {
            logger.error("Event %s interrupted: %s", method, e.getMessage());
            return null;
        }

        return result[0];
    }

    @Override
    public void addVar(Object value) {
        client.proto.encodeInstance(value);
    }

    /**
     * Fails pending callbacks so waiting callers return null. Results arriving later for them
     * are ignored by onResult.
     */
    public void cleanup() {
        logger.debug("[EventEmitterImpl] Cleaning up event emitter resources");
        List<Result> pending;
        synchronized (resultHashMap) {
            pending = new ArrayList<>(resultHashMap.values());
            resultHashMap.clear();
        }
        for (Result pendingResult : pending) {
            pendingResult.error("", "", null);
        }
    }

    public interface Result {
        void success(Object result);

        void error(String code, String txt, Object details);

        void notImplemented();
    }
}
