/*
 * Data-free MediaResult variant, used through the one shared INSTANCE rather than new objects.
 */
package album.media;

public final class CancelledResult extends MediaResult {
    public static final CancelledResult INSTANCE = new CancelledResult();
}
