package album.media;

import android.content.Context;

import id0.a_2;

import jd0.m0_2;

/**
 * Lazy initializer for the view model's repository: on first access builds a MediaLoader from the
 * application context.
 */
public final class RepositoryLazyInit extends jd0.o0_2 implements a_2 {
    public final ElneTiaViewModel viewModel;

    public RepositoryLazyInit(ElneTiaViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override // id0.a_2
    public final Object invoke() {
        Context appContext = this.viewModel.appContext;
        m0_2.o(appContext, "access$getAppContext$p(...)");
        return new MediaLoader(appContext);
    }
}
