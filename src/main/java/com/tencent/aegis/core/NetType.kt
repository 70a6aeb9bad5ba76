package com.tencent.aegis.core

/**
 * Network type reported with every request as the netType query parameter.
 */
enum class NetType(val value: Int) {
    other(0)
}
