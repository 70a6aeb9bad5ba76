/*
 * Keeps one process-wide language choice and uses it to look up string resources. getString reads
 * the shared instance's current Language and maps it to a Locale with toLocale. When there is a
 * Locale, it builds a copy of the context's configuration with that locale and reads the string
 * through a derived context. SYSTEM maps to null, so the lookup goes straight to the given
 * context. The choice is a single plain field, and each later lookup uses whatever value was set
 * last.
 */
package io.trtc.tuikit.albumpickercore.api;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

/**
 * Global language configuration for album picker.
 */
public final class ElneTiaCoreLanguage {
    /**
     * The only instance, because the constructor is private; callers reach it through
     * Companion.getShared.
     */
    private static final ElneTiaCoreLanguage shared = new ElneTiaCoreLanguage();
    /**
     * Starts at SYSTEM, so lookups use the context's own locale until setCurrent is called.
     */
    private Language current = Language.SYSTEM;

    private ElneTiaCoreLanguage() {
    }

    public Language getCurrent() {
        return current;
    }

    public void setCurrent(Language current) {
        this.current = current;
    }

    public enum Language {
        SYSTEM,
        EN,
        ZH_HANS,
        ZH_HANT,
        AR;

        /**
         * SYSTEM returns null, which getString treats as "use the context unchanged"; for example,
         * ZH_HANT gives language zh with region TW.
         */
        public Locale toLocale() {
            switch (this) {
                case SYSTEM:
                    return null;
                case EN:
                    return new Locale("en");
                case ZH_HANS:
                    return new Locale("zh", "CN");
                case ZH_HANT:
                    return new Locale("zh", "TW");
                case AR:
                    return new Locale("ar");
            }
            // The switch has no default, so Java needs a statement after it; each of the five
            // constants returns before this point.
            throw new NoWhenBranchMatchedException();
        }
    }

    public static final Companion Companion = new Companion();

    /** Static form of the Companion's getString, as Kotlin callers use it. */
    @NonNull
    public static String getString(@NonNull Context context, int resId) {
        return Companion.getString(context, resId);
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public ElneTiaCoreLanguage getShared() {
            return ElneTiaCoreLanguage.shared;
        }

        @NonNull
        public String getString(@NonNull Context context, int resId) {
            Locale locale = getShared().current.toLocale();
            if (locale == null) {
                return context.getString(resId);
            }

            // Changes a copy, so the caller's context keeps its configuration; the derived context
            // resolves resources in the chosen locale.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            Context localizedContext = context.createConfigurationContext(configuration);
            return localizedContext.getString(resId);
        }

        @NonNull
        public String getString(@NonNull Context context, int resId, @NonNull Object... args) {
            // Same locale handling as the one-argument form; the format arguments are applied in
            // the chosen locale as well.
            Locale locale = getShared().current.toLocale();
            if (locale == null) {
                return context.getString(resId, args);
            }

            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            Context localizedContext = context.createConfigurationContext(configuration);
            return localizedContext.getString(resId, args);
        }
    }
}
