/*
 * Coroutine body that queries a content provider through the loader's ContentResolver for the
 * given uri and projection, newest date_modified first, optionally capped at limit rows, and
 * returns the Cursor or null. create rebuilds the lambda with the same loader, limit, uri and
 * projection for a new continuation, and invoke runs it at once. On API 26 and above the sort and
 * paging travel in a query-argument Bundle; older releases fold them into the SQL sort-order
 * string.
 */
package album.media;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MediaQueryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaLoader loader;
    public final int limit;
    public final String[] projection;
    public final Uri uri;

    public MediaQueryCoroutine(MediaLoader mediaLoader, int limit, Uri uri, String[] projection, Continuation continuation) {
        super(2, continuation);
        this.loader = mediaLoader;
        this.limit = limit;
        this.uri = uri;
        this.projection = projection;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaQueryCoroutine(this.loader, this.limit, this.uri, this.projection, continuation);
    }

    @Override 
    public final Object invoke(Object scope, Object continuation) {
        return ((MediaQueryCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        String sortOrder;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        ContentResolver contentResolver = this.loader.context.getContentResolver();
        if (Build.VERSION.SDK_INT >= 26) {
            Bundle bundle = new Bundle();
            // Sort direction 1 is ContentResolver's descending constant, matching the DESC used on
            // older releases.
            bundle.putInt("android:query-arg-sort-direction", 1);
            int limit = this.limit;
            // A limit of 0 or less adds no limit or offset keys, so every matching row is
            // returned; limit 50 yields limit 50 with offset 0.
            if (limit > 0) {
                bundle.putInt("android:query-arg-limit", limit);
                bundle.putInt("android:query-arg-offset", 0);
            }
            bundle.putStringArray("android:query-arg-sort-columns", new String[]{"date_modified"});
            try {
                return contentResolver.query(this.uri, this.projection, bundle, null);
            } catch (Throwable error) {
                Log.e("AlbumMediaLoader", "SecurityException querying " + this.uri + ": " + error.getMessage());
                return null;
            }
        }
        // Older releases get paging appended to the sort order, so limit 50 gives date_modified
        // DESC limit 50 offset 0.
        if (this.limit > 0) {
            sortOrder = "date_modified DESC limit " + this.limit + " offset 0";
        } else {
            sortOrder = "date_modified DESC";
        }
        try {
            return contentResolver.query(this.uri, this.projection, null, null, sortOrder);
        } catch (Throwable error) {
            Log.e("AlbumMediaLoader", "SecurityException querying " + this.uri + ": " + error.getMessage());
            return null;
        }
    }
}
