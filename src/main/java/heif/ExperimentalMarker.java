/*
 * Empty interface whose only content is the j0_2 annotation.
 */
package heif;

import nb.j0_2;

@j0_2
public interface ExperimentalMarker {
}
