package com.tencent.aegis.core

/**
 * Marks an Int that holds one of AegisUploadStrategy.NOT, IMMEDIATELY or DELAY.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LogStrategyValue
