/*
 * Holds an ordered list of frame-range keys with a count and an enabled flag; equality and hashing
 * use the list contents in order plus the flag, while count affects neither.
 */
package app.video.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Group for a list of FrameRangeKeys, with a counter
 */
public final class FrameGroup {
    public final List<FrameRangeKey> items;
    public final int count;
    public final boolean enabled;

    public FrameGroup(List<FrameRangeKey> items, int count, boolean enabled) {
        // Some copy semantics for ArrayList<>
        this.items = new ArrayList<>(items);
        this.count = count;
        this.enabled = enabled;
    }

    public List<FrameRangeKey> getItems() {
        return this.items;
    }

    public int getCount() {
        return count;
    }

    /**
     * Compares only the items, element by element in order, ignoring count and the enabled flag.
     */
    public boolean matches(List<FrameRangeKey> frameFrames) {
        return this.items.equals(frameFrames);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameGroup)) {
            return false;
        }
        FrameGroup other = (FrameGroup) obj;
        return this.items.equals(other.getItems()) && (this.enabled == other.enabled);
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ ((Boolean) this.enabled).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
