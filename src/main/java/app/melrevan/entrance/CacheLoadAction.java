/*
 * Zero-argument callback that handles an uninstall result as if it came from cached settings. It
 * reads the model's current config and passes its uninstall handle, or null when no config is
 * loaded, to the presenter under the CACHE source. It then tells the loading helper, if set, that
 * the config is ready.
 */
package app.melrevan.entrance;

import kotlin.Unit;

import helper.LoginCallback;

import kotlin.jvm.internal.Lambda;

import settings.SdkSettings;

public final class CacheLoadAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final MelreVanEntrancePresenter presenter;

    public CacheLoadAction(MelreVanEntrancePresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        MelreVanEntrancePresenter presenter = this.presenter;
        PayPresenterImpl.LoadSource source = PayPresenterImpl.LoadSource.CACHE;
        SdkSettings settings = presenter.model.getConfig();
        MelreVanEntrancePresenter.handleUninstallResult(presenter, source, settings != null ? settings.uninstallHandle : null);
        LoginCallback loadingHelper = this.presenter.loadingHelper;
        if (loadingHelper != null) {
            loadingHelper.notifyConfigLoaded();
        }

        return Unit.INSTANCE;
    }
}
