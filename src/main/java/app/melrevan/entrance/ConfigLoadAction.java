package app.melrevan.entrance;

import hc0.r2_2;

import helper.LoginCallback;

import id0.p_2;

import jd0.o0_2;

import settings.AppUninstallHandle;

/**
 * Like CacheLoadAction, but the caller supplies the load source and uninstall handle, both cast
 * unchecked. The loading helper is notified after handling.
 */
public final class ConfigLoadAction extends o0_2 implements p_2 {
    public final MelreVanEntrancePresenter presenter;

    public ConfigLoadAction(MelreVanEntrancePresenter presenter) {
        super(2);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object first, Object second) {
        PayPresenterImpl.LoadSource configSource = (PayPresenterImpl.LoadSource) first;
        AppUninstallHandle uninstallHandle = (AppUninstallHandle) second;
        MelreVanEntrancePresenter.handleUninstallResult(this.presenter, configSource, uninstallHandle);
        LoginCallback loadingHelper = this.presenter.loadingHelper;
        if (loadingHelper != null) {
            loadingHelper.notifyConfigLoaded();
        }

        return r2_2.a;
    }
}
