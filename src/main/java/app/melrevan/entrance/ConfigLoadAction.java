/*
 * Two-argument callback that forwards a load source and an uninstall handle to the presenter's
 * uninstall handling, then signals the loading helper, if set, that config loading finished.
 * Unlike the cache variant, it takes the source from its caller instead of fixing it.
 */
package app.melrevan.entrance;

import kotlin.Unit;

import helper.LoginCallback;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import settings.AppUninstallHandle;

public final class ConfigLoadAction extends Lambda implements Function2 {
    public final MelreVanEntrancePresenter presenter;

    public ConfigLoadAction(MelreVanEntrancePresenter presenter) {
        super(2);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object first, Object second) {
        // First must be a LoadSource and second an AppUninstallHandle or null; any other type
        // fails the cast with ClassCastException.
        PayPresenterImpl.LoadSource configSource = (PayPresenterImpl.LoadSource) first;
        AppUninstallHandle uninstallHandle = (AppUninstallHandle) second;
        MelreVanEntrancePresenter.handleUninstallResult(this.presenter, configSource, uninstallHandle);
        LoginCallback loadingHelper = this.presenter.loadingHelper;
        if (loadingHelper != null) {
            loadingHelper.notifyConfigLoaded();
        }

        return Unit.INSTANCE;
    }
}
