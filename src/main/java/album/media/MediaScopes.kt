/*
 * A shared IO-dispatched scope whose SupervisorJob keeps one failed child from cancelling the
 * others.
 */
package album.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object MediaScopes {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
