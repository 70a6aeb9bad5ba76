/*
 * Upload strategy for custom events, with a cache count that defaults to 5.
 */
package com.tencent.aegis.core

data class CustomEventConfig(val uploadStrategy: AegisUploadStrategy, val cacheCount: Int = 5)
