/*
 * Empty marker interface that RestrictTo limits to use inside its own library.
 */
package app.annotations;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryMarker {
}
