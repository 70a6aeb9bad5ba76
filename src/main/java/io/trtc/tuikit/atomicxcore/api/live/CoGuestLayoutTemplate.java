/*
 * Wraps a co-guest layout template id in a single-int type, and offers the named ids as plain
 * ints. The four private constants are built through constructor_impl, which returns its argument
 * unchanged, and the Companion getters expose them. box_impl turns a raw id into an object, and
 * unbox_impl and getTemplateId read it back. The static *_impl helpers carry equality, hashing and
 * text for raw ids, and the instance methods only delegate to them.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import kotlin.jvm.JvmInline;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * Guest connection layout template type
 */
@JvmInline
public final class CoGuestLayoutTemplate {

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the raw int 600, not a CoGuestLayoutTemplate; wrap it with box_impl where an
         * object is needed.
         */
        public final int getDynamicLayout_Se72_OQ() {
            return dynamicLayout;
        }

        public final int getFloatLayout_Se72_OQ() {
            return floatLayout;
        }

        public final int getGridLayout_Se72_OQ() {
            return gridLayout;
        }

        public final int getColumnLayout_Se72_OQ() {
            return columnLayout;
        }

    }

    @NotNull
    public static final CoGuestLayoutTemplate.Companion Companion = new Companion(null);

    private static final int dynamicLayout = CoGuestLayoutTemplate.constructor_impl(600);

    private static final int floatLayout = CoGuestLayoutTemplate.constructor_impl(601);

    private static final int gridLayout = CoGuestLayoutTemplate.constructor_impl(800);

    private static final int columnLayout = CoGuestLayoutTemplate.constructor_impl(801);

    private final int templateId;

    private CoGuestLayoutTemplate(int templateId) {
        this.templateId = templateId;
    }

    public final int getTemplateId() {
        return templateId;
    }

    public static final CoGuestLayoutTemplate box_impl(int templateId) {
        return new CoGuestLayoutTemplate(templateId);
    }

    /**
     * Accepts any int, with no check against the four named ids.
     */
    public static int constructor_impl(int templateId) {
        return templateId;
    }

    /**
     * Null or any other type, including a boxed Integer of the same value, compares unequal, while
     * two wrappers of 601 compare equal.
     */
    public static boolean equals_impl(int templateId, Object o) {
        if (!(o instanceof CoGuestLayoutTemplate)) {
            return false;
        }
        return templateId == ((CoGuestLayoutTemplate) o).unbox_impl();
    }

    public static final boolean equals_impl0(int first, int second) {
        return first == second;
    }

    /**
     * Integer.hashCode returns the id itself, so hashes agree with equals_impl.
     */
    public static int hashCode_impl(int templateId) {
        return Integer.hashCode(templateId);
    }

    public static String toString_impl(int templateId) {
        return "CoGuestLayoutTemplate(templateId=" + templateId + ")";
    }

    @Override
    public String toString() {
        return CoGuestLayoutTemplate.toString_impl(this.templateId);
    }

    @Override
    public int hashCode() {
        return CoGuestLayoutTemplate.hashCode_impl(this.templateId);
    }

    @Override
    public boolean equals(Object o) {
        return CoGuestLayoutTemplate.equals_impl(this.templateId, o);
    }

    public final int unbox_impl() {
        return templateId;
    }
}
