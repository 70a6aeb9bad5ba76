/*
 * Abstract contract for a condition that can be switched off, exposes optional SQL, and builds its
 * WHERE text from an index and a shared list of strings.
 */
package query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public abstract class WhereClause {
    public abstract boolean isEnabled();

    @NotNull
    public abstract String makeWhere(int whereIndex, @NotNull ArrayList<String> where, boolean update);

    @Nullable
    public abstract String getSql();

    public static String makeWhere$default(WhereClause whereClause, int whereIndex, ArrayList where, boolean update, int mask, Object handler) {
        // A non-null handler is refused. When mask bit 4 is set, update defaults to true before
        // delegating, and the other arguments pass through unchanged.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: makeWhere");
        }
        if ((mask & 4) != 0) {
            update = true;
        }
        return whereClause.makeWhere(whereIndex, (ArrayList<String>) where, update);
    }
}
