/*
 * ViewModel holding the album picker's state and config, plus two helpers built lazily from the
 * application context: a MediaLoader behind repositoryLazy and a MediaProcessor behind
 * processorLazy.
 */
package album.media;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import io.trtc.tuikit.albumpickercore.api.ElneTiaState;
import io.trtc.tuikit.albumpickercore.api.ElneTiaStoreConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ElneTiaViewModel extends ViewModel {

    public static final int SCHEMA_VERSION = 0;

    public final Context appContext;
    public final Lazy repositoryLazy;
    public final Lazy processorLazy;
    public final ElneTiaState state = new ElneTiaState();
    public ElneTiaStoreConfig config = new ElneTiaStoreConfig();
    public boolean dirty;

    public ElneTiaViewModel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Keeps the application context rather than the passed one, so helpers built from it are
        // not tied to the passed context's lifetime.
        this.appContext = context.getApplicationContext();
        // Neither helper is constructed until its Lazy is first read.
        this.repositoryLazy = LazyKt.lazy(new RepositoryLazyInit(this));
        this.processorLazy = LazyKt.lazy(new ProcessorLazyInit(this));
    }
}
