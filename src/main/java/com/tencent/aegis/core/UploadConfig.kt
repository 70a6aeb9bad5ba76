/*
 * Holds an optional thread pool executor, private to this class; null is allowed.
 */
package com.tencent.aegis.core

import java.util.concurrent.ThreadPoolExecutor

data class UploadConfig(private val threadPoolExecutor: ThreadPoolExecutor?)
