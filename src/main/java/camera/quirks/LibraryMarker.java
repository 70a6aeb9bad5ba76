package camera.quirks;

import restrict.Restricted;

@Restricted(Restricted.Scope.LIBRARY)
public interface LibraryMarker {
}
