package app.annotations;

import k.e1_2;

/**
 * Declares no members, so implementing it adds no methods.
 */
@e1_2(e1_2.a_2.LIBRARY)
public interface LibraryMarker {
}
