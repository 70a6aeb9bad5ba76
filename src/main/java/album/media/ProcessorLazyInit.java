/*
 * Initializer behind ElneTiaViewModel's processorLazy: on first access it builds a MediaProcessor
 * from the view model's application context.
 */
package album.media;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProcessorLazyInit extends Lambda implements Function0 {
    public final ElneTiaViewModel viewModel;

    public ProcessorLazyInit(ElneTiaViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override // Function0
    public final Object invoke() {
        Context appContext = this.viewModel.appContext;
        // The context is checked to be non-null before it is handed to the constructor.
        Intrinsics.checkNotNullExpressionValue(appContext, "access$getAppContext$p(...)");
        return new MediaProcessor(appContext);
    }
}
