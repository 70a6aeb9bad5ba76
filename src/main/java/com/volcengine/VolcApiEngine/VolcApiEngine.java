package com.volcengine.VolcApiEngine;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.volcengine.VolcApiEngine.logger.VolcLogger;
import com.volcengine.VolcApiEngine.runtime.MessageConsumer;
import com.volcengine.VolcApiEngine.runtime.SerializeHelper;
import com.volcengine.VolcApiEngine.runtime.Spec;

import java.util.Arrays;

/**
 * 火山引擎 API 引擎核心类
 * 负责处理 API 调用、消息处理和资源管理
 */
public class VolcApiEngine {

    private static final VolcLogger logger = VolcLogger.getInstance();
    public final MessageConsumer msgClient;
    private final Context context;
    private final IEventReceiver receiver;

    /**
     * 构造函数
     * @param context Android 上下文
     * @param receiver 事件接收器
     */
    public VolcApiEngine(Context context, IEventReceiver receiver) {
        // Registration with the shared pool happens during construction. Other engines can decode
        // arguments through this one from then on, and the pool holds it only weakly.
        logger.info("[Engine] Initializing...");

        this.context = context;
        this.receiver = receiver;

        // 初始化消息客户端
        msgClient = new MessageConsumer(receiver);

        // 将当前引擎实例添加到引擎池中
        VolcApiEnginePool.getInstance().addEngine(this);

        logger.info("[Engine] Initialization completed");
    }

    /**
     * 异步 API 调用回调接口
     */
    public interface CallApiCallback {
        /**
         * API 调用结果回调
         * @param result API 调用的返回结果
         */
        void onReturn(Spec.Return result);
    }

    /**
     * 异步调用 API
     * @param params API 调用参数的 JSON 字符串
     * @param callback 调用结果回调
     */
    public void callApi(String params, CallApiCallback callback) {
        // Parse and dispatch failures are not thrown. They reach the callback as a failed Return,
        // and with a null callback they are only logged.
        try {
            // 解码调用参数
            Spec.CallParams callParams = JSON.parseObject(params, Spec.CallParams.class);
            logger.info("[Engine] Decoded params: %s", callParams);

            // 处理 API 调用
            msgClient.handleApiCall(callParams, callback);
        } catch (Exception e) {
            // 记录异常信息并返回错误结果
            logger.error("[Engine] Exception in callApi: %s", e.getMessage());
            logger.error("[Engine] Stack trace: %s", Arrays.toString(e.getStackTrace()));
            if (callback != null) {
                callback.onReturn(Spec.Return.fail(e));
            }
        }
    }

    /**
     * 同步调用 API
     * @param params API 调用参数的 JSON 字符串
     * @return API 调用返回结果的 JSON 字符串
     */
    public String callApi(String params) {
        // This overload never throws on such failures. It returns the failed Return serialized as
        // JSON instead.
        try {
            // 解码调用参数
            Spec.CallParams callParams = JSON.parseObject(params, Spec.CallParams.class);
            logger.info("[Engine] Decoded params: %s", callParams);

            // 执行同步 API 调用
            String response = msgClient.handleApiCall(callParams);
            logger.info("[Engine] Response: %s", response);
            return response;
        } catch (Exception e) {
            // 记录异常信息并返回错误结果
            logger.error("[Engine] Exception in callApi: %s", e.getMessage());
            logger.error("[Engine] Stack trace: %s", Arrays.toString(e.getStackTrace()));
            return Spec.Return.fail(e).toJsonString();
        }
    }

    /**
     * 解码参数
     * @param obj 待解码的对象
     * @return 解码后的对象
     */
    public Object decodeArg(Object obj) {
        logger.info("[Engine] Decoding arg: %s", obj);
        // The pool treats a null result as "cannot decode" and moves on to the next engine.
        Object result = msgClient.proto.decodeArg(obj);
        logger.info("[Engine] Decoded result: %s", result);
        return result;
    }

    /**
     * 释放引擎资源
     */
    public void dispose() {
        logger.info("[Engine] Disposing");
        // Only protocol resources are released here. The engine keeps its pool entry until it is
        // garbage collected and pruned.
        msgClient.proto.dispose();
        logger.info("[Engine] Disposed successfully");
    }

    /**
     * 获取序列化助手
     * @return 序列化助手实例
     */
    public SerializeHelper getSerializeHelper() {
        logger.debug("[Engine] Getting serialize helper");
        return msgClient.proto.helper;
    }

}
