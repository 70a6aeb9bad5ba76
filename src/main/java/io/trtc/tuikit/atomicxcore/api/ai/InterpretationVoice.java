/*
 * Voice choices for interpretation, each carrying the lowercase string that getValue returns.
 */
package io.trtc.tuikit.atomicxcore.api.ai;

import org.jetbrains.annotations.NotNull;

public enum InterpretationVoice {
    FEMALE("female"),
    MALE("male");

    @NotNull
    private final String value;

    InterpretationVoice(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
