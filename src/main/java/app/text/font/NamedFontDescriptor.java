/*
 * Names a font by an internal name and a separate display name. getName returns the internal name
 * while toString returns the display name, so string conversion shows the display name. The
 * constructor passes null to its BitmapResult superclass.
 */
package app.text.font;

import x4.n2_2;

@n2_2
public final class NamedFontDescriptor extends BitmapResult {
    public static final int DEFAULT_FLAGS = 0;

    @bh0.l_2
    public final String name;
    @bh0.l_2
    public final String displayName;

    public NamedFontDescriptor(@bh0.l_2 String name, @bh0.l_2 String displayName) {
        super(null);
        this.name = name;
        this.displayName = displayName;
    }

    @bh0.l_2
    public final String getName() {
        return name;
    }

    @Override
    @bh0.l_2
    public String toString() {
        return displayName;
    }
}
