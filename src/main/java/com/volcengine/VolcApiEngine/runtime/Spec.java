/*
 * Defines the data shapes passed between the API engine and its caller. Return wraps a result as a
 * status string plus a message, CallParams describes one requested call, and the Arg* classes tag
 * special arguments with a _type marker. The string constant classes supply the values used in the
 * status, callType and _type fields. CallParams is built either from a decoded map of call options
 * through fromMap or, for events, through EmitEvent, while Return.toJsonString hands the whole
 * object to JsonHelper. Every factory logs through one shared VolcLogger.
 */
package com.volcengine.VolcApiEngine.runtime;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.volcengine.VolcApiEngine.logger.VolcLogger;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

public class Spec {
    /**
     * Obtained once when the class loads and shared by all nested classes through getLogger.
     */
    private static final VolcLogger logger = VolcLogger.getInstance();

    public static VolcLogger getLogger() {
        return logger;
    }

    /**
     * Result envelope: the factories set status to success or failed, fromObject may take any
     * status a JSONObject holds, and msg carries the payload or the error text.
     */
    public static class Return {
        public static Return fail(String msg) {
            getLogger().error("[Return] Creating fail return with message: %s", msg);
            Return result = new Return();
            result.status = "failed";
            result.msg = msg;
            return result;
        }

        public static Return fromObject(Object result) {
            getLogger().debug("[Return] Creating return from object: %s", result);
            Return resultObj = new Return();
            // A JSONObject is treated as an already formed envelope and its keys are copied rather
            // than wrapped, so {"status":"failed","msg":"x"} gives status failed and msg x.
            if (result instanceof JSONObject) {
                resultObj.msg = ((JSONObject) result).get("msg");
                resultObj.status = ((JSONObject) result).getString("status");
            } else {
                // Any other value, null included, becomes the msg of a success return.
                resultObj.msg = result;
                resultObj.status = "success";
            }
            return resultObj;
        }

        public static Return success(Object msg) {
            getLogger().debug("[Return] Creating success return with message: %s", msg);
            Return result = new Return();
            result.status = "success";
            result.msg = msg;
            return result;
        }

        /**
         * Typed as Object so it can hold either a payload of any type or an error string.
         */
        public Object msg;
        public String status;

        /**
         * Serializes the public fields msg and status; the debug log writes the full string, so
         * large payloads are logged whole.
         */
        public String toJsonString() {
            String jsonStr = JsonHelper.getJsonString(this);
            getLogger().debug("[Return] Converting to JSON string: %s", jsonStr);
            return jsonStr;
        }

        public static Return fail(Exception err) {
            getLogger().error("[Return] Creating fail return from exception: %s", err.getMessage());
            Return result = new Return();
            result.status = "failed";
            // An exception without a message yields the text error:null.
            result.msg = "error:" + err.getMessage();
            return result;
        }
    }

    /**
     * SUCCESS and FAILED equal the status strings Return writes; no Return factory here produces
     * NOT_IMPLEMENTED.
     */
    public static class API_CALL_STATUS {
        public final static String SUCCESS = "success";
        public final static String FAILED = "failed";
        public final static String NOT_IMPLEMENTED = "not_implemented";
    }

    /**
     * Values for the _type marker on argument objects; the Arg* classes below use INSTANCE,
     * CALLBACK and BASE64.
     */
    public static class ARG_TYPE {
        public final static String VARIABLE = "variable";
        public final static String BASE64 = "base64";
        public final static String CALLBACK = "callback";
        public final static String INSTANCE = "instance";
        public final static String ENUM = "enum";
        public final static String ASSET = "asset";
    }

    /**
     * One requested call: callType selects the operation from CALL_TYPE, serviceName, methodName
     * and memberName name the target, _instanceId names the target object, and args holds
     * positional arguments.
     */
    public static class CallParams {
        public InstanceType _instanceType;
        public String callType;
        public String methodName;
        public String _instanceId;
        public String memberName;
        public String serviceName;
        public Object[] args;
        public String _traceId;
        /**
         * Boxed Booleans, so null means the option was absent; fromMap leaves them null when their
         * keys are missing.
         */
        public Boolean waitResult;
        public Boolean runOnMainThread;

        public static CallParams EmitEvent(String instanceId, String serviceName, Object[] args) {
            getLogger().debug("[CallParams] Creating EmitEvent params for instance: %s, service: %s", instanceId,
                    serviceName);
            // Delegates with an empty trace id and waitResult false.
            return EmitEvent(instanceId, serviceName, args, "", false);
        }

