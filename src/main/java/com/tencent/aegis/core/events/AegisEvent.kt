/*
 * Carries a named event plus three nullable text fields that default to empty.
 */
package com.tencent.aegis.core.events

data class AegisEvent(
        val name: String,
        var ext1: String? = "",
        var ext2: String? = "",
        var ext3: String? = ""
)
