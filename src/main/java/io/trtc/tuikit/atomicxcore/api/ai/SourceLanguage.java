/*
 * Languages accepted as a transcription source, each paired with a string code that getValue
 * exposes.
 */
package io.trtc.tuikit.atomicxcore.api.ai;

import org.jetbrains.annotations.NotNull;

public enum SourceLanguage {

    /**
     * The combined Chinese-and-English source joins both codes with an underscore, unlike the
     * single-language entries.
     */
    CHINESE_ENGLISH("zh_en"),
    CHINESE("zh"),
    ENGLISH("en"),
    /**
     * Cantonese uses a hyphenated code under the Chinese prefix.
     */
    CANTONESE("zh-yue"),
    VIETNAMESE("vi"),
    JAPANESE("ja"),
    KOREAN("ko"),
    INDONESIAN("id"),
    THAI("th"),
    PORTUGUESE("pt"),
    TURKISH("tr"),
    ARABIC("ar"),
    SPANISH("es"),
    HINDI("hi"),
    FRENCH("fr"),
    MALAY("ms"),
    FILIPINO("fil"),
    GERMAN("de"),
    ITALIAN("it"),
    RUSSIAN("ru");

    @NotNull
    private final String value;

    SourceLanguage(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
