package album.media;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import hc0.i0_2;
import hc0.k0_2;

import io.trtc.tuikit.albumpickercore.api.ElneTiaState;
import io.trtc.tuikit.albumpickercore.api.ElneTiaStoreConfig;

import jd0.m0_2;

public final class ElneTiaViewModel extends ViewModel {

    public static final int SCHEMA_VERSION = 0;

    public final Context appContext;
    public final i0_2 repositoryLazy;
    public final i0_2 processorLazy;
    public final ElneTiaState state = new ElneTiaState();
    public ElneTiaStoreConfig config = new ElneTiaStoreConfig(0, 0, 0, null, 15, null);
    public boolean dirty;

    public ElneTiaViewModel(Context context) {
        m0_2.p(context, "context");
        // Only the application context is kept, so the view model, which can outlive an activity,
        // never holds one.
        this.appContext = context.getApplicationContext();
        // The loader and the processor are built on first use, not at construction.
        this.repositoryLazy = k0_2.b(new RepositoryLazyInit(this));
        this.processorLazy = k0_2.b(new ProcessorLazyInit(this));
    }
}
