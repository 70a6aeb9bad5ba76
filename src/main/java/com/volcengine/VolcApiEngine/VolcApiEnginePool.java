/*
 * Keeps a process-wide list of weak references to engines, each added by the engine's own
 * constructor, and lets one engine's protocol ask the others to decode an argument. Both methods
 * lock on the pool. decodeArg walks the list in insertion order, drops engines that have been
 * garbage-collected and returns the first non-null decode.
 */
package com.volcengine.VolcApiEngine;

import com.volcengine.VolcApiEngine.logger.VolcLogger;
import com.volcengine.VolcApiEngine.runtime.ProtoImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 火山引擎 API 引擎管理池
 * 采用单例模式实现，用于管理多个 VolcApiEngine 实例
 * 支持引擎的添加和参数解码功能
 */
public class VolcApiEnginePool {

    // 获取日志记录器实例
    private static final VolcLogger logger = VolcLogger.getInstance();

    // 单例实例
    private static final VolcApiEnginePool instance = new VolcApiEnginePool();
    
    // 存储弱引用的引擎列表
    private final ArrayList<WeakReference<VolcApiEngine>> engines;

    /**
     * 私有构造函数，防止外部实例化
     */
    private VolcApiEnginePool() {
        engines = new ArrayList<>();
        logger.debug("[VolcApiEnginePool] Initialized with engines array");
    }

    /**
     * 获取单例实例
     * @return VolcApiEnginePool 的单例实例
     */
    public static VolcApiEnginePool getInstance() {
        logger.debug("[VolcApiEnginePool] Getting shared instance");
        return instance;
    }

    /**
     * 添加引擎到池中
     * @param engine 要添加的 VolcApiEngine 实例
     */
    public void addEngine(VolcApiEngine engine) {
        if (engine == null) {
            logger.warn("[VolcApiEnginePool] Warning: Attempted to add null engine");
            return;
        }
        
        synchronized (this) {
            // Weak references let an engine that nothing else holds be collected; its stale entry
            // is removed only later, by decodeArg.
            engines.add(new WeakReference<>(engine));
            logger.debug("[VolcApiEnginePool] Added engine, current count: %d", engines.size());
        }
    }

    /**
     * 解码参数
     * 遍历所有引擎尝试解码参数，返回第一个成功的结果
     * @param arg 要解码的参数对象
     * @param p 当前协议实现，用于避免重复解码
     * @return 解码后的参数对象
     */
    public Object decodeArg(Object arg, ProtoImpl p) {
        synchronized (this) {
            logger.debug("[VolcApiEnginePool] Decoding arg with %d engines", engines.size());
            
            int i = 0;
            while (i < engines.size()) {
                WeakReference<VolcApiEngine> engineRef = engines.get(i);
                VolcApiEngine engine = engineRef.get();
                // A cleared reference means the engine was collected; removing it here is the only
                // pruning the list ever gets.
                if (engine == null) {
                    logger.warn("[VolcApiEnginePool] Warning: Encountered null engine during decode");
                    // 移除后下一个元素移到当前下标，不递增
                    engines.remove(i);
                    continue;
                }
                i++;
                
                // 跳过当前协议实现对应的引擎
                if (engine.msgClient.proto == p) {
                    // Comparison is by identity, so only the engine owning the caller's own
                    // ProtoImpl instance is skipped.
                    continue;
                }
                
                // 尝试使用当前引擎解码参数
                Object result = engine.decodeArg(arg);
                if (result != null) {
                    logger.debug("[VolcApiEnginePool] Arg decoded successfully");
                    return result;
                }
            }
            
            logger.debug("[VolcApiEnginePool] No engine could decode arg");
            // When no other engine returns non-null, including an empty or fully collected pool,
            // the argument comes back unchanged, so this method returns null only when arg itself
            // is null.
            return arg;
        }
    }
}
