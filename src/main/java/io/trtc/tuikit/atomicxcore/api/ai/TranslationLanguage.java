/*
 * Target languages for translation, each mapped to a string code through getValue; the set is
 * narrower than SourceLanguage and lacks the combined, Cantonese, Turkish, Hindi and Filipino
 * entries.
 */
package io.trtc.tuikit.atomicxcore.api.ai;

import org.jetbrains.annotations.NotNull;

public enum TranslationLanguage {
    CHINESE("zh"),
    ENGLISH("en"),
    VIETNAMESE("vi"),
    JAPANESE("ja"),
    KOREAN("ko"),
    INDONESIAN("id"),
    THAI("th"),
    PORTUGUESE("pt"),
    ARABIC("ar"),
    SPANISH("es"),
    FRENCH("fr"),
    MALAY("ms"),
    GERMAN("de"),
    ITALIAN("it"),
    RUSSIAN("ru");

    @NotNull
    private final String value;

    TranslationLanguage(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
