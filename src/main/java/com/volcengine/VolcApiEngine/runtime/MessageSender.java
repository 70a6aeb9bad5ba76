/*
 * Turns an event, given as a target name, an event name and an argument array, into an emit-event
 * call record, serializes it to JSON and delivers it to the receiver's OnEvent under the name
 * "emitEvent". Both sendEvent overloads check the receiver, encode the arguments through proto,
 * build the record and hand it to the private send, which serializes and delivers it. The traced
 * overload also carries a trace id.
 */
package com.volcengine.VolcApiEngine.runtime;

import com.volcengine.VolcApiEngine.BeanFactory;
import com.volcengine.VolcApiEngine.IEventReceiver;
import com.volcengine.VolcApiEngine.logger.VolcLogger;

public class MessageSender extends MessageBase {
    private static final VolcLogger logger = VolcLogger.getInstance();
    protected final IEventReceiver receiver;
    protected final BeanFactory beanFactory;

    public MessageSender(IEventReceiver receiver) {
        logger.debug("[MessageSender] Initializing with receiver: %s", receiver);
        this.receiver = receiver;
        this.beanFactory = new BeanFactory(this);
    }

    /**
     * Any exception from serialization or from the receiver is logged here and not rethrown, so
     * callers get no failure from this step.
     */
    private void send(Spec.CallParams requestEncodeResult) {
        try {
            String jsonString = JsonHelper.getJsonString(requestEncodeResult);
            logger.info("[MessageSender] Sending message to receiver - params: %s", jsonString);
            this.receiver.OnEvent("emitEvent", jsonString);
        } catch (Exception e) {
            logger.error("[MessageSender] Failed to send message: %s", e.getMessage());
        }
    }

    public void sendEvent(String fullName, String eventName, Object[] args) {
        // Returns without sending when no receiver was supplied, since the constructor accepts
        // null.
        if (this.receiver == null) {
            logger.error("[MessageSender] Cannot send event - receiver is null");
            return;
        }

        logger.debug("[MessageSender] Sending event - instanceId: %s, event: %s", fullName, eventName);
        Spec.CallParams params = Spec.CallParams.EmitEvent(fullName, eventName, proto.encodeArgs(args));
        // The params are serialized once here for the log, and send serializes them again.
        logger.debug("[MessageSender] Encoded event params: %s", JsonHelper.getJsonString(params));
        send(params);
    }

    public void sendEvent(String fullName, String eventName, Object[] args, String traceId) {
        if (this.receiver == null) {
            logger.error("[MessageSender] Cannot send event - receiver is null");
            return;
        }

        logger.debug("[MessageSender] Sending traced event - instanceId: %s, event: %s, traceId: %s",
                        fullName, eventName, traceId);
        // The trailing true is passed to EmitEvent along with the trace id, and unlike the
        // untraced overload, the encoded params are logged at info level.
        Spec.CallParams params = Spec.CallParams.EmitEvent(fullName, eventName, proto.encodeArgs(args), traceId, true);
        logger.info("[MessageSender] Encoded event params: %s", JsonHelper.getJsonString(params));
        send(params);
    }
}