        /**
         * Each option is read by key with an unchecked cast, so a value of the wrong type throws
         * ClassCastException; args is required because toArray is called on it directly, while
         * every other key may be absent and yields null.
         */
        public static CallParams fromMap(Map<String, Object> options) {
            CallParams resultObj = new CallParams();
            resultObj.callType = (String) options.get("callType");
            List<Object> argsObject = (List<Object>) options.get("args");
            resultObj.args = argsObject.toArray();
            resultObj._instanceId = (String) options.get("_instanceId");
            resultObj.serviceName = (String) options.get("serviceName");
            resultObj.methodName = (String) options.get("methodName");
            resultObj.memberName = (String) options.get("memberName");
            resultObj._traceId = (String) options.get("_traceId");
            resultObj.waitResult = (Boolean) options.get("waitResult");
            resultObj.runOnMainThread = (Boolean) options.get("runOnMainThread");

            Object instanceType = options.get("_instanceType");

            // Case-insensitive match: MANUAL or Manual gives MANUAL, while null, a missing key or
            // any other text gives AUTOMATIC.
            if (instanceType != null && "manual".equals(instanceType.toString().toLowerCase())) {
                resultObj._instanceType = InstanceType.MANUAL;
            } else {
                resultObj._instanceType = InstanceType.AUTOMATIC;
            }

            return resultObj;
        }

        @Override
        @NonNull
        public String toString() {
            // Lists only the four naming fields, leaving out args, ids and flags; each call also
            // writes a debug log.
            String str = String.format("call callType=%s serviceName=%s methodName=%s memberName=%s", callType,
                    serviceName, methodName, memberName);
            getLogger().debug("[CallParams] %s", str);
            return str;
        }

        public static CallParams EmitEvent(String instanceId, String serviceName, Object[] args, String _traceId,
                Boolean waitResult) {
            getLogger().debug("[CallParams] Creating EmitEvent params with traceId: %s, waitResult: %b", _traceId,
                    waitResult);
            // Builds an instance_event_emit call; methodName, memberName, runOnMainThread and
            // _instanceType stay null.
            CallParams resultObj = new CallParams();
            resultObj.callType = CALL_TYPE.INSTANCE_EVENT_EMIT;
            resultObj._instanceId = instanceId;
            resultObj.serviceName = serviceName;
            resultObj.args = args;
            resultObj._traceId = _traceId;
            resultObj.waitResult = waitResult;
            return resultObj;
        }
    }

    /**
     * Values for CallParams.callType.
     */
    public static class CALL_TYPE {
        public final static String VAR_GETTER = "var_get";
        public final static String NEW_INSTANCE = "new_instance";
        public final static String INSTANCE_METHOD_CALL = "instance_method_invoke";
        public final static String INSTANCE_MEMBER_GET = "instance_member_get";
        public final static String INSTANCE_MEMBER_SET = "instance_member_set";
        public final static String INSTANCE_EVENT_ADD = "instance_event_add";
        public final static String INSTANCE_EVENT_REMOVE = "instance_event_remove";
        public final static String INSTANCE_EVENT_EMIT = "instance_event_emit";
        public final static String INSTANCE_EVENT_RESULT = "instance_event_result";
        public final static String DESTROY_INSTANCE = "destroy_instance";
        public final static String PLAIN_API_CALL = "plain_api_call";
    }

    public enum InstanceType {
        AUTOMATIC,
        MANUAL
    }

    /**
     * Marks an argument as a reference to an existing instance by id rather than a plain value.
     */
    public static class ArgInstance {
        public final String _type;
        public final String _instanceId;

        public ArgInstance(String _instanceId) {
            this._type = ARG_TYPE.INSTANCE;
            this._instanceId = _instanceId;
            getLogger().debug("[ArgInstance] Created new instance with ID: %s", _instanceId);
        }

        public static ArgInstance fromId(String _instanceId) {
            getLogger().debug("[ArgInstance] Creating instance from ID: %s", _instanceId);
            return new ArgInstance(_instanceId);
        }
    }

    /**
     * Marks an argument as a callback identified by _callbackId; unlike the other Arg classes it
     * does not log.
     */
    public static class ArgCallback {
        public final String _type;
        public final String _callbackId;

        public ArgCallback(String _callbackId) {
            this._type = ARG_TYPE.CALLBACK;
            this._callbackId = _callbackId;
        }
    }

    /**
     * Carries binary data as a Base64 string tagged base64.
     */
    public static class ArgBuffer {
        public final String _type;
        public final String _value;

        public ArgBuffer(String base64String) {
            this._type = ARG_TYPE.BASE64;
            this._value = base64String;
            getLogger().debug("[ArgBuffer] Created new buffer with Base64 string");
        }

        public static ArgBuffer fromBuffer(ByteBuffer buffer) {
            getLogger().debug("[ArgBuffer] Converting ByteBuffer to Base64");
            // Copies the bytes between position and limit and moves the position to the limit,
            // consuming the buffer; position 2 with limit 10 yields 8 bytes.
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            String result;
            // java.util.Base64 exists only from API 26; older devices use android.util.Base64,
            // whose DEFAULT flag inserts line breaks into long output, so the two paths need not
            // give identical strings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = Base64.getEncoder().encodeToString(bytes);
            } else {
                result = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
            }
            getLogger().debug("[ArgBuffer] Successfully converted to Base64");
            return new ArgBuffer(result);
        }
    }
}
