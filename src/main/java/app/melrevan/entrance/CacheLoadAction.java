package app.melrevan.entrance;

import hc0.r2_2;

import helper.LoginCallback;

import jd0.o0_2;

import settings.SdkSettings;

/**
 * Applies cached settings: handles the uninstall config with source CACHE, then notifies the
 * loading helper. Null settings pass a null handle.
 */
public final class CacheLoadAction extends o0_2 implements id0.a_2 {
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

        return r2_2.a;
    }
}
