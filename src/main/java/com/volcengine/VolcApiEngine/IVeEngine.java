package com.volcengine.VolcApiEngine;

import android.annotation.SuppressLint;

/**
 * 引擎管理接口
 */
public interface IVeEngine {

    /**
     * 返回引擎实例
     * @return 引擎实例
     */
    @SuppressLint("StaticFieldLeak")
    VolcApiEngine getApiEngine();
}
