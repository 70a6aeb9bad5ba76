/*
 * Data-free MediaResult variant, reached through the single shared INSTANCE.
 */
package album.media;

public final class DeletedMediaResult extends MediaResult {
    public static final DeletedMediaResult INSTANCE = new DeletedMediaResult();
}
