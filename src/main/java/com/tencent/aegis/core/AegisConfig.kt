/*
 * Groups session, user, log, event and upload settings; platform is always "1", outside equals and
 * copy.
 */
package com.tencent.aegis.core

data class AegisConfig(
    val sessionId: String,
    val userConfig: AegisUserConfig,
    val logConfig: LogConfig,
    val customEventConfig: CustomEventConfig,
    val uploadConfig: UploadConfig
) {
    val platform = "1"
}
