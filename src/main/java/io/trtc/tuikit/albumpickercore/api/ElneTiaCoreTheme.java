/*
 * Holds shared visual settings for the picker: corner radii, font sizes, colors and a
 * confirm-button icon. Companion.getInstance creates the single instance lazily from the
 * application context. The constructor reads the primary color and a dark palette from resources,
 * then copies the dark colors into the active background and text colors. After that, setters
 * change one value each, and initialize replaces all of them at once. For any argument passed as
 * null, initialize writes the default back, so it undoes earlier setter calls on those fields. The
 * dark palette is fixed after construction and serves as the fallback.
 */
package io.trtc.tuikit.albumpickercore.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.trtc.tuikit.albumpickercore.R;

import androidx.core.content.ContextCompat;

/**
 * Global theme configuration for album picker UI.
 * Provides customizable colors, radius, and font sizes.
 */
public final class ElneTiaCoreTheme {
    /** Small radius default value (4dp) */
    private static final int DEFAULT_SMALL_RADIUS_DP = 4;

    /** Normal radius default value (8dp) */
    private static final int DEFAULT_NORMAL_RADIUS_DP = 8;

    /** Big radius default value (12dp) */
    private static final int DEFAULT_BIG_RADIUS_DP = 12;

    /**
     * Default font sizes; the fields keep these numbers as they are, with no conversion in this
     * class.
     */
    private static final float DEFAULT_BIG_FONT_SIZE_SP = 16f;

    private static final float DEFAULT_NORMAL_FONT_SIZE_SP = 14f;

    private static final float DEFAULT_SMALL_FONT_SIZE_SP = 10f;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * theme, not a partly written one.
     */
    private static volatile ElneTiaCoreTheme instance;

    private int smallRadius = DEFAULT_SMALL_RADIUS_DP;
    private int normalRadius = DEFAULT_NORMAL_RADIUS_DP;
    private int bigRadius = DEFAULT_BIG_RADIUS_DP;
    private float bigFontSize = DEFAULT_BIG_FONT_SIZE_SP;
    private float normalFontSize = DEFAULT_NORMAL_FONT_SIZE_SP;
    private float smallFontSize = DEFAULT_SMALL_FONT_SIZE_SP;
    /**
     * Null until setConfirmButtonIcon or initialize assigns it.
     */
    private Drawable confirmButtonIcon;

    /** Current background color, defaults to the dark background */
    private int backgroundColor;
    /** Current secondary background color, defaults to the dark one */
    private int backgroundColorSecondary;
    /** Current text color, defaults to the dark text color */
    private int textColor;
    /** Current secondary text color, defaults to the dark one */
    private int textColorSecondary;
    /** Primary color */
    private int currentPrimaryColor;

    /**
     * Dark palette read once in the constructor; there are no setters, so these stay fixed and act
     * as the defaults for initialize.
     */
    private int darkBackground;
    private int darkBackgroundSecondary;
    private int darkTextColor;
    private int darkTextColorSecondary;


    public static final Companion Companion = new Companion();

    /** Static form of {@link Companion#getInstance}, as Kotlin callers use it. */
    @NonNull
    public static ElneTiaCoreTheme getInstance(@NonNull Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public ElneTiaCoreTheme getInstance(@NonNull Context context) {
            // Copies the volatile field into a local, so the fast path reads it only once; the
            // lock and the second check run only while no instance exists.
            ElneTiaCoreTheme theme = instance;
            if (theme == null) {
                synchronized (this) {
                    theme = instance;
                    if (theme == null) {
                        // Colors are resolved from the application context instead of the
                        // caller's, which may be an activity; the constructor reads colors from it
                        // but does not keep it.
                        Context appContext = context.getApplicationContext();
                        theme = new ElneTiaCoreTheme(appContext);
                        instance = theme;
                    }
                }
            }
            return theme;
        }
    }

    /**
     * Private; only getInstance creates a theme.
     */
    private ElneTiaCoreTheme(@NonNull Context context) {
        currentPrimaryColor = ContextCompat.getColor(context, R.color.album_picker_primary_color);
        darkBackground = ContextCompat.getColor(context, R.color.album_picker_dark_background);
        darkBackgroundSecondary = ContextCompat.getColor(context, R.color.album_picker_dark_background_secondary);
        darkTextColor = ContextCompat.getColor(context, R.color.album_picker_dark_text_color);
        darkTextColorSecondary = ContextCompat.getColor(context, R.color.album_picker_dark_text_color_secondary);

        // The active colors start equal to the dark palette until a setter or initialize replaces
        // them.
        backgroundColor = darkBackground;
        backgroundColorSecondary = darkBackgroundSecondary;
        textColor = darkTextColor;
        textColorSecondary = darkTextColorSecondary;
    }

