package album.media;

import android.content.Context;

import id0.a_2;

import jd0.m0_2;

/**
 * Lazy initializer for the view model's processor: on first access builds a MediaProcessor from
 * the application context.
 */
public final class ProcessorLazyInit extends jd0.o0_2 implements a_2 {
    public final ElneTiaViewModel viewModel;

    public ProcessorLazyInit(ElneTiaViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override // id0.a_2
    public final Object invoke() {
        Context appContext = this.viewModel.appContext;
        m0_2.o(appContext, "access$getAppContext$p(...)");
        return new MediaProcessor(appContext);
    }
}
