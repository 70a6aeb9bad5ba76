package io.trtc.tuikit.atomicxcore.engine;

import ce0.p_2;
import ce0.q_2;

import de0.l0_2;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import uh0.l_2;

/**
 * Weak reference wrapper that forwards events only while the owner is still alive.
 *
 */
final class WeakEventHandler<T> implements p_2 {
    @l_2
    private final WeakReference<T> ownerRef;
    @l_2
    private final q_2<T, String, String, Unit> dispatch;

    @SuppressWarnings("unchecked")
    public WeakEventHandler(@l_2 WeakReference<T> ownerRef, @l_2 q_2<? super T, ? super String, ? super String, Unit> dispatch) {
        l0_2.p(ownerRef, "ownerRef");
        l0_2.p(dispatch, "dispatch");
        this.ownerRef = ownerRef;
        this.dispatch = (q_2<T, String, String, Unit>) dispatch;
    }

    @Override
    public Object invoke(Object id, Object jsonData) {
        // Arguments that are not Strings throw ClassCastException.
        invoke((String) id, (String) jsonData);
        return Unit.INSTANCE;
    }

    /**
     * Lets callers prune handlers whose owner has already been collected.
     */
    public final boolean isCleared() {
        return this.ownerRef.get() == null;
    }

    public void invoke(@l_2 String id, @l_2 String jsonData) {
        l0_2.p(id, "id");
        l0_2.p(jsonData, "jsonData");
        // Read once into a local so the owner stays reachable during dispatch. Events after
        // collection are silently dropped.
        T owner = this.ownerRef.get();
        if (owner == null) {
            return;
        }
        this.dispatch.invoke(owner, id, jsonData);
    }
}
