/*
 * Empty interface carrying a library-scope restriction annotation and no members.
 */
package camera.quirks;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryMarker {
}