    public int getSmallRadius() {
        return smallRadius;
    }

    public void setSmallRadius(int smallRadius) {
        this.smallRadius = smallRadius;
    }

    public int getNormalRadius() {
        return normalRadius;
    }

    public void setNormalRadius(int normalRadius) {
        this.normalRadius = normalRadius;
    }

    public int getBigRadius() {
        return bigRadius;
    }

    public void setBigRadius(int bigRadius) {
        this.bigRadius = bigRadius;
    }

    public float getBigFontSize() {
        return bigFontSize;
    }

    public void setBigFontSize(float bigFontSize) {
        this.bigFontSize = bigFontSize;
    }

    public float getNormalFontSize() {
        return normalFontSize;
    }

    public void setNormalFontSize(float normalFontSize) {
        this.normalFontSize = normalFontSize;
    }

    public float getSmallFontSize() {
        return smallFontSize;
    }

    public void setSmallFontSize(float smallFontSize) {
        this.smallFontSize = smallFontSize;
    }

    public Drawable getConfirmButtonIcon() {
        return confirmButtonIcon;
    }

    public void setConfirmButtonIcon(Drawable icon) {
        this.confirmButtonIcon = icon;
    }

    /**
     * Initializes all UI configuration parameters at once.
     * Null arguments fall back to the default values.
     */
    public void initialize(@NonNull Context context,
                           @Nullable Integer currentPrimaryColor,
                           @Nullable Integer backgroundColor,
                           @Nullable Integer backgroundColorSecondary,
                           @Nullable Integer textColor,
                           @Nullable Integer textColorSecondary,
                           @Nullable Integer smallRadius,
                           @Nullable Integer normalRadius,
                           @Nullable Integer bigRadius,
                           @Nullable Float bigFontSize,
                           @Nullable Float normalFontSize,
                           @Nullable Float smallFontSize,
                           @Nullable Drawable confirmButtonIcon) {
        // A null primary color is read again from resources through the given context, while the
        // other colors fall back to the stored dark palette.
        this.currentPrimaryColor = currentPrimaryColor != null ? currentPrimaryColor : ContextCompat.getColor(context, R.color.album_picker_primary_color);
        this.backgroundColor = backgroundColor != null ? backgroundColor : this.darkBackground;
        this.backgroundColorSecondary = backgroundColorSecondary != null ? backgroundColorSecondary : this.darkBackgroundSecondary;
        this.textColor = textColor != null ? textColor : this.darkTextColor;
        this.textColorSecondary = textColorSecondary != null ? textColorSecondary : this.darkTextColorSecondary;
        // Radii and font sizes fall back to the constants, not to the previous values; for
        // example, setSmallRadius(6) followed by initialize with a null smallRadius leaves 4.
        this.smallRadius = smallRadius != null ? smallRadius : DEFAULT_SMALL_RADIUS_DP;
        this.normalRadius = normalRadius != null ? normalRadius : DEFAULT_NORMAL_RADIUS_DP;
        this.bigRadius = bigRadius != null ? bigRadius : DEFAULT_BIG_RADIUS_DP;
        this.bigFontSize = bigFontSize != null ? bigFontSize : DEFAULT_BIG_FONT_SIZE_SP;
        this.normalFontSize = normalFontSize != null ? normalFontSize : DEFAULT_NORMAL_FONT_SIZE_SP;
        this.smallFontSize = smallFontSize != null ? smallFontSize : DEFAULT_SMALL_FONT_SIZE_SP;
        // Assigned with no fallback, so passing null clears any icon set earlier.
        this.confirmButtonIcon = confirmButtonIcon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColorSecondary() {
        return backgroundColorSecondary;
    }

    public void setBackgroundColorSecondary(int backgroundColorSecondary) {
        this.backgroundColorSecondary = backgroundColorSecondary;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColorSecondary() {
        return textColorSecondary;
    }

    public void setTextColorSecondary(int textColorSecondary) {
        this.textColorSecondary = textColorSecondary;
    }

    public int getCurrentPrimaryColor() {
        return currentPrimaryColor;
    }

    public void setCurrentPrimaryColor(int currentPrimaryColor) {
        this.currentPrimaryColor = currentPrimaryColor;
    }

    /**
     * Read-only access to the dark palette captured at construction, for example to undo a custom
     * color.
     */
    public int getDarkBackground() {
        return darkBackground;
    }

    public int getDarkBackgroundSecondary() {
        return darkBackgroundSecondary;
    }

    public int getDarkTextColor() {
        return darkTextColor;
    }

    public int getDarkTextColorSecondary() {
        return darkTextColorSecondary;
    }

}
