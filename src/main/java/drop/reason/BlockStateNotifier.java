/*
 * Keeps one process-wide blocked flag and drop-reason list, and pushes both to observers as a map
 * each time update replaces them. Callers get the shared object through getInstance and change it
 * only through update, which notifies synchronously on the calling thread.
 */
package drop.reason;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlockStateNotifier extends Observable {
    public static volatile BlockStateNotifier instance;
    public volatile boolean blocked;
    public CopyOnWriteArrayList<Integer> dropReasons = new CopyOnWriteArrayList<>();

    public static BlockStateNotifier getInstance() {
        // Double-checked locking; the volatile field makes the finished object visible to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (BlockStateNotifier.class) {
                if (instance == null) {
                    instance = new BlockStateNotifier();
                }
            }
        }
        return instance;
    }

    public final void notifyChanged(Map<String, Object> state) {
        // Observable ignores notifyObservers unless the changed flag is set first.
        setChanged();
        notifyObservers(state);
    }

    public void update(boolean b,List<Integer> dropReasonList) {
        this.blocked = b;
        // Clear then addAll replaces the contents in place, so the list object observers saw
        // earlier also shows the new reasons.
        dropReasons.clear();
        dropReasons.addAll(dropReasonList);

        Map<String, Object> m = new HashMap<>();
        m.put("user_blocked_state", this.blocked);
        // The map holds the live list, not a copy.
        m.put("drop_reason_list", dropReasons);
        notifyChanged(m);
    }
}
